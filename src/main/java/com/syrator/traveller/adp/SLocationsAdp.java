/*
 * Lists saved favourite locations in a RecyclerView for an A_t_Sl screen. Each row shows a name,
 * an address and an image, and has a trash button and a tappable body. Tapping the body posts the
 * row's model as a sticky EventBus event and closes the screen. The trash button asks for
 * confirmation in a ChDialog, deletes the favourite through the favourites service off the main
 * thread and, on success, removes the row. The adapter changes the list it was given, so the
 * caller's list shrinks too.
 */
package com.syrator.traveller.adp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.activities.A_t_Sl;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.favLoc;
import com.syrator.traveller.dt.srv.csObserver.aObserver;
import com.syrator.traveller.dt.srv.fac.servImpl;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.dialog.ChDialog;
import com.syrator.traveller.u.dialog.ChDialogMessage;
import com.syrator.traveller.u.dialog.IChDialogDoubleEvents;
import com.syrator.traveller.u.message.ChToast;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SLocationsAdp extends RecyclerView.Adapter<SLocationsAdp.ViewHolder> {

    A_t_Sl activity;
    /**
     * Holds the backing rows by reference, so removeItem also shrinks the list the caller passed
     * in.
     */
    List<SLocationsMdl> locations;

    public SLocationsAdp(A_t_Sl activity, List<SLocationsMdl> locations) {
        this.activity = activity;
        this.locations = locations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_a_sl, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Removes the entry and tells the RecyclerView. The range notification makes rows from
     * position onward rebind, so their click listeners capture the shifted indices. For example,
     * deleting row 1 of 4 rebinds the old rows 2 and 3 as rows 1 and 2.
     */
    public void removeItem(int position) {
        locations.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, locations.size());
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(locations.get(position));
        holder.goFavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ChDialog dialog = new ChDialog(activity);
                dialog.showDoubleChoice(new ChDialogMessage(activity.getString(R.string.a_f_tv_delete_selected_location),
                        activity.getString(R.string.a_f_tv_delete_selected_location_forever),
                        activity.getString(R.string.ok), activity.getString(R.string.cancel)), true,
                        R.color.md_red_500, new IChDialogDoubleEvents() {
                            @Override
                            public void onPositive() {
                                // Puts the dialog into its loading state while the delete request
                                // runs; onCompleted below switches it back off.
                                dialog.setLoading(true);
                                // Sends only the row's id. The request runs on a new thread and
                                // its callbacks run on the main thread, which removeItem and the
                                // dialog need because they touch views.
                                new servImpl().getFavoritesService().deleteFavLoc(new favLoc(locations.get(position).id))
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new aObserver<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                // On success the dialog closes before the row is
                                                // removed; on error the dialog is not dismissed here
                                                // and only a toast is shown.
                                                dialog.dismissDialog();
                                                removeItem(position);
                                            }

                                            @Override
                                            public void onError(String message) {
                                                new ChToast(activity).showError(message);
                                            }

                                            @Override
                                            public void onCompleted() {
                                                dialog.setLoading(false);
                                            }
                                        });
                            }

                            @Override
                            public void onNegative() {
                                dialog.dismissDialog();
                            }
                        });
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticky, so the chosen location stays available after this activity finishes and
                // a subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(locations.get(position));
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clears any long-click listener on the row root before the holder is reused; the content
        // and trash listeners are replaced on the next bind instead.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        BezelImageView locationImage;
        ImageView goFavButton;
        ChTxt nameText, addressText;
        LinearLayout content;
        ChProgress progress;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.li_a_sl_ll_content);
            locationImage = itemView.findViewById(R.id.li_a_sl_iv_loc);
            goFavButton = itemView.findViewById(R.id.li_a_sl_ivb_go_fav);
            nameText = itemView.findViewById(R.id.li_a_sl_tv_loc_name);
            addressText = itemView.findViewById(R.id.li_a_sl_tv_loc_adrs);
            progress = itemView.findViewById(R.id.li_a_sl_pb_loc);
        }

        /**
         * Fills the row from the model, which must have a non-null imageUrl because equals is
         * called on it. The progress bar is shown first and hidden in both Picasso callbacks, so
         * it ends hidden whether the photo loads or the location icon replaces it.
         */
        public void bind(SLocationsMdl model) {
            nameText.setText(model.name);
            addressText.setText(model.address);
            goFavButton.setImageDrawable(new IconicsDrawable(activity).icon(Ionicons.Icon.ion_ios_trash_outline).colorRes(R.color.md_red_500).paddingDp(5).sizeDp(24));
            progress.setVisibility(View.VISIBLE);
            // Picasso rejects an empty path, so a dummy one is loaded to end up in onError
            Picasso.with(activity).load(model.imageUrl.equals("") ? "empty" : model.imageUrl)
                    .into(locationImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            locationImage.setImageDrawable(new IconicsDrawable(activity)
                                    .icon(Ionicons.Icon.ion_ios_location).backgroundColorRes(R.color.md_grey_300)
                                    .paddingDp(4).color(Color.GRAY).sizeDp(24));
                            progress.setVisibility(View.GONE);
                        }
                    });
            // Only the English setting switches the two texts to the bundled font, which is read
            // from assets on every bind; otherwise the typeface is left unchanged.
            if (lanFacImpl.getLanguage(activity) == lan.EN) {
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans_En.ttf");
                nameText.setTypeface(typeface);
                addressText.setTypeface(typeface);
            }
        }
    }
}
