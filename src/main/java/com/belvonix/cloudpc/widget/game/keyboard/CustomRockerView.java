/*
 * Draws a rocker as an outer disc filling the largest centred square, with an inner knob of
 * rockerRadius at the centre. loadAttributes decides once what each part is drawn from: a bitmap,
 * a gradient shape rasterized to a bitmap, a plain colour, or a fallback. It records that as a
 * type code that onDraw switches on, and the setters can later swap the bitmaps. Dragging and
 * click reporting come from CustomKeyView.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import app.ui.support.StyleableAttrs;

/**
 * 自定义摇杆
 */

public class CustomRockerView extends CustomKeyView {
    private Paint backPaint;
    private Paint rockPaint;
    private Point centerPoint;
    private Point rockPoint;
    private Bitmap rockBackOut, rockBackIn;
    /**
     * Outer background kind read by onDraw: 0 bitmap, 1 colour, 2 rasterized gradient, 3 none.
     * Codes 0 and 2 draw rockBackOut; the others draw a circle in rockBackColor.
     */
    private int rockBackType = 3;
    private int rockBackColor;
    private int rockBackInColor;
    /**
     * Inner knob kind: 4 bitmap, 5 colour, 6 rasterized gradient, 7 none, which onDraw paints red.
     */
    private int rockBackInType = 7;
    private int rockerType = 0;    //摇杆类型
    /**
     * Knob radius in px; 50 unless the attribute or setRockerRadiusBySize sets another value.
     */
    private int rockerRadius;

    public CustomRockerView(Context context) {
        this(context, null);
    }

    public CustomRockerView(Context context, AttributeSet attrs) {
        // The two-argument super constructor runs CustomKeyView.init first, so the touch listener
        // and preference bounds are in place before the attributes load.
        super(context, attrs);
        loadAttributes(context, attrs);
        isInEditMode();
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        rockPaint = new Paint();
        rockPaint.setAntiAlias(true);
        centerPoint = new Point();
        rockPoint = new Point();
    }

    /**
     * Rasterizes at intrinsic size. A shape without a set size reports -1, so a non-positive
     * dimension falls back to the default view size of 400px.
     */
    private Bitmap createBitmapFromDrawable(Drawable dra) {
        int w = dra.getIntrinsicWidth();
        int h = dra.getIntrinsicHeight();
        if (w <= 0) w = 400;
        if (h <= 0) h = 400;
        // Opaque drawables need no alpha channel, so they get the smaller RGB_565 bitmap; anything
        // else keeps alpha in ARGB_8888.
        Bitmap.Config config = dra.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or the drawable paints into whatever bounds it had before.
        dra.setBounds(0, 0, w, h);
        dra.draw(canvas);
        return bitmap;
    }

    /**
     * 加载自定义属性
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RockerView);
        // Index 0 supplies the outer background. A bitmap is used directly, a gradient shape is
        // rasterized because onDraw only scales bitmaps, and a colour is kept as an int.
        Drawable backOut = ta.getDrawable(0);
        if (null != backOut) {
            if (backOut instanceof BitmapDrawable) {                // 认为是一个图
                rockBackOut =  ((BitmapDrawable) backOut).getBitmap();
                rockBackType = 0;
            } else if (backOut instanceof GradientDrawable) {
                rockBackOut = createBitmapFromDrawable(backOut);
                rockBackType = 2;
            } else if (backOut instanceof ColorDrawable) {      // 色值
                rockBackColor = ((ColorDrawable) backOut).getColor();
                rockBackType = 1;
            } else rockBackType = 3;
        } else rockBackType = 3;
        // Index 1 does the same for the inner knob, using its own type codes.
        Drawable backIn = ta.getDrawable(1);
        if (null != backIn) {
            if (backIn instanceof BitmapDrawable) {                // 认为是一个图
                rockBackIn = ((BitmapDrawable) backIn).getBitmap();
                rockBackInType = 4;
            } else if (backIn instanceof GradientDrawable) {
                rockBackIn = createBitmapFromDrawable(backIn);
                rockBackInType = 6;
            } else if (backIn instanceof ColorDrawable) {      // 色值
                rockBackInColor = ((ColorDrawable) backIn).getColor();
                rockBackInType = 5;
            } else  rockBackInType = 7;
        } else  rockBackInType = 7;
        // Index 3 is the rocker type (default 0) and index 2 the knob radius in px (default 50);
        // recycle must come after the last read.
        rockerType = ta.getInteger(3, 0);
        rockerRadius = ta.getDimensionPixelOffset(2, 50);
        ta.recycle();
    }
    public int getRockerType() {
        return rockerType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r is half the shorter side, so the outer disc always fits: a 400x300 view gives centre
        // (200,150) and r 150.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int w = width / 2;
        int h = height / 2;
        centerPoint.set(w, h);
        int r = width > height ? h : w;
        // The knob is reset to the centre on every draw; nothing here offsets it.
        rockPoint.set(centerPoint.x, centerPoint.y);

        // 画边
        if (0 == rockBackType  || 2 == rockBackType ) {
            canvas.drawBitmap(rockBackOut,
                    new Rect(0, 0, rockBackOut.getWidth(), rockBackOut.getHeight()),
                    new Rect(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r),
                    backPaint);
        } else {
            // Types 1 and 3 both draw a circle; with no colour loaded, rockBackColor is still 0,
            // which Android treats as fully transparent.
            backPaint.setColor(rockBackColor);
            canvas.drawCircle(centerPoint.x, centerPoint.y, r, backPaint);
        }
        // 画内球
        if(4 == rockBackInType || 6 == rockBackInType){
            canvas.drawBitmap(rockBackIn,
                    new Rect(0, 0, rockBackIn.getWidth(), rockBackIn.getHeight()),
                    new Rect(rockPoint.x - rockerRadius, rockPoint.y - rockerRadius, rockPoint.x + rockerRadius, rockPoint.y + rockerRadius), rockPaint);
        }else if(5 == rockBackInType){
            rockPaint.setColor(rockBackInColor);
            canvas.drawCircle(rockPoint.x, rockPoint.y, rockerRadius, rockPaint);
        }else{
            rockPaint.setColor(Color.RED);
            canvas.drawCircle(rockPoint.x, rockPoint.y, rockerRadius, rockPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        // 非精确尺寸时默认为400
        int width = widthMode != MeasureSpec.EXACTLY ? 400 : widthVal;
        int height = heightMode != MeasureSpec.EXACTLY ? 400 : heightVal;
        setMeasuredDimension(width, height);
    }

    public void setRockBackIn(Bitmap rockBackIn) {
        // Switches the knob to bitmap drawing, whatever was loaded from attributes.
        rockBackInType = 4;
        this.rockBackIn = rockBackIn;
        invalidate();
    }

    public void setRockBackOut(Bitmap rockBackOut) {
        // Leaves rockBackType unchanged, so this bitmap shows only if the outer background was
        // already a bitmap or gradient (type 0 or 2).
        this.rockBackOut = rockBackOut;
        invalidate();
    }

    /**
     * 根据尺寸设置摇杆大小
     *
     * @param size 尺寸
     */
    public void setRockerRadiusBySize(int size) {
        // Each size step moves the radius by 5px around 50px at size 5: size 5 gives 50, size 10
        // gives 75, size 1 gives 30.
        rockerRadius = (int) ((size - 5) * 0.1 *50 + 50);
        requestLayout();
        invalidate();
    }
}
