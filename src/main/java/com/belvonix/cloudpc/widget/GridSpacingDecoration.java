package com.belvonix.cloudpc.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Four columns, and each item gets 0.75 × spacing of total side offset, so the columns stay equal
 * in width. For example, spacing 20 gives left/right of 0/15, 5/10, 10/5 and 15/0, and each gap
 * between columns is 20.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the count of items, not attached children, so the top offset stays the same on
        // every layout pass once there are more than four items.
        if (state.getItemCount() > 4) {
            outRect.top = (int) (spacing * 0.5);
        }

        if (parent.getChildLayoutPosition(view) % 4 == 0) {
            outRect.left = 0;
            outRect.right = (int) (spacing * 0.75f);
        }
        else if (parent.getChildLayoutPosition(view) % 4 == 1) {
            outRect.left = (int) (spacing * 0.25f);
            outRect.right = (int) (spacing * 0.5f);
        }
        else if (parent.getChildLayoutPosition(view) % 4 == 2) {
            outRect.left = (int) (spacing * 0.5f);
            outRect.right = (int) (spacing * 0.25f);
        }
        else if (parent.getChildLayoutPosition(view) % 4 == 3) {
            outRect.left = (int) (spacing * 0.75f);
            outRect.right = 0;
        }
    }
}
