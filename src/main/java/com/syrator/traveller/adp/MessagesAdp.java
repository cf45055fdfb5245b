/*
 * Shows a list of msg items in a RecyclerView, each row with a date, title, body, an optional link
 * and a thumbnail. onCreateViewHolder and onBindViewHolder pass their work to inflateViewHolder
 * and bindHolder. bindHolder hands the message to ViewHolder.bind for the row's content and then
 * attaches the click handlers. The list given to the constructor is kept as is, not copied, so all
 * reads go through the caller's list.
 */
package com.syrator.traveller.adp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrator.baselib.V.ChProgress;
import com.syrator.baselib.V.ChTxt;
import com.syrator.drawer.view.BezelImageView;
import com.syrator.traveller.R;
import com.syrator.traveller.activities.A_t_Mg;
import com.syrator.traveller.dt.models.enums.lan;
import com.syrator.traveller.dt.models.msg;
import com.syrator.traveller.tBox.lanFac.lanFacImpl;
import com.syrator.traveller.u.message.ChToast;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessagesAdp extends RecyclerView.Adapter {
    A_t_Mg activity;
    List<msg> messages;

    public MessagesAdp(A_t_Mg activity, List<msg> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder comes from inflateViewHolder, so the cast to ViewHolder holds.
        recycleHolder((ViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_a_mg, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Detaches any long-click listener before passing the holder back to the base class for
     * recycling.
     */
    public void recycleHolder(ViewHolder holder) {
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        holder.bind(messages.get(position));
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // position is captured at bind time and the message is read again on click, so the link
        // opened is the one at that index when tapped. Any exception, such as no app able to
        // handle the URI, shows an error toast instead.
        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(messages.get(position).getHyperlink()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    new ChToast(activity).showErrorWithDuration("خطا در دریافت لینک پیام!", Toast.LENGTH_LONG);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ChTxt dateView;
        ChTxt messageView;
        ChTxt titleView;
        ChTxt linkView;
        ChProgress progressBar;
        BezelImageView picView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.li_a_mg_ll_content);
            dateView = itemView.findViewById(R.id.li_a_mg_tv_date);
            messageView = itemView.findViewById(R.id.li_a_mg_tv_msg);
            titleView = itemView.findViewById(R.id.li_a_mg_tv_title);
            linkView = itemView.findViewById(R.id.li_a_mg_tv_link);
            picView = itemView.findViewById(R.id.li_a_mg_iv_pic);
            progressBar = itemView.findViewById(R.id.li_a_mg_pb_pic);
        }

        public void bind(msg message) {
            dateView.setText(message.getDate());
            messageView.setText(message.getBody());
            titleView.setText(message.getTitle());

            // An empty hyperlink hides the link view with GONE, so it takes no space. getHyperlink
            // must not return null here.
            if (!message.getHyperlink().equals(""))
                linkView.setVisibility(View.VISIBLE);
            else
                linkView.setVisibility(View.GONE);


            // The spinner is shown before each load, and each Picasso callback hides it again.
            progressBar.setVisibility(View.VISIBLE);
            // Picasso rejects an empty path, so an empty thumbnail URL is replaced by a non-empty
            // string. If that cannot be loaded, onError draws the fallback icon.
            Picasso.with(activity)
                    .load(message.getThumbnailUrl().equals("") ? "empty" : message.getThumbnailUrl())
                    .into(picView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // The fallback is a grey mail icon drawn in place of the missing
                            // thumbnail.
                            picView.setImageDrawable(new IconicsDrawable(activity)
                                    .icon(Ionicons.Icon.ion_ios_email)
                                    .backgroundColorRes(R.color.md_grey_300)
                                    .paddingDp(4)
                                    .color(Color.GRAY)
                                    .sizeDp(24));
                            progressBar.setVisibility(View.GONE);
                        }
                    });


            // The English font is loaded from assets on each bind and set on the three text views
            // only when the language is EN.
            if (lanFacImpl.getLanguage(activity) == lan.EN) {

                Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Iran_Sans_En.ttf");
                dateView.setTypeface(face);
                messageView.setTypeface(face);
                titleView.setTypeface(face);
            }


        }
    }
}
