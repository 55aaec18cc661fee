/*
 * Stand-in for the ad network's banner loader, which is not rebuilt here: it loads no ad and
 * leaves the ad area empty, so the screens run without the network.
 */
package com.mivorio.dev867033.app993438;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {
    private AdBannerLoader() {}

    public static void loadBanner(Activity activity, LinearLayout layout) {
        load(activity, layout, AdPlacement.Position.CONTENT);
    }

    public static void load(Activity activity, LinearLayout layout, AdPlacement.Position position) {
    }
}
