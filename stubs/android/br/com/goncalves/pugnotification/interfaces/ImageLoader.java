/* Part of the stand-in for PugNotification (not served): loads images for notifications. */
package br.com.goncalves.pugnotification.interfaces;

public interface ImageLoader {
    void load(String uri, OnImageLoadingCompleted callback);

    void load(int resourceId, OnImageLoadingCompleted callback);
}
