/*
 * Adds spacing pixels to the left and bottom of each RecyclerView item as it is laid out.
 */
package com.belvonix.cloudpc.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridEdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridEdgeSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;

        // Positions 0, 4, 8 and so on lose the left gap; position 5 gives 5 % 4 = 1 and keeps it.
        if (parent.getChildLayoutPosition(view) % 4 == 0) {
            outRect.left = 0;
        }
    }
}
