package com.syleto.king.cobra.wallpapers.hd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's one cache of decoded asset images. Images load through Glide, so GlideConfiguration
 * applies to them.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(32);

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param url the asset path of the image
     * @return the cached drawable, or null while the image loads in the background and is then
     * handed to the callback
     */
    public BitmapDrawable getDrawable(final String url, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(url);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawables.put(url, drawable);
                callback.onImageLoaded(drawable);
            }
        });
        return null;
    }
}
