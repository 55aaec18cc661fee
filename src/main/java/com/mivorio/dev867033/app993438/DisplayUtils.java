/*
 * Reads display settings for the grid: a resource flag for adaptive columns, and the display's
 * shorter side in pixels.
 */
package com.mivorio.dev867033.app993438;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display settings and sizes for the grid layout.
 */
public final class DisplayUtils {
    private DisplayUtils() {}

    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /** The display's width in portrait, its shorter side, in px. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the minimum gives the same result in both orientations: 1080x1920 and 1920x1080
        // both give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
