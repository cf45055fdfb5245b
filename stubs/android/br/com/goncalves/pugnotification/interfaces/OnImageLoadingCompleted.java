/* Part of the stand-in for PugNotification (not served): the callback of an image loader. */
package br.com.goncalves.pugnotification.interfaces;

import android.graphics.Bitmap;

public interface OnImageLoadingCompleted {
    void imageLoadingCompleted(Bitmap bitmap);
}
