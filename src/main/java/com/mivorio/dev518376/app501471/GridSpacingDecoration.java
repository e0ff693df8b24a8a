/*
 * Spaces grid items evenly by giving each item the same inset on all four sides.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Keeps the given number of dp between the items of a grid: half of it on each side of an item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridSpacingDecoration(final Context context, final float spacingDp) {
        // Converts dp to pixels, then halves and truncates the result. At density 2.0, 8dp is
        // 16px, so each side gets 8px. Neighbouring items then end up 16px apart, while the outer
        // edges get 8px.
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
