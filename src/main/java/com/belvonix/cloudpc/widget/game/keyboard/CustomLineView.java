/*
 * A plain view that, once registered as a touch listener, can be dragged around the device's full
 * display area and keeps its new spot by writing margins into its layout params on release. The
 * constructor does not register it. Bounds are re-read from the default display on every
 * ACTION_DOWN. The horizontal clamp relies on viewWidth, which the caller must set, while the
 * vertical clamp uses the view's current height.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belvonix.cloudpc.common.BaseApplication;

public class CustomLineView extends View implements View.OnTouchListener {
    // 自定义按键按键的左边距
    protected int leftMargin;

    // 自定义按键按键的上边距
    protected int topMargin;

    // 自定义按键按键的宽
    public int viewWidth;

    private int maxRight;

    private int maxBottom;

    private boolean dragged;// 判断view是否被拖动了
    private int lastRawX, lastRawY;
    private int downRawX;

    public CustomLineView(Context context) {
        super(context);
    }

    private void getWH() {
        WindowManager wm = (WindowManager) BaseApplication.Companion.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();

        // From API 19, getRealSize includes the system bars, so the bounds cover the physical
        // screen; older versions fall back to getSize, which excludes them.
        if (Build.VERSION.SDK_INT >= 19) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        // 手机显示区域的高度
        maxBottom = point.y;
        // 手机显示区域的宽度
        maxRight = point.x;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are refreshed at the start of each gesture, so a rotation between drags
                // is picked up.
                getWH();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = lastRawX;
                break;
            case MotionEvent.ACTION_MOVE:
                dragged = true;

                // 获取手指移动的距离
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                // 计算出控件的距离左，上，右，下分别的距离值
                leftMargin = v.getLeft() + dx;
                topMargin = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                // 让按键不超出屏幕
                if (leftMargin < 0) {
                    leftMargin = 0;
                    right = leftMargin + viewWidth;
                }
                // Shifting keeps the width: maxRight 1080, viewWidth 40 and right 1100 give
                // leftMargin 1040 and right 1080.
                if (right > maxRight) {
                    leftMargin = maxRight - viewWidth;
                    right = maxRight;
                }
                if (topMargin < 0) {
                    topMargin = 0;
                    bottom = topMargin + v.getHeight();
                }
                if (bottom > maxBottom) {
                    topMargin = maxBottom - v.getHeight();
                    bottom = maxBottom;
                }
                v.layout(leftMargin, topMargin, right, bottom);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Margins are persisted because the next layout pass would reset the layout()
                    // calls made during the drag; this assumes the parent uses margin-capable
                    // layout params.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    params.topMargin = topMargin;
                    params.leftMargin = leftMargin;
                    setLayoutParams(params);
                }
                int moveX = (int) event.getRawX();
                // Only horizontal travel is checked. Under 6px returns false, so the view's own
                // onTouchEvent handles the release; otherwise the UP is consumed. A purely
                // vertical drag of any length counts as under the threshold.
                if (Math.abs(downRawX - moveX) < 6) {
                    return false;
                }
                break;
        }
        return true;
    }
}
