/*
 * Shows the user's messages as a paged list. onCreate inflates the layout, binds views through
 * ButterKnife, sets up the toolbar and starts the first load. Each page is fetched on a new thread
 * and delivered on the main thread to addMessages. addMessages appends the page to the list shared
 * with the adapter, refreshes the view and advances loadedCount, the offset for the next request.
 * Load-more requests from the SwipeToLoadLayout repeat the fetch from that offset. The first
 * non-empty page also marks the messages as read.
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
import com.syrator.traveller.adp.MessagesAdp;
import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.msg;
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

/**
 * Implementing OnLoadMoreListener lets the SwipeToLoadLayout, registered in setupViews, call
 * onLoadMore.
 */
public class A_t_Mg extends AppCompatActivity implements OnLoadMoreListener {
    @BindView(R.id.t_ib_left)
    ImageButton ibBack;
    @BindView(R.id.t_tv_t)
    ChTxt tvTitle;
    @BindView(R.id.swipe_target)
    RecyclerView rv;
    @BindView(R.id.a_mg_pb)
    ChProgress pb;
    @BindView(R.id.pull_load_mre)
    SwipeToLoadLayout loadMore;

    MessagesAdp adapter;

    /**
     * This same list object is given to the adapter, so it is changed in place. Assigning a new
     * list here would leave the adapter showing the old one.
     */
    List<msg> messages = new ArrayList<>();

    /**
     * Count of messages received so far, which is also the start of the next page. For example,
     * after two pages of 20 it is 40, so the next request uses filter(40, 60).
     */
    int loadedCount = 0;

    private void showToast(String error) {
        new ChToast(this).showError(error);
    }

    private void setupViews() {
        tvTitle.setText(getString(R.string.a_mg_title));
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageDrawable(new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_arrow_left_c)
                .color(Color.WHITE)
                .sizeDp(18));
        // Load-more events from the layout reach onLoadMore through this registration.
        loadMore.setOnLoadMoreListener(this);
    }

    private void setupAdapter() {
        // Emptied before the adapter gets it, so the first page fills an empty list.
        messages.clear();

        adapter = new MessagesAdp(this, messages);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // Loads the first page at once; pb stays visible until addMessages hides it.
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Request the next page of 20 messages after those already loaded
        Observable feedReq = new servImpl().getMessageService().getMessages(new filter(loadedCount, loadedCount + 20))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // feedReq is a raw Observable, so onNext receives an Object and casts it to List<msg>.
        feedReq.subscribe(new aObserver(feedReq, this) {
            @Override
            public void onNext(Object o) {
                addMessages((List<msg>) o);
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onCompleted() {
                // Stops the load-more indicator when the request finishes.
                loadMore.setLoadingMore(false);
            }
        });
    }

    public void addMessages(List<msg> msgList) {
        messages.addAll(msgList);
        // An empty page skips the refresh. loadedCount stays the same, so the next load-more asks
        // for the same range again.
        pb.setVisibility(View.GONE);
        if (msgList.size() > 0) {
            adapter.notifyDataSetChanged();
        }

        // Runs only for the first non-empty page, because loadedCount is still 0 until the line
        // below adds to it. The empty observer ignores the result.
        if (msgList.size() > 0 && loadedCount == 0) {
            new servImpl().getSettingsService().markMessagesRead()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new aObserver<Void>() {});
        }

        // Must stay after the read check above, which depends on loadedCount not yet including
        // this page.
        loadedCount += msgList.size();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the toolbar back button.
        onClose();
    }

    @OnClick(R.id.t_ib_left)
    void onClose() {
        finish();
        // Called right after finish so that a fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_t_mg);

        // Setup butterknife
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind, which fills the @BindView fields from the layout set above;
        // before that they are null.
        setupViews();
        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the language saved in lanFacImpl is
        // applied again.
        lanFacImpl.setLanguage(this, lanFacImpl.getLanguage(this));
    }
}
