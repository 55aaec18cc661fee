/*
 * Returns the theme resource of the activity it is given, falling back to the application's theme.
 * getThemeResource itself returns the application theme when the activity declares none. The
 * context must be an Activity, or the cast fails.
 */
package com.mivorio.dev867033.app993438;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme resource an activity runs with: its own theme, else the application's.
 */
public final class ThemeResolver {
    private ThemeResolver() {}

    public static int resolveTheme(Context context) {
        try {
            return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }
}
