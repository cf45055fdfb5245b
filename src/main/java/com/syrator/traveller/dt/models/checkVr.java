/*
 * Gson model for a version-check response holding a status, version code, change log and setup
 * URL. The string getters turn a missing value into empty text.
 */
package com.syrator.traveller.dt.models;

import com.google.gson.annotations.SerializedName;

public class checkVr {

    @SerializedName(value = "newVersionStatus")
    public int status;
    @SerializedName(value = "newVersionCode")
    public float versionCode;
    @SerializedName(value = "newVersionChangeLog")
    public String changeLog;
    @SerializedName(value = "newVersionSetupUrl")
    public String setupUrl;

    public int getStatus() {
        return status;
    }

    public float getVersionCode() {
        return versionCode;
    }

    public String getChangeLog() {
        return changeLog == null ? "" : changeLog;
    }

    public String getSetupUrl() {
        return setupUrl == null ? "" : setupUrl;
    }

    /**
     * Takes the text after the last slash of the setup URL: "a/b/app.apk" gives "app.apk". split
     * drops trailing empty parts, so "a/b/" gives "b". A URL with no slash comes back whole, and a
     * missing URL gives empty text.
     */
    public String getFileName() {
        String filename = "";
        String[] tokens = getSetupUrl().split("/");
        if(tokens.length > 0) {
            filename = tokens[tokens.length - 1];
        }

        return filename;
    }
}
