/*
 * Loads photos from the app's assets as bitmaps through Glide and keeps recent ones in a memory
 * cache shared by the whole process. One instance, bound to the application context, serves every
 * screen. A caller gets a drawable at once on a cache hit. On a miss it gets null, and its
 * ImageLoadCallback is called later with the decoded photo.
 */
package com.mivorio.dev867033.app993438;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's image loader: decodes photo assets through Glide and keeps them in a memory cache.
 */
public class AdSettings {
    private static AdSettings instance;

    private final Context context;
    /**
     * LruCache counts each entry as 1 by default, so this holds 16 bitmaps and evicts the least
     * recently used one on the 17th put.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    private AdSettings(Context context) {
        // The application context outlives any activity, so the singleton keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized keeps two first callers from making two instances; the context passed by any
     * later call is ignored.
     */
    public static synchronized AdSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AdSettings(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once, or null; then the asset is decoded and
     * handed to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        // Each caller gets its own drawable, as a drawable keeps the bounds of its view.
        Bitmap cached = cache.get(assetPath);
        if (cached != null) {
            return new BitmapDrawable(context.getResources(), cached);
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The bitmap is cached before the callback runs, so a later request for this path
                // is served without another decode.
                cache.put(assetPath, bitmap);
                callback.onImageLoaded(new BitmapDrawable(context.getResources(), bitmap));
            }
        });
        return null;
    }
}
