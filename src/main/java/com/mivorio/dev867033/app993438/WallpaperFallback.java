/*
 * Answers two questions for the wallpaper flow, both through the Application instance: whether any
 * app accepts an image through ACTION_ATTACH_DATA, and whether the device forbids setting a
 * wallpaper. Both need MivorioApplication.onCreate to have run.
 */
package com.mivorio.dev867033.app993438;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * What the wallpaper flow does when the photo cannot be handed to another app.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {}

    /** True when an app can take an image through ACTION_ATTACH_DATA. */
    public static boolean isChooserAvailable() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        // An empty list of matches means no app could take the chooser intent.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** True when this device won't let the app set the wallpaper itself. */
    public static boolean shouldShowMessage() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // The SDK check comes first, so the N-era WallpaperManager methods are never called on
        // older versions, where the answer is always false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && !(wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed());
    }

    /** Tells the user that the wallpaper can't be set on this device. */
    public static void showMessage(Activity activity) {
        Toast.makeText(activity, R.string.wallpaper_not_allowed, Toast.LENGTH_LONG).show();
    }
}
