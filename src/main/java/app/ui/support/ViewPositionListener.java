/*
 * Callback reporting a view's left, top and width; no height is passed.
 */
package app.ui.support;

import android.view.View;

public interface ViewPositionListener {
    void onViewChanged(int left, int top, int width, View view);
}
