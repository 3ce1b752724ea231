/*
 * Draws a cursor bitmap at a given position on a transparent SurfaceView shown above its window.
 * updateCursor stores visibility and position in volatile fields and calls scheduleDraw, which
 * posts a message to a background HandlerThread; handleMessage then runs draw there, clearing the
 * surface and painting the bitmap only when visible. surfaceCreated replaces the thread and
 * handler and queues a first draw, and surfaceDestroyed stops the thread.
 */
package com.belvonix.cloudpc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvonix.cloudpc.R;

public class MouseView  extends SurfaceView implements SurfaceHolder.Callback, Handler.Callback {
    private Bitmap imageBitmap;

    private HandlerThread handlerThread;

    private Handler handler;

    private SurfaceHolder holder;

    private Paint paint;

    /**
     * Volatile because updateCursor's caller writes these while the drawing thread reads them.
     */
    private volatile boolean visible;
    private volatile float left;
    private volatile float top;

    public MouseView(Context context) {
        super(context);
        init();
    }

    public MouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MouseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void scheduleDraw() {
        Message message = Message.obtain();
        message.what = 0;
        // Creates the thread and handler lazily when a draw is asked for before surfaceCreated has
        // run.
        if (handler == null) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("MouseView");
                handlerThread.start();
            }
            handler = new Handler(handlerThread.getLooper(), this);
        }
        // Drops any draw still waiting, so a burst of updates leads to one draw with the latest
        // values.
        handler.removeMessages(0);
        // A draw is queued even when hidden, so the surface gets cleared.
        handler.sendMessage(message);
    }

    void draw() {
        try {
            // lockCanvas returns null when the surface is not ready, and the draw is then skipped.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // CLEAR wipes the previous cursor so moving it leaves no trail.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Checked here because visible may change between queueing and running.
                if (visible) {
                    canvas.drawBitmap(imageBitmap, left, top, paint);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void init() {
        // Default cursor image; setImageBitmap can swap it, and the bounds getters use whichever
        // bitmap is current.
        imageBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_cursor);
        paint = new Paint();
        setZOrderOnTop(true);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT); // 为SurfaceHolder设置透明
        holder.addCallback(this);
    }

    /**
     * Bounds come from the last position given to updateCursor plus the bitmap size, e.g. top 100
     * and a 32-pixel-high bitmap give a bottom of 132.
     */
    public float getImageBottom() {
        return top + getImageHeight();
    }

    public int getImageHeight() {
        return imageBitmap.getHeight();
    }

    public float getImageLeft() {
        return left;
    }

    public float getImageRight() {
        return left + getImageWidth();
    }

    public float getImageTop() {
        return top;
    }

    public int getImageWidth() {
        return imageBitmap.getWidth();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
            draw();
            return true;
            default:
            return false;
        }
    }

    public void setImageBitmap(Bitmap picture) {
        this.imageBitmap = picture;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Quits any earlier thread so only one drawing thread remains per surface.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("MouseView");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        scheduleDraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        handlerThread.quit();
        handlerThread = null;
    }

    public void updateCursor(boolean visible, float left, float top) {
        this.visible = visible;
        this.left = left;
        this.top = top;
        scheduleDraw();
    }
}
