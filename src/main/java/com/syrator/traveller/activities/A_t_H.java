/*
 * Lists the user's trip history one page at a time. onStart creates the adapter over the items
 * list once and requests the first page; after that, the load-more layout calls onLoadMore for
 * each further page. Each request sends a filter from offset to offset plus 20. Each returned trip
 * is converted to a history row and appended to items, offset advances by the number received, and
 * the adapter is refreshed. Completion hides the initial progress bar and stops the load-more
 * indicator.
 */
package com.syrator.traveller.activities;

import android.graphics.Color;
import android.os.Bundle;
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
import com.syrator.traveller.adp.THistoryAdp;
import com.syrator.traveller.adp.THistoryMdl;
import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.tgtrLI;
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

public class A_t_H extends AppCompatActivity implements OnLoadMoreListener {

    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;

    @BindView(R.id.pull_load_mre)
    SwipeToLoadLayout loadMore;
    @BindView(R.id.a_h_pb)
    ChProgress pb;
    @BindView(R.id.swipe_target)
    RecyclerView rv;
    /**
     * The adapter is created only in setupList; while it is still null, onStart knows the list has
     * not been set up yet.
     */
    THistoryAdp adapter;

    /**
     * The adapter is built over this same list, so rows appended here appear after
     * notifyDataSetChanged.
     */
    List<THistoryMdl> items = new ArrayList<>();
    /**
     * Holds the number of rows received so far, which is also where the next page request begins.
     */
    int offset = 0;

 // ------------------- helper methods ----------------------------------------------------------
    private void showToast(String message) {
        new ChToast(this).showError(message);
    }

    private void setupToolbar() {
        tvTitle.setText(getString(R.string.a_h_tv_t_history));
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(A_t_H.this)
                .icon(Ionicons.Icon.ion_arrow_left_c)
                .color(Color.WHITE)
                .sizeDp(18));
        // The listener is registered in onCreate, before onStart triggers the first load.
        loadMore.setOnLoadMoreListener(this);
    }

    private void setupList() {
        adapter = new THistoryAdp(A_t_H.this, items);
        rv.setLayoutManager(new LinearLayoutManager(A_t_H.this));
        rv.setAdapter(adapter);

        // Requests the first page directly; later pages come from the load-more layout.
        onLoadMore();
    }
 // --------------------- events and overrides --------------------------------------------------
    @Override
    public void onLoadMore() {
        Observable<List<tgtrLI>> observable = new servImpl().getTripService()
                .getHistory(new filter(offset, offset + 20))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new aObserver<List<tgtrLI>>(observable, A_t_H.this) {
            @Override
            public void onNext(List<tgtrLI> list) {
                for (tgtrLI item : list) {
                    items.add(new THistoryMdl(
                        item.getTrDate(),
                        item.getSrcAddress(),
                        item.getDest1Address(),
                        item.getTrCode(),
                        item.getOpImageUrl(),
                        item.getTrId()
                    ));
                }
                // Offset advances by what actually arrived, so a short last page moves it by less
                // than 20 and an empty page leaves it unchanged.
                offset += list.size();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {
                // The progress bar is hidden on every completion; after the first page it is
                // already gone, so only the load-more indicator changes.
                pb.setVisibility(View.GONE);
                loadMore.setLoadingMore(false);
            }
        });
    }

    /**
     * back press closes the screen like the toolbar back button
     */
    @Override
    public void onBackPressed() {
        onClose();
    }

    /**
     * close this screen with a fade animation
     */
    @OnClick(R.id.t_ib_left)
    void onClose() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_h);

        ButterKnife.bind(this);

        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start builds the list and asks for the first page; a return to this
        // screen keeps the rows and the offset.
        if (adapter == null) setupList();
    }
}
