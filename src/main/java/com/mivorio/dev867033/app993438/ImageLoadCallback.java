/*
 * Delivers a decoded photo to the ImageView that asked for it, but only while that view's tag
 * still holds the same asset path.
 */
package com.mivorio.dev867033.app993438;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded photo in its view, unless the view's tag says it now wants another photo.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // A recycled view now tagged with another path, or a view with no tag, fails this test and
        // keeps its current image.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
