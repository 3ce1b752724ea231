/*
 * A panel that shows the floating settings layout and follows the finger across the screen.
 * onMeasure caches the view's own size and reads the screen bounds from preferences. onTouchEvent
 * then moves the view on each large enough move event, clamping it so its whole rectangle stays
 * inside those bounds. isDragging reports whether the current gesture moved it.
 */
package com.belvonix.cloudpc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.utils.PreferenceUtils;

public class FreeView extends RelativeLayout {
    private Context context;
    private float touchDownX;
    private float touchDownY;
    private int screenWidth;
    private int screenHeight;
    private int width;
    private int height;

    /**
     * True from the first move past the threshold until the next down, so after a gesture ends a
     * caller can tell a drag from a tap.
     */
    public boolean isDragging() {
        return dragging;
    }

    private boolean dragging = false;

    /**
     * 获得虚拟按键的高度
     */
    public int getNavigationBarHeight() {
        // Checks that this resource exists and that its value is true.
        int showId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Returns 0 when the platform bool resource is not found (id 0) or is false.
        if (showId != 0 && getResources().getBoolean(showId)) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and then added as a child of this layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.float_setting_window, null);
        this.addView(inflate);
    }

    /**
     * 状态栏的高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        // Screen bounds are read again from preferences on every measure pass. The clamping below
        // uses them, so they must be stored before the first drag.
        screenWidth = PreferenceUtils.getInt(BaseApplication.appComponent.getTopActivity(),"display_width");
        screenHeight =PreferenceUtils.getInt(BaseApplication.appComponent.getTopActivity(),"display_height");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the base view's pressed and click handling still sees each event.
        // Returning true afterwards claims the gesture, so move events keep arriving.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // 获取相对View的坐标，即以此View左上角为原点
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to this view, which moves with the finger, so the
                // offset from the down point is the movement since the last relayout.
                float x = event.getX() - touchDownX;
                float y = event.getY() - touchDownY;
                // A move under half a pixel on both axes is ignored and does not set dragging.
                if (Math.abs(x)>0.5 || Math.abs(y)>0.5) {
                    {
                        int l = (int) (getLeft() + x);
                        int r = l + width;
                        int t = (int) (getTop() + y);
                        int b = t + height;

                        // Example: width 200, screenWidth 1080, left 900 and x 50 give l 950 and r
                        // 1150. r is clamped to 1080 and l becomes 880, so the size is kept.
                        if (l < 0) {
                            l = 0; // 控制左边界
                            r = l + width;
                        } else if (r > screenWidth) {
                            r = screenWidth;  // 控制右边界
                            l = r - width;
                        }
                        if (t < 0) {
                            t = 0;  // 控制上边界
                            b = t + height;
                        } else if (b > screenHeight) {
                            b = screenHeight;    // 控制下边界
                            t = b - height;
                        }
                        // 移动到新位置
                        this.layout(l, t, r, b);
                        dragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the pressed state on release or cancel; dragging keeps its value for
                // isDragging.
                setPressed(false);
                break;
        }
        return true;
    }
}
