// Stand-in for AVLoadingIndicatorView (not served here): only the members this app calls.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A spinning arc while shown. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub ignores the indicatorName and indicatorColor attributes that the library reads,
     * and always draws one white arc.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || getVisibility() != VISIBLE) return;
        paint.setStrokeWidth(size / 10);
        float inset = size / 10;
        float angle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(inset, inset, size - inset, size - inset, angle, 270, false, paint);
        postInvalidateOnAnimation();
    }
}
