/*
 * A draggable container that inflates view_support, with an inner child drawn as a thin vertical
 * or horizontal line. onTouch moves the view directly with layout() during a drag, clamped to the
 * screen size read in getWH. On release it writes the final position into the margin layout params
 * so a later layout pass keeps it. A release with under 6px of horizontal travel returns false,
 * which lets onTouchEvent report a click to the listener. leftMargin and topMargin are shared by
 * the drag code and the public getters and setters.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;

public class SupportLineView extends RelativeLayout implements View.OnTouchListener {

    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * Full display size in pixels, including system bars on API 19 and later. These are the bounds
     * the drag clamps against.
     */
    private int screenWidth , screenHeight;
    //上下左右的坐标
    protected int leftMargin, topMargin;
    /**
     * Filled in by the Runnable posted in initView after the first layout. Until then they are 0,
     * so a drag before that clamps the right edge using a width of 0.
     */
    public int width, height;
    //水平或垂直
    protected int orientation;
    /**
     * Pointer position from the previous event, in screen coordinates, so each move applies only
     * the delta since the last event.
     */
    private int lastRawX , lastRawY;

    private int downX , upX;

    private boolean moved = false;

    private OnSupportLineViewClickListener clickListener;

    //两个构造方法
    public SupportLineView(Context context)
    {
        super(context);
        initView(context);
    }

    public SupportLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    //初始化View , 以及获取屏幕宽高的操作
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_support,this);
        setOnTouchListener(this);
        getWH();
        // Posted because getWidth, getHeight, getLeft and getTop are only meaningful after the
        // view has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                height = getHeight();
                width = getWidth();
                leftMargin = getLeft();
                topMargin = getTop();
            }
        });
    }

    private void getWH()
    {
        WindowManager wm = (WindowManager) BaseApplication.appComponent.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT >= 19) {
            // 可能有虚拟按键的情况
            display.getRealSize(outPoint);
        } else {
            // 不可能有虚拟按键
            display.getSize(outPoint);
        }
        screenHeight = outPoint.y;
        screenWidth = outPoint.x;
    }

    public int getLeftMargin()
    {
        return leftMargin;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getTopMargin()
    {
        return topMargin;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY =(int) event.getRawY();
                downX = lastRawX;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                // The new edges are the current edges plus the pointer delta. Example: left 100
                // and dx 15 give 115.
                int left = view.getLeft() + dx;
                int top = view.getTop() + dy;
                leftMargin = left;
                topMargin = top;
                int right = view.getRight() + dx;
                int bottom = view.getBottom() + dy;
                // Clamping keeps the view on screen. Example: screenWidth 1080, width 200 and a
                // right edge of 1100 set leftMargin to 880. The layout call uses leftMargin and
                // topMargin, not left and top.
                if (left < 0)
                {
                    leftMargin = 0;
                    left = 0;
                    right = left + width;
                }
                if (right > screenWidth)
                {
                    leftMargin = screenWidth - width;
                    right = screenWidth;
                }
                if (top < 0)
                {
                    topMargin = 0;
                    top = 0;
                    bottom = top + view.getHeight();
                }
                if (bottom > screenHeight)
                {
                    topMargin = screenHeight - view.getHeight();
                    bottom = screenHeight;
                }
                Log.e("kwan",  "layout: " + leftMargin + " " + topMargin);
                // layout() moves the view at once without a layout pass, and the next parent
                // layout would put it back at its params position. That is why the position is
                // committed to the params on release.
                view.layout(leftMargin, topMargin , right , bottom);
                lastRawX = (int) event.getRawX();
                lastRawY =(int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                if (moved)
                {
                    // The cast requires the parent to give this view MarginLayoutParams.
                    layoutParams = (MarginLayoutParams) getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    layoutParams.leftMargin = leftMargin;
                    setLayoutParams(layoutParams);
                }
                upX = (int) event.getRawX();
                // a tap with little horizontal movement is passed on as a click
                if (Math.abs(downX - upX) < 6)
                    return false;
                return true;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener must be set before the first tap, because it is called without a null
        // check.
        clickListener.onSupportLineViewClick(this);
        return true;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setOnSupportLineViewClickListener(OnSupportLineViewClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == 1) //垂直方向
        {
            LayoutParams params = new LayoutParams(2,LayoutParams.MATCH_PARENT);
            Log.e("kwan", "w:" + getWidth());
            params.leftMargin = 30;
            findViewById(R.id.view).setLayoutParams(params);
        }
        else
        {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,2);
            Log.e("kwan", "h:" + getHeight());
            params.topMargin = 30;
            findViewById(R.id.view).setLayoutParams(params);
        }
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public interface OnSupportLineViewClickListener
    {
        void onSupportLineViewClick(SupportLineView supportLineView);
    }
}
