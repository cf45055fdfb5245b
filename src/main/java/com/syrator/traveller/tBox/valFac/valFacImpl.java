/*
 * Returns a new, empty response; neither the context nor msg_id is read.
 */
package com.syrator.traveller.tBox.valFac;

import android.content.Context;

import com.syrator.traveller.dt.models.response;

public class valFacImpl {

    public static response<String> createResponse(Context context, String msg_id) {
        return new response<>();
    }
}
