/*
 * Shows search-history addresses in a RecyclerView for an A_t_A screen, each row with a clock icon
 * and the address text. Tapping a row hands the saved coordinates back in two ways, as a sticky
 * EventBus loc event and as the activity's result intent, and then finishes the activity.
 */
package com.syrator.traveller.adp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrator.baselib.V.ChTxt;
import com.syrator.traveller.R;
import com.syrator.traveller.activities.A_t_A;
import com.syrator.traveller.dt.models.SavedAddr;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.loc;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHAdp extends RecyclerView.Adapter<SearchHAdp.ViewHolder> {

    A_t_A activity;
    /**
     * Read only here; the adapter never adds or removes rows.
     */
    List<SearchHMdl> items;

    public SearchHAdp(A_t_A activity, List<SearchHMdl> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_a_a, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(items.get(position));
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from reading the address, posting the event or setting the result
                // is caught and ignored. The activity finishes only if every earlier step
                // succeeds.
                try {
                    SavedAddr addr = items.get(position).getSavedAddr();
                    EventBus.getDefault().postSticky(new loc(addr.getLat(), addr.getLon()));
                    // The extras go on the intent that started this activity, which is then
                    // returned as the RESULT_OK data, so a caller waiting for a result reads the
                    // coordinates under lat and lon.
                    activity.getIntent().putExtra("lat", addr.getLat());
                    activity.getIntent().putExtra("lon", addr.getLon());
                    activity.setResult(Activity.RESULT_OK, activity.getIntent());
                    activity.finish();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clears any long-click listener on the row root before the holder is reused; the content
        // click listener is set again on each bind.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ChTxt addressText;
        LinearLayout content;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.li_a_a_ll_content);
            icon = itemView.findViewById(R.id.li_a_a_iv_search_ic);
            addressText = itemView.findViewById(R.id.li_a_a_tv_address);
        }

        public void bind(SearchHMdl model) {
            addressText.setText(model.name);
            icon.setImageDrawable(new IconicsDrawable(activity).icon(Ionicons.Icon.ion_ios_clock_outline).color(Color.GRAY).sizeDp(24));
            // Only the English setting switches the address text to the bundled font, loaded from
            // assets on each bind.
            if (lanFacImpl.getLanguage(activity) == lan.EN) {
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans_En.ttf");
                addressText.setTypeface(typeface);
            }
        }
    }
}
