/*
 * Screen listing the user's favourite locations. onCreate binds the views, sets up the toolbar and
 * pull-to-load listener, then loadLocations fetches favourites and turns each into an
 * SLocationsMdl with a static map image URL. Results are appended to the locations list that the
 * adapter shares and the view is refreshed; the progress bar hides when the stream completes, and
 * errors are shown as a toast. Back and the toolbar arrow both close the screen with a fade.
 */
package com.syrator.traveller.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.lytLoad.OnLoadMoreListener;
import com.syrator.lytLoad.SwipeToLoadLayout;
import com.syrator.traveller.R;
import com.syrator.traveller.adp.SLocationsAdp;
import com.syrator.traveller.adp.SLocationsMdl;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class A_t_Sl extends AppCompatActivity implements OnLoadMoreListener
{
    // region Bind

    @BindView(R.id.swipe_target)
    RecyclerView rv;

    @BindView(R.id.t_ib_left)
    ImageButton ibBack;

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;

    @BindView(R.id.a_sl_pb)
    ChProgress pb;

    @BindView(R.id.pull_load_mre)
    SwipeToLoadLayout loadMore;

    // endregion

    SLocationsAdp adapter;

    //region Private methods

    private void setupToolbar()
    {
        tvTitle.setText(getString(R.string.a_f_tv_selected));
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(
                new IconicsDrawable(A_t_Sl.this)
                        .icon(Ionicons.Icon.ion_arrow_left_c)
                        .color(Color.WHITE)
                        .sizeDp(18)
        );

        // This activity's onLoadMore becomes the layout's load-more handler.
        loadMore.setOnLoadMoreListener(this);
    }

    /**
     * The adapter holds this same list, so appending here plus notifyDataSetChanged is how new
     * rows appear; replacing the instance would break that link.
     */
    List<SLocationsMdl> locations = new ArrayList<>();

    private void loadLocations()
    {
        adapter = new SLocationsAdp(this, locations);
        rv.setLayoutManager(new LinearLayoutManager(A_t_Sl.this));
        rv.setAdapter(adapter);

        // Work runs on a new thread and results come back on the main thread, so the callbacks may
        // touch the adapter and views.
        final Observable observable = new servImpl().getFavoritesService().getFavorites().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new aObserver<List<favLoc>>(observable, this)
        {

            @Override
            public void onFailure(String errorMessage)
            {
                showToast(errorMessage);
            }

            public void addLocations(List<favLoc> favoriteLocations)
            {
                // String.replace swaps every occurrence, so the map centre and marker get the same
                // point, e.g. lat 35.7 and lng 51.4 give center=35.7,51.4 and marker
                // ...L|35.7,51.4.
                for (favLoc favoriteLocation : favoriteLocations)
                    locations.add(
                            new SLocationsMdl(
                                    favoriteLocation.getId(),
                                    favoriteLocation.getTitle(),
                                    favoriteLocation.getAddress(),
                                    "https://maps.googleapis.com/maps/api/staticmap?center=[lat],[lon]&zoom=15&scale=false&size=240x240&maptype=roadmap&format=png&markers=size:mid%7Ccolor:0xff0000%7Clabel:L%7C[lat],[lon]".replace("[lat]", "" + favoriteLocation.getLat()).replace("[lat]", "" + favoriteLocation.getLat()).replace("[lon]", "" + favoriteLocation.getLng()).replace("[lon]", "" + favoriteLocation.getLng()),
                                    favoriteLocation
                            )
                    );

                // One refresh per emitted batch, after all its rows are added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {pb.setVisibility(View.GONE);}

            @Override
            public void onNext(List<favLoc> favoriteLocations) {addLocations(favoriteLocations);}

        });
    }

    //endregion

    //region Methods
    @Override
    public void onLoadMore()
    {
        // No data is fetched; the load-more indicator is simply reset after 2000 ms so the gesture
        // ends.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {loadMore.setLoadingMore(false);}
        }, 2000);
    }

    public void showToast(final String error)
    {
        new ChToast(A_t_Sl.this).showError(error);
    }
    //endregion

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_sl);
        ButterKnife.bind(A_t_Sl.this);

        setupToolbar();
        loadLocations();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }

    /**
     * Hardware back takes the same fade-out path as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {onClose();}
    //endregion Overrides

    @OnClick(R.id.t_ib_left)
    void onClose()
    {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
