/*
 * Holds the values one trip-history row shows, plus the tripId that is sent when its bill is
 * opened. The five-argument constructor leaves tripId at 0 and passes imageUrl through
 * strExten.nullToEmpty.
 */
package com.syrator.traveller.adp;

import com.syrator.traveller.tBox.exten.strExten;

public class THistoryMdl {

    public long tripId;
    public String time, from, to, id, imageUrl;

    public THistoryMdl(String time, String from, String to, String id, String imageUrl) {
        this.time = time;
        this.from = from;
        this.to = to;
        this.id = id;
        this.imageUrl = strExten.nullToEmpty(imageUrl);
    }

    public THistoryMdl(String time, String from, String to, String id, String imageUrl, long tripId) {
        this.tripId = tripId;
        this.time = time;
        this.from = from;
        this.to = to;
        this.id = id;
        // Stored unchanged, so callers must pass a non-null imageUrl; bind calls equals on it.
        this.imageUrl = imageUrl;
    }
}
