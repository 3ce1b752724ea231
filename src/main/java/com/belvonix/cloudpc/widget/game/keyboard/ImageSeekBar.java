/*
 * Draws a horizontal slider from bitmaps: a background strip, a progress strip shown only left of
 * the thumb, and a white circular thumb. When enabled, a bubble image with the progress text
 * appears above the thumb while dragging. Sizes come from styled attributes read in the
 * constructor, and onMeasure turns them into the track rectangle and places the thumb from the
 * stored 0–100 progress. Touches near the track's vertical centre move thumbX and onDraw renders
 * from it. The ProgressListener hears each drag move and each finger release.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.support.StyleableAttrs;

public class ImageSeekBar extends View {

    private final int DEFAULT_VERTICAL_PADDING = 20; //默认上下间距

    /**
     * 根据进度返回要显示的文字
     */
    public interface TextFormatter {
        String formatText(int progress);
    }

    public interface ProgressListener {
        /**
         * 拖动时进度变化
         *
         * @param progress 按轨道宽度换算的整数进度
         * @param percent  按轨道宽度换算的浮点进度
         */
        void onProgressChanged(int progress, float percent);

        void onDragEnd();
    }

    private final String[] DEFAULT_STEPS = {"低", "中", "高"};
    private final int DEFAULT_STEP_COUNT = 3;

    private int progress;

    //是否在拖动
    private boolean dragging;
    //进度图片、背景图片
    private Bitmap trackBitmap, backgroundBitmap;

    private int trackWidth;//宽度多少
    private int trackHeight;//高度多少

    private int trackTop;//越上距离
    private int trackLeft;//越左距离
    private int trackBottom;//越下距离

    private int thumbDiameter;//滑块直径
    private int offsetTop;//偏移
    private int totalHeight;//控件总高度
    private int stepCount;//步骤数量
    private Paint paint;
    private Rect trackRect;
    private ProgressListener progressListener;
    private Bitmap selectedBitmap;
    //滑块移动后的x坐标
    private int thumbX;
    //滑块的左右上下范围
    private int touchRange;
    private float thumbCenterX; //滑块中心 x坐标
    private int selectedHeight;
    private int selectedWidth;
    //上下控件的padding
    private int verticalPadding;
    private boolean hasSelectedImage;
    /**
     * Pixel offsets of evenly spaced steps along the track, rebuilt on every measure.
     */
    private float[] stepPositions;
    private RectF thumbRect;
    private final Context context;
    private TextFormatter textFormatter;


    public ImageSeekBar(Context context) {
        this(context, null);
        initPaint(context);
    }

    public ImageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepCount = DEFAULT_STEP_COUNT;
        verticalPadding = DEFAULT_VERTICAL_PADDING;
        this.context = context;
        initPaint(context);
        readAttributes(this.context, attrs);
    }

    public ImageSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stepCount = DEFAULT_STEP_COUNT;
        verticalPadding = DEFAULT_VERTICAL_PADDING;
        this.context = context;
        initPaint(context);
        readAttributes(this.context, attrs);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Draw selected items.
     *
     * @param canvas 画布
     */
    private void drawSelectedImage(Canvas canvas) {
        if (selectedBitmap != null && dragging) {
            int width = trackWidth;
            int halfBit = (selectedWidth / 2);

            float realX;
            // The bubble centre is clamped so the bubble stays within the track: an 800 track and
            // a 200 bubble keep it between 100 and 700 while thumbX covers 0 to 800.
            if (thumbX < halfBit + trackLeft) {
                realX = halfBit + trackLeft;
            } else {
                if (thumbX > width - halfBit + trackLeft) {
                    realX = width - halfBit + trackLeft;
                } else {
                    realX = thumbX;
                }
            }

            // The bubble fills the top band of the view, from y 0 to selectedHeight, which
            // onMeasure reserves above the track.
            thumbRect = new RectF(realX - (selectedWidth / 2), 0, realX + (selectedWidth / 2), selectedHeight);
            canvas.drawBitmap(selectedBitmap, null, thumbRect, paint);
            drawProgressText(getCurrentProgress(), canvas);
        }
    }

    /**
     * Draw the thumb
     *
     * @param canvas 画布
     */
    private void drawThumb(Canvas canvas) {
        int width = trackWidth;
        int x = thumbX;
        // The clamp uses half of the thumb size: with a thumb of 50 on an 800 track the circle's
        // centre stays in 25..775 while thumbX runs 0..800.
        int touchBit = thumbDiameter / 2;
        if (x < touchBit + trackLeft) {
            thumbCenterX = touchBit + trackLeft;
        } else {
            if (x > width - touchBit + trackLeft) {
                thumbCenterX = width - touchBit + trackLeft;
            } else {
                thumbCenterX = x;
            }
        }
        canvas.drawCircle(thumbCenterX, trackRect.centerY(), thumbDiameter / 2, paint);
    }


    /**
     * 绘制滑块左侧的进度部分
     *
     * @param canvas 画布
     */
    private void drawTrack(Canvas canvas) {
        if (trackBitmap != null) {
            canvas.save();
            // Clipping from x 0 to thumbX lets the full-size progress bitmap show only up to the
            // thumb; thumbX 400 reveals the left half of an 800 track.
            canvas.clipRect(0, trackTop, thumbX, trackBottom);
            canvas.drawBitmap(trackBitmap, null, trackRect, paint);
            canvas.restore();
        }
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, trackRect, paint);
        }
    }

    /**
     * 返回离滑块最近的位置
     */
    private int getClosestIndex() {
        int j = 0;
        float min = trackWidth;
        for (int i = 0; i < stepPositions.length; i++) {
            float thumbPos = (thumbX - trackLeft);
            float pos = stepPositions[i];
            float length = Math.abs(pos - thumbPos);
            // Ties go to the later step because of <=: with steps at 0, 400 and 800, a thumb at
            // 200 returns 1.
            if (length <= min) {
                j = i;
                min = length;
            }
        }
        return j;
    }

    public int getCurrentProgress() {
        // Integer arithmetic truncates: thumbX 399 on an 800 track gives 39900 / 800 = 49, while
        // getCurrentProgressF returns 49.875.
        progress = (int) ((thumbX - trackLeft) * 100 / trackWidth);
        return progress;
    }

    public float getCurrentProgressF() {
        return ((thumbX - trackLeft) * 100f / trackWidth);
    }

    /**
     * 依次绘制背景、进度、滑块和选中图片
     *
     * @param canvas canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawTrack(canvas);
        drawThumb(canvas);
        if (hasSelectedImage)
            drawSelectedImage(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure spec is overridden. Width is always trackWidth, and height stacks
        // bubble, thumb and padding, e.g. 50 + 50 + 20 = 120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalHeight = selectedHeight + thumbDiameter + verticalPadding;
        setMeasuredDimension(trackWidth, totalHeight);

        // 获得滑块图片的顶部偏移量
        int topOffset = 0;
        // 选中图片的高度
        int textOffset = hasSelectedImage ? selectedHeight : 0;

        if (hasSelectedImage) {
            topOffset += textOffset;
        }

        // 滑块比背景图高时，按高度差设置偏移量
        if (thumbDiameter > trackHeight) {
            // When the thumb is taller than the track, the track is centred on it below the
            // bubble: thumb 60, track 40, bubble 50 gives 50 + 10 = 60. Otherwise the track sits
            // directly below the bubble.
            offsetTop = textOffset + (thumbDiameter - trackHeight) / 2;
        } else {
            offsetTop = textOffset;
        }
        trackLeft = (getMeasuredWidth() - trackWidth) / 2
                + getPaddingLeft();
        //控件越左0
        trackLeft = 0;

        // The track starts verticalPadding below the offset; readAttributes sets that padding to 0
        // when there is no bubble.
        trackTop = offsetTop + verticalPadding;
        trackBottom = trackTop + trackHeight;
        trackRect = new Rect(trackLeft, trackTop, trackLeft + trackWidth, trackBottom);

        // This is where setProgress takes effect, since that method only stores the value and
        // requests layout: progress 50 on an 800 track puts thumbX at 400.
        thumbX = progress * trackWidth / 100;

        stepPositions = new float[stepCount];
        for (int i = 0; i < stepPositions.length; i++) {
            // Steps are spread evenly: 3 steps on 800 give 0, 400 and 800. A single step avoids
            // dividing by zero and sits at 0.
            stepPositions[i] = trackWidth * i / (stepCount - 1 > 0 ? stepCount - 1 : 1);
        }
    }

    /**
     * 触摸条屏幕事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        int prevIndex;
        int treeX = trackWidth / (stepCount - 1); // 相邻档位的间距

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float paddingX = thumbCenterX - touchRange;
                float padding = thumbCenterX + touchRange;
                if (paddingX < x && x < padding
                        && trackRect.centerY() - touchRange < y && trackRect.centerY() + touchRange > y) {
                }

                // A down within touchRange above or below the track centre jumps the thumb to the
                // finger and starts a drag. thumbX is neither clamped nor reported to the listener
                // until the first move.
                if (trackRect.centerY() - touchRange < y && y < trackRect.centerY() + touchRange) {
                    thumbX = x;
                    dragging = true;
                }
                invalidate();

                res = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onDragEnd fires on every up or cancel, whether or not a drag began.
                dragging = false;
                invalidate();
                if (progressListener != null) {
                    progressListener.onDragEnd();
                }
                res = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                invalidate();
                res = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // While dragging, thumbX follows the finger, clamped to trackLeft..trackLeft +
                // trackWidth, and the listener gets integer and float progress. Moves outside a
                // drag only redraw.
                prevIndex = (int) event.getX();
                if (dragging) {
                    thumbX = prevIndex;
                    if (thumbX > trackWidth + trackLeft) {
                        thumbX = trackWidth + trackLeft;
                    } else if (thumbX < trackLeft) {
                        thumbX = trackLeft;
                    }
                    if (progressListener != null) {
                        progressListener.onProgressChanged(getCurrentProgress(), getCurrentProgressF());
                    }
                }
                invalidate();
                res = true;
                break;
        }

        // Each handled action yields true, so this view keeps receiving the rest of the gesture
        // whatever the base class returns.
        return super.onTouchEvent(event) || res;
    }

    public void setOnDrawTextListener(TextFormatter formatter) {
        this.textFormatter = formatter;
    }

    public void setOnProgressChangeListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Expects 0–100; the thumb moves only when the requested layout runs onMeasure.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        requestLayout();
    }


    private void drawProgressText(int progress, Canvas canvas) {
        Paint progressTextPaint = new Paint();

        //the color of text
        progressTextPaint.setColor(Color.WHITE);

        //set the text's size
        progressTextPaint.setTextSize(30);
        Paint.FontMetrics fontMetrics = progressTextPaint.getFontMetrics();
        // Subtracting half of top plus bottom from the bubble centre puts the text's vertical
        // middle on that centre. Text is fixed at size 30 and centred horizontally on the bubble.
        int baseline = (int) (thumbRect.centerY() - (fontMetrics.top / 2) - (fontMetrics.bottom / 2));
        progressTextPaint.setStyle(Paint.Style.FILL);
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(textFormatter == null ? String.valueOf(progress) :
                textFormatter.formatText(progress), thumbRect.centerX(), baseline, progressTextPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position within StyleableAttrs.ImageSeekBarView, so the indexes
        // must match that array's order. Size defaults are pixel values passed through
        // ScreenAdapter.scaleToDesign.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ImageSeekBarView);
        hasSelectedImage = a.getBoolean(3, false);
        progress = (int) a.getFloat(4, 0f);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(8, 0));
        trackBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(7, 0));
        trackHeight = ScreenAdapter.scaleToDesign(getContext(), a.getDimensionPixelSize(9, 50));
        trackWidth = ScreenAdapter.scaleToDesign(getContext(), a.getDimensionPixelSize(10, 800));
        thumbDiameter = ScreenAdapter.scaleToDesign(getContext(), a.getDimensionPixelSize(5, 50));
        touchRange = ScreenAdapter.scaleToDesign(getContext(), a.getDimensionPixelSize(6, 200));

        if (hasSelectedImage) {
            selectedHeight = ScreenAdapter.scaleToDesign(getContext(), a.getDimensionPixelSize(1, 50));
            selectedWidth = ScreenAdapter.scaleToDesign(getContext(), a.getDimensionPixelSize(2, 200));
            selectedBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(0, 0));
        } else {
            // Without a bubble, no space is reserved above the track and the padding is dropped
            // too. The track then sits at the top of the view unless the thumb is taller than it.
            verticalPadding = 0;
        }
        a.recycle();
    }
}
