/*
 * Lets pull-to-refresh start only when the last child cannot scroll further up. List views are
 * judged by their first visible row, and any other child is asked through ViewCompat with
 * direction -1.
 */
package com.belvonix.cloudpc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        View child = getChildAt(getChildCount() - 1);
        if (child instanceof AbsListView) {
            AbsListView listView = (AbsListView) child;
            // An empty list gives false, so refresh may start.
            return listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0)
                    .getTop() < listView.getPaddingTop());
        } else {
            return ViewCompat.canScrollVertically(child, -1);
        }
    }
}
