package com.belvonix.cloudpc.widget.game.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.TouchPoint;
import com.belvonix.cloudpc.widget.KeyBoardView;
import com.belvonix.cloudpc.widget.KeyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Overlay that routes every touch itself: dispatchTouchEvent never calls super, so children of the
 * content view get no touch events. Each finger is matched by hit test to a RockerView, a
 * RoundView key, or a free finger that drives the mouse.
 */
public class GameKeyView extends RelativeLayout {
    /**
     * Applied only in collectViews, so changing it affects keys collected afterwards, not ones
     * already shown.
     */
    public static float KEY_ALPHA = 0.8f;
    private KeyMouseListener keyMouseListener;
    private RockerListener rockerListener;
    public KeyBoardView.KeyListener keyListener;

    private ViewGroup contentView;
    private float touchX;
    private float touchY;
    private boolean move2Send = false;

    /**
     * One entry per tracked finger, matched by pointer id; view is null for a free finger.
     */
    private ArrayList<TouchPoint> pointIndexs = new ArrayList<TouchPoint>();
    public List<RoundView> roundViews = new ArrayList<>();
    public List<RockerView> rockerViews = new ArrayList<>();
    /**
     * Number of free fingers (touches not on a key or rocker) currently down.
     */
    private int pointNum = 0;
    private float lastRoundY;
    private float lastRoundX;

    public GameKeyView(Context context) {
        super(context);
    }

    public GameKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return dispatchPointer(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The earlier content and the lists are cleared first so a second call does not keep keys from
     * an earlier layout; keys are collected before the content is attached.
     */
    public void setContentView(ViewGroup content) {
        removeView(contentView);
        contentView = content;
        // 清空按键和摇杆
        roundViews.clear();
        rockerViews.clear();
        //递归获取所有元素
        collectViews(contentView);
        addView(contentView);
    }

    public void setKeyListener(KeyBoardView.KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setKeyMouseListener(KeyMouseListener keyEventListener) {
        this.keyMouseListener = keyEventListener;
    }

    public void setRockerViewListener(RockerListener rockerListener) {
        this.rockerListener = rockerListener;
    }

    // 检查触点是否在视图范围内
    private boolean isTouchInside(View view, float x, float y) {
        // right and bottom hold the measured width and height. The box is inclusive on every edge
        // and uses getLeft/getTop, the view's position in its own parent.
        if (view == null) return false;
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getMeasuredWidth();
        int bottom = view.getMeasuredHeight();
        return y >= top && y <= top + bottom && x >= left && x <= left + right;
    }


    /**
     * Depth-first walk. A ViewGroup is only descended into, never registered itself. Leaf
     * RoundViews and RockerViews are dimmed to KEY_ALPHA and added in layout order, which is also
     * the order they are hit-tested in.
     */
    private void collectViews(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ViewGroup) {
                collectViews((ViewGroup) layout.getChildAt(i));
            } else {
                if (layout.getChildAt(i) instanceof RoundView) {
                    RoundView child = (RoundView) layout.getChildAt(i);
                    child.setAlpha(KEY_ALPHA);
                    roundViews.add(child);
                } else if (layout.getChildAt(i) instanceof RockerView) {
                    final RockerView rockerView = (RockerView) layout.getChildAt(i);
                    rockerView.setAlpha(KEY_ALPHA);
                    // Captured per rocker: 0 selects the WASD artwork and any other value the
                    // direction-stick artwork; the same value is passed to rockerListener.
                    final int rockerType = rockerView.getRockerType();
                    rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
                    rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
                        @Override
                        public void onDirection(RockerView.Direction direction) {
                            // rockerListener is read when the callback runs, so it may be set
                            // after setContentView.
                            if (rockerListener != null) {
                                rockerListener.onRockerDirection(direction, rockerType);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (rockerType == 0) {
                                rockerView.setRockBackOut(((BitmapDrawable) getResources().getDrawable(R.mipmap.rock_wasd_normal)).getBitmap());
                            } else {
                                rockerView.setRockBackOut(((BitmapDrawable) getResources().getDrawable(R.mipmap.rock_bg_out_normal)).getBitmap());
                            }
                            if (rockerListener != null) {
                                rockerListener.onRockerRelease(rockerType);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (rockerType == 0) {
                                rockerView.setRockBackOut(((BitmapDrawable) getResources().getDrawable(R.mipmap.rock_wasd_press)).getBitmap());
                            } else {
                                rockerView.setRockBackOut(((BitmapDrawable) getResources().getDrawable(R.mipmap.rock_bg_out_press)).getBitmap());
                            }
                            if (rockerListener != null) {
                                rockerListener.onRockerPress(rockerType);
                            }
                        }
                    });

                    rockerView.setOnAngleChangeListener(new RockerView.OnAngleChangeListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onAngle(double angle) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    rockerViews.add(rockerView);
                }
            }
        }
    }

    /**
     * Until a KeyMouseListener is set, returns false and handles nothing.
     */
    private boolean dispatchPointer(MotionEvent motionEvent) throws Throwable {
        int action = motionEvent.getActionMasked();
        int index = motionEvent.getActionIndex();
        // A finger keeps its pointer id for the whole gesture while indices shift as other fingers
        // lift, so entries are matched by id; pointIndex is only the index at touch-down.
        int pointId = motionEvent.getPointerId(index);
        float x = motionEvent.getX(index);
        float y = motionEvent.getY(index);
        if (keyMouseListener == null) return false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 确认触摸是否落在摇杆上
                for (RockerView view :
                        rockerViews) {
                    // Rockers are tested before keys, so where both overlap the rocker takes the
                    // finger; touchDown gets coordinates relative to the rocker.
                    if (isTouchInside(view, x, y)) {
                        view.touchDown(x - view.getX(), y - view.getY());
                        TouchPoint touchPoint = new TouchPoint();
                        touchPoint.downX = x;
                        touchPoint.downY = y;
                        touchPoint.pointIndex = index;
                        touchPoint.pointId = pointId;
                        touchPoint.view = view;
                        pointIndexs.add(touchPoint);
                        return true;
                    }
                }
                for (RoundView view : roundViews) {
                    // 遍历每一个按键，确认是否有按钮处于范围内
                    if (isTouchInside(view, x, y)) {
                        handleKeyPress(view, view.getScanCode(), motionEvent);
                        // For a fling key this touch becomes the baseline for relative cursor
                        // moves in ACTION_MOVE; lastRoundX/Y is one pair shared by all fling keys.
                        if (view.isFling()) {
                            lastRoundX = x;
                            lastRoundY = y;
                        }
                        TouchPoint touchPoint = new TouchPoint();
                        touchPoint.downX = x;
                        touchPoint.downY = y;
                        touchPoint.pointId = pointId;
                        touchPoint.pointIndex = index;
                        touchPoint.view = view;
                        pointIndexs.add(touchPoint);
                        return true;
                    }
                }
                // 否则就是触摸普通点
                pointNum++;
                // touchX/Y hold the last position reported for a free finger, the base for its
                // next relative move.
                touchX = x;
                touchY = y;
                TouchPoint touchPoint = new TouchPoint();
                touchPoint.downX = x;
                touchPoint.downY = y;
                touchPoint.pointId = pointId;
                touchPoint.pointIndex = index;
                touchPoint.view = null;
                pointIndexs.add(touchPoint);
                keyMouseListener.onPointerUp(motionEvent);
                // Set only here; cleared when a later finger presses a key, and on up or cancel.
                this.move2Send = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                for (RockerView view :
                        rockerViews) {
                    if (isTouchInside(view, x, y)) {
                        view.touchDown(x - view.getX(), y - view.getY());
                        TouchPoint touchPoint1 = new TouchPoint();
                        touchPoint1.downX = x;
                        touchPoint1.downY = y;
                        touchPoint1.pointIndex = index;
                        touchPoint1.pointId = pointId;
                        touchPoint1.view = view;
                        pointIndexs.add(touchPoint1);
                        return true;
                    }
                }
                for (RoundView view : roundViews) {
                    // 遍历每一个按键，确认是否有按钮处于范围内
                    if (isTouchInside(view, x, y)) {
                        handleKeyPress(view, view.getScanCode(), motionEvent);
                        if (view.isFling()) {
                            lastRoundX = x;
                            lastRoundY = y;
                        }
                        TouchPoint touchPoint2 = new TouchPoint();
                        touchPoint2.downX = x;
                        touchPoint2.downY = y;
                        touchPoint2.pointId = pointId;
                        touchPoint2.pointIndex = index;
                        touchPoint2.view = view;
                        pointIndexs.add(touchPoint2);
                        // A key pressed by another finger clears move2Send, so later free-finger
                        // movement is sent as cursor motion.
                        this.move2Send = false;
                        return true;
                    }
                }
                // 否则就是触摸普通点
                pointNum++;
                // A free finger that still has move2Send set is reported up when another free
                // finger joins.
                if (move2Send) {
                    keyMouseListener.onPointerUp(motionEvent);
                }
                // onPointerDown fires only for the first free finger, i.e. any other fingers down
                // are on keys or rockers.
                if (pointNum == 1) {
                    keyMouseListener.onPointerDown(motionEvent);
                }
                touchX = x;
                touchY = y;
                TouchPoint touchPoint3 = new TouchPoint();
                touchPoint3.downX = x;
                touchPoint3.downY = y;
                touchPoint3.pointId = pointId;
                touchPoint3.pointIndex = index;
                touchPoint3.view = null;
                pointIndexs.add(touchPoint3);
                break;
            case MotionEvent.ACTION_MOVE:
                // Every pointer in the event is checked against every entry; findPointerIndex
                // turns the stored id into this event's current index.
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    for (TouchPoint touchPoint1 : pointIndexs) {
                        int moveI = motionEvent.getPointerId(i);
                        if (touchPoint1.pointId == -1 || moveI != touchPoint1.pointId)
                            continue;
                        float moveX = motionEvent.getX(motionEvent.findPointerIndex(touchPoint1.pointId));
                        float moveY = motionEvent.getY(motionEvent.findPointerIndex(touchPoint1.pointId));
                        // Nothing is sent for a free finger until it moves more than 10 px in x or
                        // y from its down point. The box stays anchored there, so once the finger
                        // leaves it every later move counts.
                        if (touchPoint1.view == null) {
                            /**
                             * 普通点的移动
                             */
                            if (Math.abs(moveX - touchPoint1.downX) > 10 || Math.abs(moveY - touchPoint1.downY) > 10) {
                                // While move2Send is set and this is the only free finger, such
                                // moves report onPointerUp instead of cursor motion.
                                if (move2Send && pointNum == 1) {
                                    keyMouseListener.onPointerUp(motionEvent);
                                    continue;
                                }
                                // The cast truncates toward zero while touchX takes the unrounded
                                // position, so sub-pixel steps are dropped: 100.0 to 100.9 reports
                                // 0, and the next move is measured from 100.9.
                                int x1 = (int) (moveX - touchX);
                                int y1 = (int) (moveY - touchY);
                                // With two or more free fingers, no cursor motion is sent and the
                                // baseline stays put.
                                if (pointNum == 1) {
                                    keyMouseListener.onPointerMove(x1, y1, (int) moveX, (int) moveY);
                                    touchX = moveX;
                                    touchY = moveY;
                                }
                            }
                        } else if (touchPoint1.view instanceof KeyView) {
                            if (Math.abs(moveX - touchPoint1.downX) > 10 || Math.abs(moveY - touchPoint1.downY) > 10) {
                            }
                            // Only fling keys turn a held finger's movement into cursor motion.
                            if (!((KeyView) touchPoint1.view).isFling()) {
                                continue;
                            }
                            keyMouseListener.onPointerMove((int) (moveX - lastRoundX), (int) (moveY - lastRoundY), (int) moveX, (int) moveY);
                            lastRoundX = moveX;
                            lastRoundY = moveY;
                        } else if (touchPoint1.view instanceof RockerView) {
                            /**
                             * 摇杆按钮的移动
                             */
                            ((RockerView) touchPoint1.view).touchMove(moveX - touchPoint1.view.getX(), moveY - touchPoint1.view.getY());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Last finger lifted: the free-finger count resets, the matching entry is
                // released, then the list and move2Send are cleared.
                pointNum = 0;
                for (TouchPoint touchPoint2 : pointIndexs) {
                    if (pointId == touchPoint2.pointId) {
                        View keyView = touchPoint2.view;
                        if (keyView == null) {
                            touchX = x;
                            touchY = y;
                            keyMouseListener.onPointerUp(motionEvent);
                        } else if (keyView instanceof KeyView) {
                            handleKeyRelease(keyView, ((KeyView) keyView).getScanCode(), motionEvent);
                        } else if (keyView instanceof RockerView) {
                            ((RockerView) keyView).touchUp();
                        }
                    }
                }
                move2Send = false;
                pointIndexs.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The whole gesture ends: every finger's entry is released and removed.
                pointNum = 0;
                Iterator<TouchPoint> cancelIterator = pointIndexs.iterator();
                while (cancelIterator.hasNext()) {
                    TouchPoint cancelPoint = cancelIterator.next();
                    View keyView = cancelPoint.view;
                    if (keyView == null) {
                        touchX = x;
                        touchY = y;
                        move2Send = false;
                        keyMouseListener.onPointerUp(motionEvent);
                    } else if (keyView instanceof KeyView) {
                        handleKeyRelease(keyView, ((KeyView) keyView).getScanCode(), motionEvent);
                    } else if (keyView instanceof RockerView) {
                        ((RockerView) keyView).touchUp();
                    }
                    cancelIterator.remove();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                /**
                 * 释放已有点
                 */
                Iterator<TouchPoint> iterator = pointIndexs.iterator();
                // Stops at the first entry matching the lifted finger's id.
                while (iterator.hasNext()) {
                    TouchPoint touchPoint22 = iterator.next();
                    if (pointId == touchPoint22.pointId) {
                        if (touchPoint22.view == null) {
                            // onPointerUp fires when exactly one free finger remains after this
                            // one lifts.
                            pointNum--;
                            if (pointNum == 1) {
                                keyMouseListener.onPointerUp(motionEvent);
                            }
                            if (motionEvent.getPointerCount() < 2) {
                                keyMouseListener.onLeftButtonDown();
                                keyMouseListener.onLeftButtonUp();
                            }
                        } else if (touchPoint22.view instanceof KeyView) {
                            View keyView1 = touchPoint22.view;
                            handleKeyRelease(keyView1, ((KeyView) keyView1).getScanCode(), motionEvent);
                        } else if (touchPoint22.view instanceof RockerView) {
                            ((RockerView) touchPoint22.view).touchUp();
                        }
                        iterator.remove();
                        return true;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * A long-press key that is already latched down ignores this press; handleKeyRelease decides
     * when it lets go.
     */
    private void handleKeyPress(View keyView, int scanCode, MotionEvent event) {
        KeyView view = (KeyView) keyView;
        if (view.isLongPress()) {
            if (view.isPressDown()) {
                return;
            }
        }
        if (keyView instanceof RoundView) {
            keyView.setBackground(((RoundView) keyView).pressBackground);
        }
        // 负值扫描码由 keyMouseListener 处理，-1 忽略，其余交给 keyListener
        if (scanCode == -10) {
            keyMouseListener.onLeftButtonDown();
        } else if (scanCode == -11) {
            keyMouseListener.onRightButtonDown();
        } else if (scanCode == -20) {
            keyMouseListener.onWheelUpPress();
        } else if (scanCode == -21) {
            keyMouseListener.onWheelDownPress();
        } else if (scanCode == -30) {
            // -30 and -31 also scroll on release, so one tap scrolls twice in the same direction.
            keyMouseListener.onWheelScroll(1, event);
        } else if (scanCode == -31) {
            keyMouseListener.onWheelScroll(-1, event);
        } else if (scanCode == -40) {
            keyMouseListener.onSwitchToggle(true);
        } else if (scanCode != -1) {
            // keyListener is not checked for null; it must be set before a key with any other code
            // is pressed.
            keyListener.onKeyViewDown(view);
        }
    }

    /**
     * Long-press keys latch. The first release marks the key held and returns with no key-up or
     * background reset, and the next press is ignored. The second release clears the flag and
     * sends the key-up: tap 1 leaves the key down, tap 2 releases it.
     */
    private void handleKeyRelease(View keyView, int scanCode, MotionEvent event) {
        KeyView view = (KeyView) keyView;
        if (view.isLongPress()) {
            if (!view.isPressDown()) {
                view.setPressDown(true);
                return;
            } else {
                view.setPressDown(false);
            }
        }
        if (keyView instanceof RoundView) {
            keyView.setBackground(((RoundView) keyView).normalBackground);
        }
        if (scanCode == -10) {
            keyMouseListener.onLeftButtonUp();
        } else if (scanCode == -11) {
            keyMouseListener.onRightButtonUp();
        } else if (scanCode == -20) {
            // Both wheel press codes end with the same onWheelRelease.
            keyMouseListener.onWheelRelease();
        } else if (scanCode == -21) {
            keyMouseListener.onWheelRelease();
        } else if (scanCode == -30) {
            keyMouseListener.onWheelScroll(1, event);
        } else if (scanCode == -31) {
            keyMouseListener.onWheelScroll(-1, event);
        } else if (scanCode == -40) {
            keyMouseListener.onSwitchToggle(false);
        } else if (scanCode != -1) {
            keyListener.onKeyViewUp(view);
        }
    }


    /**
     * Receives mouse-style output: free-finger pointer events and the negative scan codes of keys.
     */
    public interface KeyMouseListener {
        void onLeftButtonDown();

        void onRightButtonDown();

        void onLeftButtonUp();

        void onRightButtonUp();

        void onPointerUp(MotionEvent motionEvent);

        void onPointerDown(MotionEvent motionEvent);

        void onPointerMove(int moveX, int moveY, int positionX, int positionY);

        void onWheelUpPress();

        void onWheelDownPress();

        void onWheelRelease();

        void onWheelScroll(int scrollY, MotionEvent motionEvent);

        void onSwitchToggle(boolean enable);
    }

    public interface RockerListener {
        /**
         * 摇杆拖动
         *
         * @param rockerType  0wasd  1方向摇杆
         */
        void onRockerDirection(RockerView.Direction direction, int rockerType);

        /**
         * rockType uses the same values as rockerType: 0 for WASD, anything else for the direction
         * stick.
         */
        void onRockerPress(int rockType);

        //0wasd 1方向摇杆
        void onRockerRelease(int rockType);
    }

}
