/*
 * Base for the app's activities. onCreate applies the detail style override, lets the subclass set
 * its layout and, when enabled, installs the toolbar, showing Up as isParentReachable says. An Up
 * press starts the first loadable parent class from getParentClassNamesArray with CLEAR_TOP and
 * finishes this screen. When no such class loads, the press goes to the superclass.
 */
package com.mivorio.dev867033.app993438;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the theme overrides of detail screens, the layout, and the
 * toolbar with Up to the first parent class that can be loaded.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Tells whether an activity has a parent screen that Up can go to. */
    public static class ParentChecker {
        /**
         * The style argument is ignored; the answer depends only on whether findParentClass finds
         * a class.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            return findParentClass(activity) != null;
        }
    }

    /** The first of the activity's parent classes that loads and is not its own class, or null. */
    static Class<?> findParentClass(MivorioActivity activity) {
        // Names are tried in order: for a missing class followed by the index class, the first
        // throws and is skipped, and the second is returned.
        for (String className : activity.getParentClassNamesArray()) {
            try {
                Class<?> parentClass = Class.forName(className);
                // Skipping the activity's own class keeps Up from restarting the screen it is
                // already on.
                if (parentClass != activity.getClass()) {
                    return parentClass;
                }
            } catch (ClassNotFoundException e) {
                // try the next name
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate so that the window and views are built with
        // the overrides.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // The layout set just above must contain R.id.toolbar whenever isToolbarEnabled
            // returns true.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parentClass = findParentClass(this);
            if (parentClass != null) {
                Intent intent = new Intent(this, parentClass);
                // CLEAR_TOP brings back an existing instance of the parent and drops the screens
                // above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityNavigator.startActivity(this, intent);
                // finish removes this screen even when the task held no instance of the parent.
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On an AppCompatActivity, setTitle also updates the support action bar installed in onCreate.
     */
    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** The style that a detail screen applies over its theme; this app has no background image. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when a delayed ad load is due; the ad network is a stand-in here. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
