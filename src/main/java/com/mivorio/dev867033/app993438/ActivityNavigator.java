/*
 * Starts an activity from another by passing the intent straight to Activity.startActivity, and
 * keeps no state.
 */
package com.mivorio.dev867033.app993438;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {}

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
