package com.syleto.king.cobra.wallpapers.hd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets an image that ImageCache loaded in the background, but only while the view still waits
 * for that URL (its tag): a view recycled for another URL keeps its image.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String url;

    public ImageLoadCallback(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (url.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
