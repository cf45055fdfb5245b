/*
 * Gson model for a message with an id, title, body, signature, hyperlink, thumbnail URL and date.
 * Every string getter passes its field through strExten.nullToEmpty instead of returning it raw,
 * while getId returns the int as stored.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.annotations.SerializedName;

public class msg {
    @SerializedName("id")public int id;
    @SerializedName("title")public String title;
    @SerializedName("body") public String body;
    @SerializedName("signature") public String signature;
    @SerializedName("hyperlink") public String hyperlink;
    /**
     * Read from the JSON key thumbnailURL, whose case differs from the Java field name
     * thumbnailUrl.
     */
    @SerializedName("thumbnailURL") public String thumbnailUrl;
    @SerializedName("date") public String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return strExten.nullToEmpty(title);
    }

    public String getBody() {
        return strExten.nullToEmpty(body);
    }

    public String getSignature() {
        return strExten.nullToEmpty(signature);
    }

    public String getHyperlink() {
        return strExten.nullToEmpty(hyperlink);
    }

    public String getThumbnailUrl() {
        return strExten.nullToEmpty(thumbnailUrl);
    }

    public String getDate() {
        return strExten.nullToEmpty(date);
    }
}
