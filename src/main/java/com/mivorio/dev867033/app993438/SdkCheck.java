/*
 * Tells whether the running Android version predates WallpaperManager, by comparing SDK_INT with
 * ECLAIR.
 */
package com.mivorio.dev867033.app993438;

import android.os.Build;

/**
 * Android version checks.
 */
public final class SdkCheck {
    private SdkCheck() {}

    /** True where the Android version has no WallpaperManager (before API 5). */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
