/*
 * Draws a joystick: an outer image fitted to a square around the center, whose half-side is half
 * the view's shorter side, and a knob image of half-size rockerRadius around rockPoint. Touches
 * arrive through touchDown, touchMove and touchUp. touchDown signals onStart to both listeners and
 * then moves. touchMove places the knob, clamped to the outer circle, and reports an angle and one
 * of eight directions. touchUp recenters the knob, forgets the last direction and signals
 * onFinish. centerPoint is only set in onSizeChanged, so touch calls before the first layout
 * measure from (0, 0).
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.ui.support.StyleableAttrs;

/**
 * 游戏摇杆：外圈加可移动的内球。触摸由 GameKeyView 转发（touchDown/touchMove/touchUp，坐标相对本视图），
 * 按 8 个方向回调。
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT
    }

    /**
     * MOVE: 每次移动都回调方向；STATE_CHANGE: 方向改变时才回调。
     */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        DIRECTION_8
    }

    public interface OnShakeListener {
        void onStart();

        void onDirection(Direction direction);

        void onFinish();
    }

    public interface OnAngleChangeListener {
        void onStart();

        /**
         * Gets degrees in [0, 360): 0 points right and values grow clockwise on screen, since view
         * y grows downward, so 90 is straight down.
         */
        void onAngle(double angle);

        void onFinish();
    }

    // 从 0° (右) 起顺时针，每 45° 一个方向
    private static final Direction[] CLOCKWISE = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_DOWN_RIGHT,
            Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_LEFT,
            Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_UP, Direction.DIRECTION_UP_RIGHT};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point centerPoint = new Point();
    private final Point rockPoint = new Point();
    /**
     * Either image may be null, because the attribute was not a BitmapDrawable or a setter passed
     * null; onDraw then skips that layer.
     */
    private Bitmap rockBackOut, rockBackIn;
    /**
     * Knob half-size in pixels, 50 by default. It is not checked against the outer circle, so a
     * large knob can overhang it.
     */
    private int rockerRadius;
    /**
     * Held and exposed for other code; nothing in this view reads it when drawing or handling
     * touch.
     */
    private int rockerType;
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private OnShakeListener onShakeListener;
    private OnAngleChangeListener onAngleChangeListener;
    /**
     * Null at start and after touchUp, so in state-change mode the first direction of each press
     * is always reported.
     */
    private Direction lastDirection;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices follow StyleableAttrs.RockerView: 0 outer, 1 knob, 2 knob radius, 3 rocker type.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RockerView);
        // Only bitmap drawables are kept; a vector or shape drawable yields null and is not drawn.
        rockBackOut = bitmapOf(ta.getDrawable(0));
        rockBackIn = bitmapOf(ta.getDrawable(1));
        rockerRadius = ta.getDimensionPixelOffset(2, 50);
        rockerType = ta.getInteger(3, 0);
        ta.recycle();
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 非精确尺寸时默认为400
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ? 400 : MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST is handled like UNSPECIFIED, so a parent offering less than 400 still gets 400.
        int height = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ? 400 : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer halves: a 201 by 300 view gets center (100, 150).
        centerPoint.set(w / 2, h / 2);
        // The knob starts centered; a resize also recenters it, even mid-drag.
        rockPoint.set(w / 2, h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 400 by 300 view gives 150, so the outer image is squeezed into a 300 by 300 square
        // centered in the view.
        int r = areaRadius();
        if (rockBackOut != null) {
            canvas.drawBitmap(rockBackOut, null,
                    new Rect(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r), paint);
        }
        if (rockBackIn != null) {
            canvas.drawBitmap(rockBackIn, null, new Rect(rockPoint.x - rockerRadius, rockPoint.y - rockerRadius,
                    rockPoint.x + rockerRadius, rockPoint.y + rockerRadius), paint);
        }
    }

    private int areaRadius() {
        return Math.min(getWidth(), getHeight()) / 2;
    }

    public void touchDown(float x, float y) {
        if (onShakeListener != null) {
            onShakeListener.onStart();
        }
        if (onAngleChangeListener != null) {
            onAngleChangeListener.onStart();
        }
        // touchMove handles the press point too, so a press off center reports an angle and a
        // direction at once.
        touchMove(x, y);
    }

    /**
     * 内球跟随触点，限制在外圈内；触点正在圆心时不回调。
     */
    public void touchMove(float x, float y) {
        double dx = x - centerPoint.x;
        double dy = y - centerPoint.y;
        double len = Math.sqrt(dx * dx + dy * dy);
        int r = areaRadius();
        // Clamping keeps the direction but caps the length: with center (200, 200) and r 200, a
        // touch at (500, 200) gives dx 300 and len 300, then dx 200 and the knob at (400, 200).
        if (len > r) {
            dx = dx * r / len;
            dy = dy * r / len;
        }
        // (int) truncates toward zero, so the knob can sit up to a pixel short of the clamped
        // point.
        rockPoint.set(centerPoint.x + (int) dx, centerPoint.y + (int) dy);
        invalidate();
        // At the exact center atan2 would give 0 and report right. Instead the knob is recentered,
        // no angle or direction is sent, and lastDirection is kept.
        if (len == 0) {
            return;
        }
        // atan2 returns (-180, 180]; adding 360 and taking the remainder maps it to [0, 360). A
        // touch straight above gives -90, then 270.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        if (onAngleChangeListener != null) {
            onAngleChangeListener.onAngle(angle);
        }
        // Adding 22.5 centers each 45-degree sector on its direction. Angle 350 gives 372.5 / 45 =
        // 8.28, index 8 % 8 = 0, right; angle 270 gives 6.5, index 6, up.
        Direction direction = CLOCKWISE[(int) ((angle + 22.5) / 45) % 8];
        // Move mode reports every move; state-change mode reports only when the sector differs
        // from the last one. lastDirection is updated even with no listener set.
        if (onShakeListener != null && (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || direction != lastDirection)) {
            onShakeListener.onDirection(direction);
        }
        lastDirection = direction;
    }

    public void touchUp() {
        lastDirection = null;
        rockPoint.set(centerPoint.x, centerPoint.y);
        invalidate();
        if (onShakeListener != null) {
            onShakeListener.onFinish();
        }
        if (onAngleChangeListener != null) {
            onAngleChangeListener.onFinish();
        }
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        onAngleChangeListener = listener;
    }

    public int getRockerType() {
        return rockerType;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    /**
     * Replacing an image redraws at once; null hides that layer.
     */
    public void setRockBackOut(Bitmap rockBackOut) {
        this.rockBackOut = rockBackOut;
        invalidate();
    }

    public void setRockBackIn(Bitmap rockBackIn) {
        this.rockBackIn = rockBackIn;
        invalidate();
    }

    /**
     * 根据尺寸设置摇杆大小：5 为 50px，每级 5px。
     */
    public void setRockerRadiusBySize(int size) {
        // Works out (size - 5) * 5 + 50, truncated: size 8 gives 65, size 3 gives 40 and size 0
        // gives 25, and below -5 the radius goes negative. Only a redraw is requested, since the
        // measured size does not depend on the knob.
        rockerRadius = (int) ((size - 5) * 0.1 * 50 + 50);
        invalidate();
    }
}
