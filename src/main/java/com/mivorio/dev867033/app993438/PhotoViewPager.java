/*
 * A ViewPager that only adds a public field where the viewer can keep a page change listener; it
 * holds no other state.
 */
package com.mivorio.dev867033.app993438;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /** A listener for scroll state changes; the viewer clears it once a page is selected. */
    public OnPageChangeListener scrollStateListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
