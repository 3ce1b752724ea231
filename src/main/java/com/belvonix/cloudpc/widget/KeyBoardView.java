/*
 * An on-screen keyboard whose keys are the KeyView children of six inflated rows, all sharing one
 * touch listener that reports presses and releases to a KeyListener. Left Shift, right Shift, left
 * Ctrl and left Alt are sticky: the first press locks and keeps the key held, and a second press
 * unlocks. The release of a key with scan code -1 replays releases for every locked modifier. Caps
 * Lock sends normal presses but keeps its highlight while locked, and Shift swaps the labels of
 * rows two to five through updateKeyLabels. editMode turns all of this off, so every key acts as a
 * plain key.
 */
package com.belvonix.cloudpc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvonix.cloudpc.R;

/**
 * 自定义键盘视图
 */

public class KeyBoardView extends RelativeLayout {

    private Context context;
    /**
     * setJKeyListener must be called before any key is touched, because onKeyPress and
     * onKeyRelease are invoked on it directly.
     */
    public KeyListener listener;

    /**
     * keyAlt and keyCtrl are captured on the first press of that modifier and later used to replay
     * its release. lockingShiftKey holds whichever Shift last locked shift, for the same purpose.
     */
    private KeyView keyAlt;
    private KeyView keyCtrl;
    private KeyView lockingShiftKey;
    /**
     * Found by id in row five during initKeys. updateKeyLabels sets both backgrounds outside
     * editMode, so the layout must contain those ids.
     */
    private KeyView keyShiftRight;
    private KeyView key12;
    private View rootView;
    /**
     * Filled in initKeys from the ll_row ids; every child of each row gets the shared touch
     * listener.
     */
    public LinearLayout rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix;

    // 状态变量
    public boolean altLocked;
    public boolean ctrlLocked;
    public boolean shiftLocked;
    /**
     * Flipped on each Caps Lock press outside editMode. While it is true, the Caps Lock key keeps
     * its pressed background on release.
     */
    private boolean capsLocked;
    /**
     * When true, the modifier and Caps Lock branches are skipped on both down and up, and
     * updateKeyLabels leaves key backgrounds alone.
     */
    public boolean editMode;
    /**
     * Kept here so isClickable returns it. While it is false, the touch listener returns false for
     * every key.
     */
    private boolean clickable = true;

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // touchListener is a field initializer, so it already exists when initKeys attaches it to
        // the keys.
        initKeys();
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.clickable = clickable;
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initKeys();
    }

    public KeyBoardView(Context context) {
        super(context);
        this.context = context;
        initKeys();
    }

    public void setJKeyListener(KeyListener listener) {
        this.listener = listener;
    }

    // 监听按键事件
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the event unconsumed, so no press or release is reported.
            if (!isClickable()) return false;
            // Every row child gets this listener, so each must be a KeyView or this cast throws
            // ClassCastException.
            KeyView kv = (KeyView) view;
            // The label is the key's current text, so it follows the shifted or unshifted set
            // written by updateKeyLabels.
            String label = kv.getText().toString();
            int scanCode = kv.getScanCode();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    int location[] = new int[2];
                    view.getLocationOnScreen(location);
                    // Reported on every down before any lock handling, so even an unlocking press
                    // reaches onKeyPress.
                    listener.onKeyPress(kv, label, location);

                    if (!editMode) {
                        // Caps Lock has no early return, so each press still reaches
                        // onKeyViewDown; only the flag changes.
                        if (scanCode == KeyEvent.KEYCODE_CAPS_LOCK) {
                            if (capsLocked) {
                                capsLocked = false;
                            } else {
                                capsLocked = true;
                            }
                        } else if (scanCode == KeyEvent.KEYCODE_SHIFT_LEFT || scanCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                            // Example: a left Shift down locks and stores itself. A second down on
                            // either Shift unlocks and returns before onKeyViewDown.
                            if (lockingShiftKey == null) {
                                lockingShiftKey = kv;
                            }
                            // Shift, Ctrl and Alt are sticky. The first press locks and falls
                            // through to the highlight and onKeyViewDown. A second press unlocks and
                            // returns early, sending no key-down.
                            if (shiftLocked) {
                                shiftLocked = false;
                                return true;
                            } else {
                                shiftLocked = true;
                                lockingShiftKey = kv;
                            }
                            // Reached only when locking, since unlocking returns above, so the
                            // labels switch to the shifted set right away.
                            updateKeyLabels(shiftLocked);
                        } else if (scanCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                            if (keyCtrl == null) {
                                keyCtrl = kv;
                            }
                            if (ctrlLocked) {
                                ctrlLocked = false;
                                return true;
                            } else {
                                ctrlLocked = true;
                            }
                        } else if (scanCode == KeyEvent.KEYCODE_ALT_LEFT) {
                            if (keyAlt == null) {
                                keyAlt = kv;
                            }
                            if (altLocked) {
                                altLocked = false;
                                return true;
                            } else {
                                altLocked = true;
                            }
                        }
                    }
                    // Highlight and key-down for ordinary keys, for Caps Lock and for a modifier
                    // press that locks.
                    view.setBackgroundResource(R.drawable.shape_key_press);
                    if (listener != null) {
                        listener.onKeyViewDown(kv);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Called on every release or cancel before any lock check, so the listener
                    // gets onKeyRelease even when onKeyViewUp is withheld.
                    listener.onKeyRelease(kv);
                    // In editMode the release goes straight to the background reset and
                    // onKeyViewUp, so no modifier stays held.
                    if (!editMode) {
                        if (scanCode == KeyEvent.KEYCODE_SHIFT_LEFT || scanCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                            // While a modifier is locked its release is swallowed: there is no
                            // background reset and no onKeyViewUp, so it stays held.
                            if (shiftLocked) {
                                return true;
                            } else {
                                // Reached on the release that follows an unlock, and on replays
                                // from the -1 branch, returning rows two to five to unshifted
                                // labels.
                                updateKeyLabels(shiftLocked);
                            }
                        } else if (scanCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                            if (ctrlLocked) {
                                return true;
                            }
                        } else if (scanCode == KeyEvent.KEYCODE_ALT_LEFT) {
                            if (altLocked) {
                                return true;
                            }
                        } else if (scanCode == -1) {
                            // 重置特殊功能键
                            if (shiftLocked) {
                                // Each flag is cleared before this UP or CANCEL is replayed on the
                                // stored modifier view. That way the replay reaches the release
                                // path instead of being swallowed, resets the background and sends
                                // onKeyViewUp.
                                shiftLocked = false;
                                // Example: with Shift and Ctrl locked, the -1 key's up yields
                                // onKeyRelease and onKeyViewUp for the locking Shift, then for
                                // Ctrl, and only then onKeyViewUp for the -1 key itself.
                                touchListener.onTouch(lockingShiftKey, motionEvent);
                            }
                            if (altLocked) {
                                altLocked = false;
                                touchListener.onTouch(keyAlt, motionEvent);
                            }
                            if (ctrlLocked) {
                                ctrlLocked = false;
                                touchListener.onTouch(keyCtrl, motionEvent);
                            }
                        }
                    }
                    // Skips the background reset for keys with scan code -1 and for Caps Lock
                    // while locked. Example: the first Caps Lock press sets capsLocked, so its
                    // release keeps the pressed look; the next press clears it, and that release
                    // resets the background.
                    if (scanCode != -1 && (scanCode != KeyEvent.KEYCODE_CAPS_LOCK || !capsLocked)) {
                        view.setBackgroundResource(R.drawable.shape_key);
                    }
                    if (listener != null) {
                        listener.onKeyViewUp(kv);
                    }
                    return true;
            }
            // Move and other actions are consumed without any callback.
            return true;
        }
    };

    private void initKeys() {
        // With this view as root, the inflated rows are attached to it and inflate returns this
        // view, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard, this);

        rowOne = (LinearLayout) rootView.findViewById(R.id.ll_row1);
        rowTwo = (LinearLayout) rootView.findViewById(R.id.ll_row2);
        rowThree = (LinearLayout) rootView.findViewById(R.id.ll_row3);
        rowFour = (LinearLayout) rootView.findViewById(R.id.ll_row4);
        rowFive = (LinearLayout) rootView.findViewById(R.id.ll_row5);
        rowSix = (LinearLayout) rootView.findViewById(R.id.ll_row6);

        for (int i = 0; i < rowOne.getChildCount(); i++) {
            rowOne.getChildAt(i).setOnTouchListener(touchListener);
        }
        for (int i = 0; i < rowTwo.getChildCount(); i++) {
            rowTwo.getChildAt(i).setOnTouchListener(touchListener);
        }
        for (int i = 0; i < rowThree.getChildCount(); i++) {
            rowThree.getChildAt(i).setOnTouchListener(touchListener);
        }
        for (int i = 0; i < rowFour.getChildCount(); i++) {
            rowFour.getChildAt(i).setOnTouchListener(touchListener);
        }

        // Besides getting the listener, row five yields the right Shift and key12 views by id;
        // both stay null if those ids are absent.
        for (int i = 0; i < rowFive.getChildCount(); i++) {
            rowFive.getChildAt(i).setOnTouchListener(touchListener);
            if (rowFive.getChildAt(i).getId() == R.id.key_row5_shift) {
                keyShiftRight = (KeyView) rowFive.getChildAt(i);
            }
            else if (rowFive.getChildAt(i).getId() == R.id.key_row5_12) {
                key12 = (KeyView) rowFive.getChildAt(i);
            }
        }
        for (int i = 0; i < rowSix.getChildCount(); i++) {
            rowSix.getChildAt(i).setOnTouchListener(touchListener);
        }
    }

    /**
     * Call order per key: on down, onKeyPress, then onKeyViewDown unless the press unlocks a
     * modifier. On release, onKeyRelease, then onKeyViewUp unless a locked modifier's release is
     * swallowed.
     */
    public interface KeyListener {
        void onKeyPress(KeyView key, String label, int location[]);

        void onKeyRelease(KeyView key);

        void onKeyViewDown(KeyView kv);

        void onKeyViewUp(KeyView kv);

    }

    /**
     * Rewrites the text of rows two to five by id. true gives the shifted symbols and capitals;
     * false gives the digits, lower case and unshifted punctuation. Outside editMode it also sets
     * the backgrounds of key12 and the right Shift to match.
     */
    public void updateKeyLabels(boolean shiftDown) {
        if (shiftDown) {
            if (!editMode) {
                key12.setBackgroundResource(R.drawable.shape_key_press);
                keyShiftRight.setBackgroundResource(R.drawable.shape_key_press);
            }
            ((KeyView) findViewById(R.id.key_row2_1)).setText("~");
            ((KeyView) findViewById(R.id.key_row2_2)).setText("!");
            ((KeyView) findViewById(R.id.key_row2_3)).setText("@");
            ((KeyView) findViewById(R.id.key_row2_4)).setText("#");
            ((KeyView) findViewById(R.id.key_row2_5)).setText("$");
            ((KeyView) findViewById(R.id.key_row2_6)).setText("%");
            ((KeyView) findViewById(R.id.key_row2_7)).setText("^");
            ((KeyView) findViewById(R.id.key_row2_8)).setText("&");
            ((KeyView) findViewById(R.id.key_row2_9)).setText("*");
            ((KeyView) findViewById(R.id.key_row2_10)).setText("(");
            ((KeyView) findViewById(R.id.key_row2_11)).setText(")");
            ((KeyView) findViewById(R.id.key_row2_12)).setText("_");
            ((KeyView) findViewById(R.id.key_row2_13)).setText("+");

            ((KeyView) findViewById(R.id.key_row3_1)).setText("Q");
            ((KeyView) findViewById(R.id.key_row3_2)).setText("W");
            ((KeyView) findViewById(R.id.key_row3_3)).setText("E");
            ((KeyView) findViewById(R.id.key_row3_4)).setText("R");
            ((KeyView) findViewById(R.id.key_row3_5)).setText("T");
            ((KeyView) findViewById(R.id.key_row3_6)).setText("Y");
            ((KeyView) findViewById(R.id.key_row3_7)).setText("U");
            ((KeyView) findViewById(R.id.key_row3_8)).setText("I");
            ((KeyView) findViewById(R.id.key_row3_9)).setText("O");
            ((KeyView) findViewById(R.id.key_row3_10)).setText("P");
            ((KeyView) findViewById(R.id.key_row3_11)).setText("{");
            ((KeyView) findViewById(R.id.key_row3_12)).setText("}");
            ((KeyView) findViewById(R.id.key_row3_13)).setText("|");

            ((KeyView) findViewById(R.id.key_row4_1)).setText("A");
            ((KeyView) findViewById(R.id.key_row4_2)).setText("S");
            ((KeyView) findViewById(R.id.key_row4_3)).setText("D");
            ((KeyView) findViewById(R.id.key_row4_4)).setText("F");
            ((KeyView) findViewById(R.id.key_row4_5)).setText("G");
            ((KeyView) findViewById(R.id.key_row4_6)).setText("H");
            ((KeyView) findViewById(R.id.key_row4_7)).setText("J");
            ((KeyView) findViewById(R.id.key_row4_8)).setText("K");
            ((KeyView) findViewById(R.id.key_row4_9)).setText("L");
            ((KeyView) findViewById(R.id.key_row4_10)).setText(":");
            ((KeyView) findViewById(R.id.key_row4_11)).setText("\"");

            ((KeyView) findViewById(R.id.key_row5_1)).setText("Z");
            ((KeyView) findViewById(R.id.key_row5_2)).setText("X");
            ((KeyView) findViewById(R.id.key_row5_3)).setText("C");
            ((KeyView) findViewById(R.id.key_row5_4)).setText("V");
            ((KeyView) findViewById(R.id.key_row5_5)).setText("B");
            ((KeyView) findViewById(R.id.key_row5_6)).setText("N");
            ((KeyView) findViewById(R.id.key_row5_7)).setText("M");
            ((KeyView) findViewById(R.id.key_row5_8)).setText("<");
            ((KeyView) findViewById(R.id.key_row5_9)).setText(">");
            ((KeyView) findViewById(R.id.key_row5_10)).setText("?");
        } else {
            // Backgrounds reset to the normal shape only outside editMode, while labels change in
            // either mode.
            if (!editMode) {
                key12.setBackgroundResource(R.drawable.shape_key);
                keyShiftRight.setBackgroundResource(R.drawable.shape_key);
            }
            ((KeyView) findViewById(R.id.key_row2_1)).setText("`");
            ((KeyView) findViewById(R.id.key_row2_2)).setText("1");
            ((KeyView) findViewById(R.id.key_row2_3)).setText("2");
            ((KeyView) findViewById(R.id.key_row2_4)).setText("3");
            ((KeyView) findViewById(R.id.key_row2_5)).setText("4");
            ((KeyView) findViewById(R.id.key_row2_6)).setText("5");
            ((KeyView) findViewById(R.id.key_row2_7)).setText("6");
            ((KeyView) findViewById(R.id.key_row2_8)).setText("7");
            ((KeyView) findViewById(R.id.key_row2_9)).setText("8");
            ((KeyView) findViewById(R.id.key_row2_10)).setText("9");
            ((KeyView) findViewById(R.id.key_row2_11)).setText("0");
            ((KeyView) findViewById(R.id.key_row2_12)).setText("-");
            ((KeyView) findViewById(R.id.key_row2_13)).setText("=");

            ((KeyView) findViewById(R.id.key_row3_1)).setText("q");
            ((KeyView) findViewById(R.id.key_row3_2)).setText("w");
            ((KeyView) findViewById(R.id.key_row3_3)).setText("e");
            ((KeyView) findViewById(R.id.key_row3_4)).setText("r");
            ((KeyView) findViewById(R.id.key_row3_5)).setText("t");
            ((KeyView) findViewById(R.id.key_row3_6)).setText("y");
            ((KeyView) findViewById(R.id.key_row3_7)).setText("u");
            ((KeyView) findViewById(R.id.key_row3_8)).setText("i");
            ((KeyView) findViewById(R.id.key_row3_9)).setText("o");
            ((KeyView) findViewById(R.id.key_row3_10)).setText("p");
            ((KeyView) findViewById(R.id.key_row3_11)).setText("[");
            ((KeyView) findViewById(R.id.key_row3_12)).setText("]");
            ((KeyView) findViewById(R.id.key_row3_13)).setText("\\");


            ((KeyView) findViewById(R.id.key_row4_1)).setText("a");
            ((KeyView) findViewById(R.id.key_row4_2)).setText("s");
            ((KeyView) findViewById(R.id.key_row4_3)).setText("d");
            ((KeyView) findViewById(R.id.key_row4_4)).setText("f");
            ((KeyView) findViewById(R.id.key_row4_5)).setText("g");
            ((KeyView) findViewById(R.id.key_row4_6)).setText("h");
            ((KeyView) findViewById(R.id.key_row4_7)).setText("j");
            ((KeyView) findViewById(R.id.key_row4_8)).setText("k");
            ((KeyView) findViewById(R.id.key_row4_9)).setText("l");
            ((KeyView) findViewById(R.id.key_row4_10)).setText(";");
            ((KeyView) findViewById(R.id.key_row4_11)).setText("'");

            ((KeyView) findViewById(R.id.key_row5_1)).setText("z");
            ((KeyView) findViewById(R.id.key_row5_2)).setText("x");
            ((KeyView) findViewById(R.id.key_row5_3)).setText("c");
            ((KeyView) findViewById(R.id.key_row5_4)).setText("v");
            ((KeyView) findViewById(R.id.key_row5_5)).setText("b");
            ((KeyView) findViewById(R.id.key_row5_6)).setText("n");
            ((KeyView) findViewById(R.id.key_row5_7)).setText("m");
            ((KeyView) findViewById(R.id.key_row5_8)).setText(",");
            ((KeyView) findViewById(R.id.key_row5_9)).setText(".");
            ((KeyView) findViewById(R.id.key_row5_10)).setText("/");
        }
    }



    /**
     * Touches that land on the keyboard itself, such as gaps between keys, are consumed here so
     * they do not reach views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
