/*
 * Drives the messages screen against the test server: open builds the activity and waits for
 * loading to end, and row binds a fresh holder to read one row's view. One test checks paging by
 * twenty, read marking and the link row; the other checks that an empty inbox ends loading without
 * a read call.
 */
package com.syrator.traveller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrator.traveller.R;
import com.syrator.traveller.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends ScreenTest {
    private A_t_Mg open(int rows) {
        A_t_Mg screen = Robolectric.buildActivity(A_t_Mg.class).setup().get();
        // Both conditions are needed, since the count alone is already 0 before loading and
        // open(0) would then return while the progress bar still shows.
        Wait.until(() -> screen.pb.getVisibility() == View.GONE && screen.adapter.getItemCount() == rows);
        return screen;
    }

    /** The row the list's adapter makes for a position (as the list shows it). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binding a new holder gives a row's views even for positions the list has not laid out,
        // such as 24.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void listsTwentyAtATimeMarksThemReadAndOpensALink() {
        for (int i = 1; i <= 25; i++) {
            server.messages.send(user, "Title " + i, "Body " + i, i == 25 ? "https://example.com/news" : "");
        }
        // Only 20 of the 25 arrive at first, and the newest message, number 25, is row 0.
        A_t_Mg screen = open(20);
        Wait.until(() -> server.messages.unread(user) == 0);
        assertEquals("Title 25", text(row(screen.rv, 0, R.id.li_a_mg_tv_title)));

        // Setting the loading flag by hand asks for the next page, and the remaining five arrive.
        screen.loadMore.setLoadingMore(true);
        Wait.until(() -> screen.adapter.getItemCount() == 25);
        assertFalse(screen.loadMore.isLoadingMore());
        assertEquals("Body 1", text(row(screen.rv, 24, R.id.li_a_mg_tv_msg)));
        assertEquals(View.GONE, row(screen.rv, 24, R.id.li_a_mg_tv_link).getVisibility());

        click(row(screen.rv, 0, R.id.li_a_mg_tv_link));
        assertEquals("https://example.com/news", started(screen).getDataString());
    }

    @Test
    public void anEmptyInboxStopsTheSpinner() {
        open(0);
        // With no messages, no request to messages/read is expected.
        assertEquals(0, server.log.stream().filter(c -> c.path.equals("messages/read")).count());
    }
}
