/*
 * Drives a destination picker. onCreate binds the views, styles them, wires the autocomplete
 * search and fills the history list, then presets a canceled result. Picking a suggestion saves it
 * as a SavedAddr, posts its location as a sticky EventBus event and returns its coordinates. When
 * the suggestion has no coordinates, it first asks the server's geocode call for them. The geocode
 * subscription is kept in a field so onDestroy can end it, and onStart closes the screen whenever
 * a sticky SLocationsMdl event is present.
 */
package com.syrator.traveller.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;
import com.syrator.traveller.adp.AddressAdp;
import com.syrator.traveller.adp.AddressMdl;
import com.syrator.traveller.adp.SLocationsMdl;
import com.syrator.traveller.adp.SearchHAdp;
import com.syrator.traveller.adp.SearchHMdl;
import com.syrator.traveller.dt.models.SavedAddr;
import com.syrator.traveller.dt.models.SavedAddr_Table;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.ga;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.autoCtv.ChAutoCtv;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user pick a destination, either by autocomplete search or from the ten most recent
 * saved addresses. A pick finishes with result RESULT_OK and "lat" and "lon" extras on the
 * launching intent.
 */
public class A_t_A extends AppCompatActivity {

    @BindView(R.id.a_a_recyclerview)
    RecyclerView rvHistory;
    @BindView(R.id.a_a_tb_selected_places)
    ChTxt tvSelectedPlaces;
    @BindView(R.id.a_a_t_left)
    ImageButton ibBack;
    @BindView(R.id.a_a_actv_search)
    ChAutoCtv actvSearch;
    @BindView(R.id.a_a_pb_search)
    ChProgress pbSearchLoading;

    /**
     * Rows for the history list, filled by loadHistory. The adapter is given this same list
     * object.
     */
    List<SearchHMdl> historyItems = new ArrayList<>();
    SearchHAdp historyAdp;
    /** The coordinates asked for a picked address; the request ends with the screen. */
    private Subscription geocode;


    /**
     * initialize and set different fonts n images for View layout
     * */
    private void initViews() {
        actvSearch.setHint(getString(R.string.a_a_tv_seach_hint));
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c)
                .color(Color.WHITE)
                .sizeDp(18));
        // The search field font follows the stored language: EN gets the Iran_Sans_En asset and
        // every other value gets Iran_Sans, both in bold.
        if (lanFacImpl.getLanguage(this) == lan.EN)
            actvSearch.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans_En.ttf")
                    , Typeface.BOLD);
        else
            actvSearch.setTypeface(
                    Typeface.createFromAsset(getAssets(), "fonts/Iran_Sans.ttf")
                    , Typeface.BOLD);


    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * set up the address autocomplete; a picked address is saved and
     * returned as lat and lon extras, its coordinates being requested
     * from the server when missing
     * */
    private void setupSearch() {
        // The drop-down spans the full screen width in pixels rather than the field's own width.
        actvSearch.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // Suggestions are requested from the first typed character on.
        actvSearch.setThreshold(1);
        AddressAdp addressAdp = new AddressAdp(this, actvSearch);
        actvSearch.setAdapter(addressAdp);
        // The field is handed the progress view as its loading indicator.
        actvSearch.setLoadingIndicator(pbSearchLoading);
        actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AddressMdl address = (AddressMdl) parent.getItemAtPosition(position);
                // The chosen title replaces the typed text before either branch runs, so it stays
                // visible while a geocode request is pending.
                actvSearch.setText(address.getTitle());
                if (address.hasCoordinates()) {
                    new SavedAddr(address).save();
                    // A sticky post keeps the location on the bus, so a subscriber that registers
                    // later still receives it.
                    EventBus.getDefault().postSticky(address.getLocation());
                    // The extras go on the launching intent itself, which is then returned as the
                    // result; callers read the keys lat and lon.
                    getIntent().putExtra("lat", address.getLocation().getLat());
                    getIntent().putExtra("lon", address.getLocation().getLng());
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {

                    // Coordinates are fetched on a new thread and delivered on the main thread,
                    // since the callbacks touch the intent, the result and finish().
                    geocode = new servImpl().getMessageService().geocode(address.getResult())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new aObserver<ga>() {
                                @Override
                                public void onSuccess(ga coordinates) {
                                    // Writing the coordinates into the address first means the
                                    // saved SavedAddr carries them.
                                    address.location.lat = coordinates.lat;
                                    address.location.lng = coordinates.lng;
                                    new SavedAddr(address).save();
                                    EventBus.getDefault().postSticky(new loc(coordinates));
                                    getIntent().putExtra("lat", coordinates.lat);
                                    getIntent().putExtra("lon", coordinates.lng);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }


                                @Override
                                public void onFailure(String errMsg) {
                                    // On failure only a toast shows, and the screen stays open so
                                    // another suggestion can be picked.
                                    showToast(errMsg);
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                }

            }
        });
    }

    /**
     * set an array list of address request that
     * already requested by user
     * */
    private void loadHistory() {
        // Newest first: ordering by id descending with a limit of 10 means that with ids 1 to 25
        // saved, rows 25 down to 16 are shown. With no saved rows, the list is empty.
        List<SavedAddr> addresses = new Select().from(SavedAddr.class)
                .orderBy(SavedAddr_Table.idColumn, false)
                .limit(10).queryList();
        // Each row is labelled with getNear() and keeps its SavedAddr.
        for (SavedAddr savedAddr : addresses) historyItems.add(new SearchHMdl(savedAddr.getNear(), savedAddr));
        historyAdp = new SearchHAdp(this, historyItems);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdp);
    }

    @Override
    public void onBackPressed() {
        // Back goes through onClose, so it gets the same fade as the close button.
        onClose();
    }

    @OnClick(R.id.a_a_t_left)
    void onClose() {
        finish();
        // Called right after finish(), this sets the fade used when the screen leaves.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_a);
        ButterKnife.bind(this);
        initViews();
        setupSearch();
        loadHistory();
        // The result defaults to canceled, so leaving by back or the close button returns
        // RESULT_CANCELED. Only a picked address overrides it with RESULT_OK.
        setResult(RESULT_CANCELED, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the screen comes to the front.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }

    @OnClick(R.id.a_a_tb_selected_places)
    void onSelectedLocations() {
        startActivity(new Intent(this, A_t_Sl.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getStickyEvent only reads the event and does not remove it, so while it stays on the bus
        // this screen closes every time it starts.
        SLocationsMdl event = EventBus.getDefault().getStickyEvent(SLocationsMdl.class);
        if (event != null) {
            onClose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the latest geocode request so its callbacks no longer run after the screen
        // is gone.
        if (geocode != null) geocode.unsubscribe();
    }
}
