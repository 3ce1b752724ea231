/*
 * A draggable on-screen key built on a text view. While a finger moves, it shifts itself with
 * layout() inside a screen-sized area read from preferences. On release it snaps to
 * SupportLineView guides among its FrameLayout siblings and writes the result into its layout
 * margins. A touch that ends where it began falls through to onTouchEvent, which reports a click.
 * It also carries key settings such as scan code, key type, size and rocker type, which subclasses
 * and callers read back through getters.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.utils.PreferenceUtils;

public class CustomKeyView extends AppCompatTextView implements View.OnTouchListener {

    /**
     * 自定义点击监听器
     */
    public interface OnKeyClickListener {
        /**
         * Receives the key itself, so one listener can serve many keys and read each one's
         * scanCode or keyType.
         */
        void onKeyClick(CustomKeyView customKeyView);
    }

    public float touchX;
    public float touchY;
    private OnKeyClickListener clickListener;
    // 自定义按键按键的左边距
    public int leftMargin;
    // 自定义按键按键的上边距
    public int topMargin;
    // 自定义按键按键的宽
    public int width;
    // 自定义按键按键的高
    public int height;
    // 宽、高占视频宽度的百分比
    public float alpha, scale;
    // 可拖动区域的宽度
    private int parentWidth;
    // 可拖动区域的高度
    private int parentHeight;

    ////////////////////////////////////////////

    /**
     * 自定义键按键的尺寸
     */
    protected int size = 5;
    /**
     * 自定义键的配置值
     */
    protected int scanCode;
    /**
     * 自定义键的普通键类型
     */
    protected int keyType;
    /**
     * 自定义键的长按状态
     */
    protected boolean longPress;
    /**
     * 自定义键的滑动状态状态
     */
    private boolean fling;

    public boolean isFling() {
        return fling;
    }

    public boolean isLongPress() {
        return longPress;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRockType() {
        return rockType;
    }

    public int getScanCode() {
        return scanCode;
    }

    public int getSize() {
        return size;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * 自定义键的摇杆类型
     */
    protected int rockType;
    private boolean dragged = false;// 判断view是否被拖动了
    /**
     * Raw screen coordinates of the previous event; each MOVE measures its step from them and then
     * overwrites them, so small steps accumulate.
     */
    private int lastRawX, lastRawY;
    /**
     * Raw coordinates of ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int downRawX, downRawY;
    /**
     * Display size read from preferences in init; getWH copies it into the drag bounds.
     */
    private int screenWidth;
    private int screenHeight;

    public CustomKeyView(Context context) {
        super(context);
        init();
    }

    public CustomKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomKeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The drag area is the whole stored display size, not the parent view's measured size.
     */
    private void getWH() {
        parentWidth = screenWidth;
        parentHeight = screenHeight;
    }

    /**
     * Runs from every constructor. All-caps makes letter labels that subclasses set as lowercase
     * characters show in uppercase, and this view becomes its own touch listener.
     */
    public void init() {
        setAllCaps(true);
        setOnTouchListener(this);
        // The bounds come from values stored under display_width and display_height, read through
        // the current top activity, rather than from measuring the parent.
        screenWidth = PreferenceUtils.getInt(BaseApplication.Companion.getTopActivity(), "display_width");
        screenHeight = PreferenceUtils.getInt(BaseApplication.Companion.getTopActivity(), "display_height");
        getWH();
        // Posted so it runs later on the UI thread, once layout has normally given the view its
        // size and position; in the constructor these would still be zero.
        post(() -> {
            height = getHeight();//单位为px
            width = getWidth();//单位为px
            leftMargin = getLeft();
            topMargin = getTop();
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Size is re-read on every event because the clamp and snap below use it, and the view may
        // have been resized since init.
        height = getHeight();//单位为px
        width = getWidth();//单位为px

        int action = event.getAction();
        switch (action) {
            // Only records the start point; returning true here keeps the rest of the gesture
            // coming to this listener and keeps onTouchEvent from seeing the DOWN.
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any MOVE sets dragged, however small. The step is taken from the previous event,
                // not from the down point.
                dragged = true;
                //获取手指移动的距离
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                //计算出控件的左，上，右，下分别的坐标值
                leftMargin = v.getLeft() + dx;
                topMargin = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                //让控件不超出屏幕
                if (leftMargin < 0) {
                    leftMargin = 0;
                    right = leftMargin + width;
                }
                // Each edge is clamped by shifting the whole box so its size is kept: with
                // parentWidth 1920, width 200 and a step that would put right at 1950, leftMargin
                // becomes 1720 and right becomes 1920.
                if (right > parentWidth) {
                    leftMargin = parentWidth - width;
                    right = parentWidth;
                }
                if (topMargin < 0) {
                    topMargin = 0;
                    bottom = topMargin + height;
                }
                if (bottom > parentHeight) {
                    topMargin = parentHeight - height;
                    bottom = parentHeight;
                }
                // layout() moves the view at once, but the next layout pass would undo it;
                // ACTION_UP writes the margins into the layout params so the position sticks.
                v.layout(leftMargin, topMargin, right, bottom);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Runs on any UP once dragged has been set. The parent must be a FrameLayout
                // holding FrameLayout.LayoutParams, since both casts below assume it.
                if (dragged) {
                    // 根据view的中心点做"黏"支持线的计算
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    FrameLayout frameLayout = (FrameLayout) getParent();
                    int count = frameLayout.getChildCount();
                    int leftLineX = -1, leftLineW = 0, topLineY = -1, topLineH = 0;
                    // If several SupportLineView children share an orientation, the last one in
                    // child order wins; -1 means none was found and disables snapping on that
                    // axis.
                    for (int i = 0; i < count; i++) {
                        View child = frameLayout.getChildAt(i);
                        if (child instanceof SupportLineView && ((SupportLineView) child).getOrientation() == 1) {
                            leftLineX = ((SupportLineView) child).getLeftMargin();
                            leftLineW = child.getWidth();
                        }
                        if (child instanceof SupportLineView && ((SupportLineView) child).getOrientation() == 2) {
                            topLineY = ((SupportLineView) child).getTopMargin();
                            topLineH = child.getHeight();
                        }
                    }
                    if (leftLineX != -1) {
                        int containerCenterX = leftLineX + leftLineW / 2;
                        // The right edge snaps onto the line centre when it lies under 50px left
                        // of it or up to half a width right of it. For example, width 100, centre
                        // 300 and leftMargin 190 give 300 - 290 = 10, so leftMargin becomes 200.
                        // Failing that, the left edge snaps to the centre under the mirrored
                        // window, so leftMargin 320 becomes 300.
                        if (containerCenterX - (leftMargin + width) >= -(width / 2) && containerCenterX - (leftMargin + width) < 50) {
                            leftMargin = containerCenterX - width;
                        } else if (leftMargin - containerCenterX >= -(width / 2) && leftMargin - containerCenterX < 50) {
                            leftMargin = containerCenterX;
                        }
                    }
                    // The vertical snap mirrors the horizontal one, using height and the line
                    // taken from orientation 2.
                    if (topLineY != -1) {
                        int containerCenterY = topLineY + topLineH / 2;
                        if (containerCenterY - (topMargin + height) >= -(height / 2) && containerCenterY - (topMargin + height) < 50) {
                            topMargin = containerCenterY - height;
                        } else if (topMargin - containerCenterY >= -(height / 2) && topMargin - containerCenterY < 50) {
                            topMargin = containerCenterY;
                        }
                    }
                    // The snapped position is stored as margins so it survives relayout; snapping
                    // is applied only here, never to the layout() calls during the drag.
                    lp.leftMargin = leftMargin;
                    lp.topMargin = topMargin;
                    setLayoutParams(lp);
                }
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                // A release at exactly the down pixel on both axes returns false, so the framework
                // passes the UP to onTouchEvent, which fires the click listener. Any movement
                // returns true and no click is reported. The snap above still runs first when
                // dragged is set.
                if (Math.abs(downRawX - moveX) < 1
                        && Math.abs(downRawY - moveY) < 1) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Reached when the touch listener returns false, which onTouch does only for a release at the
     * down point. Each such event reports a click, so the listener must be set before the first
     * tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clickListener.onKeyClick(this);
        return true;
    }


    public void setFling(boolean fling) {
        this.fling = fling;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    /**
     * Like setTopMargin, this only updates the field; the view stays put until the caller applies
     * it to layout params, and the next drag overwrites it.
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    public void setOnCusKeyViewClickListener(OnKeyClickListener listener) {
        this.clickListener = listener;
    }

    public void setRockType(int rockType) {
        this.rockType = rockType;
    }

    public void setScanCode(int scanCode) {
        this.scanCode = scanCode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
