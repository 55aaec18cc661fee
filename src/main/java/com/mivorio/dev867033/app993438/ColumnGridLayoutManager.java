/*
 * GridLayoutManager that may replace the requested span count with the count whose column width
 * comes closest to a reference column width. setSpanCount records the caller's request, while
 * adaptive results go through super.setSpanCount so the request is kept. The RecyclerView is held
 * weakly from attach to detach, and the count is recomputed on each attach. If the view has no
 * width yet, a one-shot global layout listener redoes the computation after layout.
 */
package com.mivorio.dev867033.app993438;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Replaced with an empty reference on detach; while it is empty, computeSpanCount returns the
     * request unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Removes itself first, so later layout passes do not recompute again.
            // API levels below 16 only offer the deprecated removal method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Goes through super so requestedSpanCount keeps the caller's value; if the width is
            // still 0, computeSpanCount registers another listener.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    protected final int computeSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return requestedSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Not laid out yet; recompute once the width is known.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
        } else {
            Context context = recyclerView.getContext();
            if (DisplayUtils.useAdaptiveColumns(context)) {
                int screenWidth = recyclerView.getWidth();
                // Target width of one column at the requested count. Example: a reference width of
                // 720 and a request of 2 aim for 360 px columns.
                int columnWidth = DisplayUtils.getReferenceWidth(context) / requestedSpanCount;
                int bestSpanCount = requestedSpanCount;
                int bestWidthDelta = Integer.MAX_VALUE;
                int previousWidthDelta = Integer.MAX_VALUE;
                // Tries the request and up to eight larger counts, and stops once the gap starts
                // growing. Example: at 1080 px, 2 columns give a gap of 180, 3 give 0, and 4 give
                // 90, which is greater than 0, so the loop stops and returns 3.
                for (int i = 0; i < 9; ++i) {
                    int trySpanCount = requestedSpanCount + i;
                    int columnWidthDelta = Math.abs(screenWidth / trySpanCount - columnWidth);
                    // The strict comparison keeps the smaller count when two counts tie.
                    if (columnWidthDelta < bestWidthDelta) {
                        bestSpanCount = trySpanCount;
                        bestWidthDelta = columnWidthDelta;
                    } else if (columnWidthDelta > previousWidthDelta) {
                        break;
                    }
                    previousWidthDelta = columnWidthDelta;
                }
                return bestSpanCount;
            }
        }
        return requestedSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // Attaching stores the new view first, because computeSpanCount reads the width through
        // the reference.
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Every outside call replaces the requested count; the adaptive result is set through super
        // and leaves it.
        requestedSpanCount = spanCount;
    }
}
