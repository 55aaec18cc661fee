/*
 * Gives every grid cell the same inset on all four sides, so two neighbouring cells sit a full
 * spacing apart while the grid's outer edges get half of it.
 */
package com.mivorio.dev867033.app993438;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given number of dp between the cells of a grid: half of it on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // The px value is truncated before halving: 3 dp at density 1.5 is 4.5 px, which becomes
        // 4, giving 2 px per side.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
