/*
 * Keeps a static reference to the running Application so that code without a context, such as
 * WallpaperFallback, can reach it.
 */
package com.mivorio.dev867033.app993438;

import android.app.Application;

/**
 * The app's Application; getInstance gives the running one to code without a context.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // This is null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
