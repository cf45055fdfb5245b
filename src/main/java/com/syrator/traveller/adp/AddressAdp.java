/*
 * Supplies place suggestions to an autocomplete text field from a remote autocomplete service. The
 * filter takes the typed text in publishResults. Once it has at least three characters, a task
 * delayed by 700 ms (reset by each newer keystroke) shows the loading indicator, cancels any
 * earlier lookup and starts a new one. Each response replaces the addresses list and calls
 * notifyDataSetChanged, so getView, getItem and getCount then read the fresh AddressMdl rows.
 */
package com.syrator.traveller.adp;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.traveller.R;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.gpac;
import com.syrator.traveller.dt.models.gpacr;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.autoCtv.ChAutoCtv;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressAdp extends BaseAdapter implements Filterable {

    private static final int MAX_RESULTS = 10;
    /**
     * Built on the thread that creates the adapter, normally the UI thread, so the delayed lookup
     * tasks run there too.
     */
    Handler handler = new Handler();
    ChAutoCtv autoComplete;
    private Context context;
    /**
     * Changed only from the main thread through observeOn, the same thread that reads it in
     * getView and getCount.
     */
    private List<AddressMdl> addresses = new ArrayList<>();
    /** The lookup last sent; a newer one cancels it, so an older answer cannot overwrite newer results. */
    private Subscription lookup;

    public AddressAdp(Context context, ChAutoCtv autoComplete) {
        this.context = context;
        this.autoComplete = autoComplete;
    }

    public AddressMdl getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            protected void publishResults(final CharSequence constraint, Filter.FilterResults results) {
                // For example, "ab" is ignored and leaves the current rows in place, while "abc"
                // schedules a lookup. A null or empty constraint is also ignored.
                if (constraint != null && !constraint.toString().equals("") && constraint.toString().length() >= 3) {
                    // Debounce lookups while the user is still typing
                    handler.removeCallbacksAndMessages(null);
                    // Each keystroke clears the pending task. If "abcd" follows "abc" within 700
                    // ms, only "abcd" is sent.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoComplete.setLoadingVisible(true);
                            if (lookup != null) lookup.unsubscribe();
                            // The network call runs on a new thread and results arrive on the main
                            // thread, so showResults may touch the adapter's list and views
                            // directly.
                            lookup = new servImpl().getMessageService()
                                    .autocomplete(new gpac(constraint.toString()))
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new aObserver() {
                                        public void showResults(List<gpacr> places) {
                                            // Clearing before adding makes the list mirror only
                                            // the latest response; an empty response leaves the
                                            // dropdown with no rows.
                                            addresses.clear();
                                            for (gpacr place : places) {
                                                addresses.add(new AddressMdl(place));
                                            }
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void showError(String message) {
                                        }

                                        @Override
                                        public void onCompleted() {
                                            autoComplete.setLoadingVisible(false);
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            // The service's payload must be a List of gpacr; any
                                            // other type fails this cast.
                                            showResults((List<gpacr>) o);
                                        }
                                    });
                        }
                    }, 700);
                }
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever a new response reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen by language only when a row is first inflated; a recycled row keeps
        // the layout it was built with.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (lanFacImpl.getLanguage(context) == lan.EN) {
                convertView = inflater.inflate(R.layout.actv_item_en, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.actv_item, parent, false);
            }
        }

        ((TextView) convertView.findViewById(R.id.auto_list_item_address_range)).setText(getAddress(position).title);
        ((TextView) convertView.findViewById(R.id.auto_list_item_address)).setText(getAddress(position).subtitle);
        ((ImageView) convertView.findViewById(R.id.actv_item_iv)).setImageDrawable(
                new IconicsDrawable(context)
                        .icon(Ionicons.Icon.ion_ios_location)
                        .colorRes(R.color.md_purple_300)
                        .sizeDp(18));

        return convertView;
    }
}
