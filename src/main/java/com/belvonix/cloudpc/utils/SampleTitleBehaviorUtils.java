/*
 * CoordinatorLayout behavior that fades the child view in as a NestedScrollView sibling moves up.
 * Alpha grows toward 1 as the scroll view's top nears the child's bottom and stays at 1 once they
 * are within 100 px. The fade distance is captured on the first dependency change and kept from
 * then on.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class SampleTitleBehaviorUtils extends CoordinatorLayout.Behavior<View> {
    private float scrollDistance;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        // Only NestedScrollView siblings trigger onDependentViewChanged for this child.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                          View dependency) {
        // Captured once, from the first gap between the scroll view's top and the child's height;
        // later layouts do not update it.
        if (scrollDistance == 0) {
            scrollDistance = dependency.getY() - child.getHeight();
        }
        // Example: with a child 150 px tall and the scroll view first at 600, the distance is 450.
        // At 200, y = 150 and alpha is 1 - 150/450, about 0.67. At 50 or above, y clamps to 0 and
        // alpha is 1.
        float y = dependency.getY() + 100 - child.getHeight();
        if (y < 0) {
            y = 0;
        }
        child.setAlpha(1 - y / scrollDistance);
        return true;
    }

    public SampleTitleBehaviorUtils() {
    }

    /**
     * The constructor taking attributes lets the behavior be named in layout XML through
     * layout_behavior.
     */
    public SampleTitleBehaviorUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
