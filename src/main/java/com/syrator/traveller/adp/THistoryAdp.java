/*
 * Lists past trips in a RecyclerView, each row showing the time, origin, destination, an id, a
 * driver photo and a bill button. bind fills the texts and loads the photo with Picasso, falling
 * back to a person icon when the load fails. The bill button opens A_t_P for that row's trip. Any
 * AppCompatActivity can host it; the activity serves as the Picasso and icon context and also
 * starts the next screen.
 */
package com.syrator.traveller.adp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.activities.A_t_P;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class THistoryAdp extends RecyclerView.Adapter<THistoryAdp.ViewHolder> {

    AppCompatActivity activity;
    /**
     * Read only by this adapter; nothing here adds or removes rows.
     */
    List<THistoryMdl> items;

    public THistoryAdp(AppCompatActivity activity, List<THistoryMdl> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_a_h, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(items.get(position));
        // Only billText is clickable. Its listener keeps the position from bind time and sends
        // that row's tripId as tId with fromHistory set to true. Rows built with THistoryMdl's
        // five-argument constructor send a tripId of 0.
        holder.billText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, A_t_P.class);
                intent.putExtra("tId", items.get(position).tripId);
                intent.putExtra("fromHistory", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clears any long-click listener on the row root before the holder is reused; the bill
        // listener is set again on each bind.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ChTxt timeText, fromText, toText, idText, billText;
        ChProgress progress;
        BezelImageView driverImage;

        public ViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.li_th_pb_driver);
            driverImage = itemView.findViewById(R.id.li_th_iv_driver);
            timeText = itemView.findViewById(R.id.li_th_tv_time);
            fromText = itemView.findViewById(R.id.li_th_tv_from);
            toText = itemView.findViewById(R.id.li_th_tv_to);
            idText = itemView.findViewById(R.id.li_th_tv_id);
            billText = itemView.findViewById(R.id.li_th_tb_bill);
        }

        /**
         * Needs a non-null model.imageUrl because equals is called on it. THistoryMdl's
         * five-argument constructor passes the value through strExten.nullToEmpty, but the
         * six-argument one stores it as given.
         */
        public void bind(THistoryMdl model) {
            timeText.setText(model.time);
            fromText.setText(model.from);
            toText.setText(model.to);
            idText.setText(model.id);
            // The spinner is shown before each load and hidden in both Picasso callbacks, so a row
            // bound again does not keep the previous load's state.
            progress.setVisibility(View.VISIBLE);
            // Picasso rejects an empty path, so a dummy one is loaded to end up in onError
            Picasso.with(activity).load(model.imageUrl.equals("") ? "empty" : model.imageUrl)
                    .into(driverImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            driverImage.setImageDrawable(new IconicsDrawable(activity)
                                    .icon(Ionicons.Icon.ion_person).backgroundColorRes(R.color.md_grey_300)
                                    .paddingDp(4).color(Color.GRAY).sizeDp(24));
                            progress.setVisibility(View.GONE);
                        }
                    });
            // In English the four info texts get the bundled font from assets; billText keeps its
            // own typeface.
            if (lanFacImpl.getLanguage(activity) == lan.EN) {
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans_En.ttf");
                timeText.setTypeface(typeface);
                fromText.setTypeface(typeface);
                toText.setTypeface(typeface);
                idText.setTypeface(typeface);
            }
        }
    }
}
