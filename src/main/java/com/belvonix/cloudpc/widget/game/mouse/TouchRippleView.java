/*
 * Draws a fading touch ripple and forwards every touch event to a listener. showRipple replaces
 * any current ripple with two filled circles at the given point and, on first use, starts an
 * RxJava interval observed on the main thread. Each tick calls updateRipples to fade and resize
 * the circles, then invalidate so onDraw paints the list. The interval runs until the view is
 * detached from its window.
 */
package com.belvonix.cloudpc.widget.game.mouse;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TouchRippleView extends View {

    /**
     * Receives each raw MotionEvent this view gets; its boolean result is ignored, as onTouchEvent
     * always consumes the event.
     */
    public interface TouchListener{
        boolean onScreenTouch(MotionEvent event);
    }

    private Context context;

    /**
     * Subscription of the shared refresh timer; null means no timer is running, so showRipple
     * starts one and onDetachedFromWindow resets it.
     */
    private Disposable disposable;

    private List<Ripple> ripples;

    private TouchListener listener;

    public TouchRippleView(Context context) {
        super(context);
        init(context);
    }

    public TouchRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchRippleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ripples = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(ripples == null) {
            ripples = new ArrayList<>();
            return;
        }
        try {
            for(int i = 0 ; i < ripples.size(); i ++) {
                Ripple tempRipple = ripples.get(i);
                canvas.drawCircle(tempRipple.centerX, tempRipple.centerY, tempRipple.radius, tempRipple.outerPaint);
                canvas.drawCircle(tempRipple.innerCenterX, tempRipple.innerCenterY, tempRipple.innerRadius, tempRipple.innerPaint);
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 当点击事件分发流程传递到当前view的时候，会执行这个方法。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        //坐标原点 左上角  x向右为正，y向下为正
        //返回false表示当前view不拦截该事件，跟view没关系，交由父容器的onTouch方法处理
        //返回true表示由当前view的onTouch方法处理,不传递到父容器的view处理
        //手指点击在view上时，event.getAction()为DOWN，手指移动event.getAction()为MOVE，抬起时为UP
        try {
            // Exceptions from the listener, including the case where none has been set, are
            // printed and swallowed; returning true still claims the gesture so later MOVE and UP
            // events arrive here.
            listener.onScreenTouch(event);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the interval so it no longer touches this view after detachment; nulling it lets a
        // later showRipple start a new timer.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void showRipple(int centerX, int centerY) {
        // Only one ripple is shown at a time: a new touch discards the one still fading.
        ripples.clear();
        Ripple tempRipple = new Ripple();
        tempRipple.alpha = 100;
        tempRipple.centerX = centerX;
        tempRipple.centerY = centerY;
        tempRipple.radius = DateUtils.dp2px(context,15.0F);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_primary_blue));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        tempRipple.outerPaint = paint;

        tempRipple.innerAlpha = 255;
        tempRipple.innerCenterX = centerX;
        tempRipple.innerCenterY = centerY;
        tempRipple.innerRadius = DateUtils.dp2px(context,10.0F);
        Paint innerPaint = new Paint();
        innerPaint.setColor(context.getResources().getColor(R.color.color_primary_blue));
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);
        tempRipple.innerPaint = innerPaint;
        ripples.add(tempRipple);
        if (disposable == null) {
            // Ticks start at once and repeat every 16 ms, about 60 per second; ticks while the
            // list is empty are filtered out, and work is moved to the main thread where drawing
            // happens.
            disposable = Observable.interval(0, 16, TimeUnit.MILLISECONDS)
                    .filter(aLong -> ripples.size() > 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        //刷新操作
                        updateRipples();
                        invalidate();
                    }, Throwable::printStackTrace);
        }
    }

    private void updateRipples() {
        for(int i = 0 ; i < ripples.size(); i ++) {
            Ripple tempRipple = ripples.get(i);
            tempRipple.outerPaint.setAlpha(tempRipple.alpha);
            if (tempRipple.alpha <= 0) {
                ripples.remove(i);
            } else {
                // Starting from 100, alpha drops by 4 per tick, so it hits 0 after 25 ticks and
                // the ripple is removed on the 26th, roughly 416 ms at 16 ms each; over those 25
                // ticks the outer radius grows by 50 px.
                tempRipple.alpha -= 4;
                tempRipple.outerPaint.setAlpha(tempRipple.alpha);
                tempRipple.radius  += 2;
                tempRipple.outerPaint.setStrokeWidth(tempRipple.radius);
                // The inner circle shrinks by 1 px and loses 10 alpha per tick only while its
                // radius is above the dp2px value for 3, then holds.
                if(tempRipple.innerRadius > DateUtils.dp2px(context,3.0F)) {
                    tempRipple.innerPaint.setAlpha(tempRipple.innerAlpha);
                    tempRipple.innerAlpha -= 10;
                    tempRipple.innerPaint.setAlpha(tempRipple.innerAlpha);
                    tempRipple.innerRadius --;
                    tempRipple.innerPaint.setStrokeWidth(tempRipple.innerRadius);
                }
            }
        }
    }

    /**
     * State for one ripple: an outer circle that fades and grows, and an inner circle with its own
     * center, alpha, paint and radius that fades and shrinks.
     */
    private class Ripple{
        int innerCenterX;
        int innerCenterY;
        int innerAlpha;
        Paint innerPaint;
        int innerRadius;
        int centerX;
        int centerY;
        int alpha;
        Paint outerPaint;
        int radius;
    }
}
