/*
 * Forwards key presses to a remote host as text keyboard reports over a TCP socket opened to the
 * IP and port given in the start or bind intent. Callers use sendKey, which drops repeated downs
 * and queues each event on the IO scheduler. There dispatchKey sends modifier keys to
 * updateModifierKey and all other keys to updateKeyState. Both keep two sorted sets of held
 * Android key codes, rebuild the modifier byte and six key slots from them through toHidCode, and
 * write one "keyboard,mods,k1,...,k6$" report per change. connect must run first because it
 * creates the sets and the socket; failures set the disconnected flag and post a MouseMode event
 * on the EventBus.
 */
package com.belvonix.cloudpc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.KeyEvent;

import com.belvonix.cloudpc.entity.MouseMode;
import com.belvonix.cloudpc.utils.RemoteLog;

import app.ui.support.SchedulerUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class KeyBoardUsbService extends Service {
    private final String logTag = KeyBoardUsbService.class.getName();
    private Disposable keyDownDisposable;
    private Disposable keyEventDisposable;
    private Disposable connectDisposable;
    private Disposable tapDisposable;
    private Disposable pressDisposable;
    private String serverIp;
    private int keyboardPort;
    /**
     * Replaced on every connect() and closed by releaseResources(); each report write goes through
     * whatever socket this field holds at that moment.
     */
    public Socket socket;
    /**
     * Held non-modifier Android key codes. A TreeSet iterates in ascending key-code order, so slot
     * order follows the code, not press order: holding B and then pressing A puts A in firstKey.
     * Created by connect(), so it is null until the first connection attempt runs; updateKeyState
     * caps it at six entries.
     */
    private volatile Set<Integer> pressedKeys;
    /**
     * The six slots and the modifier byte hold the last report built; each update rewrites them
     * under the service lock before writing.
     */
    private volatile byte firstKey = 0;
    private volatile byte secondKey = 0;
    private volatile byte thirdKey = 0;
    private volatile byte fourthKey = 0;
    private volatile byte fifthKey = 0;
    private volatile byte sixthKey = 0;
    private volatile byte modifiers = 0;//功能按键
    private volatile Set<Integer> modifierKeys;//功能按键集合
    /**
     * Set by notifyDisconnected() and cleared only after connect() gets a socket; while true,
     * sendKey drops every event.
     */
    private boolean disconnected;
    /**
     * Called from the scheduler thread that connect() runs on, once the socket is up.
     */
    private KeyBoardConnectionListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        // A missing port extra becomes 0. Binding and starting both call connect(), and each call
        // opens a new socket that closes and replaces the one in the field.
        serverIp = intent.getStringExtra("outerIp");
        keyboardPort = intent.getIntExtra("pcOuterKeyBoardPort", 0);
        connect();
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service without one, skips the reconnect
        // and keeps the existing socket and target.
        if (intent != null) {
            serverIp = intent.getStringExtra("outerIp");
            keyboardPort = intent.getIntExtra("pcOuterKeyBoardPort", 0);
            connect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Closes the socket and disposes pending work; the key sets and slot fields are left as
        // they are.
        super.onDestroy();
        releaseResources();
    }

    public class MyBinder extends Binder {

        public KeyBoardUsbService getService() {
            // 返回当前Service对象,这样我们在客户端可以调用Service的公共方法
            return KeyBoardUsbService.this;
        }
    }

    // Android键码转换为HID键码,修饰键返回对应的修饰位
    public byte toHidCode(int androidKeyCode) {
        // Modifier codes return single bits that share values with ordinary usage codes (left Alt
        // and A both give 0x04), so callers must route modifiers separately, as dispatchKey does.
        // ORing the bits yields the modifier byte, e.g. left Ctrl 0x01 with right Shift 0x20 gives
        // 0x21, sent as 33. Any key not listed gives 0, which leaves its slot as 0 in the report.
        switch (androidKeyCode) {
            case KeyEvent.KEYCODE_CTRL_LEFT:
                return (byte) 0x01;
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return (byte) 0x10;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                return (byte) 0x02;
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return (byte) 0x20;
            case KeyEvent.KEYCODE_ALT_LEFT:
                return (byte) 0x04;
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return (byte) 0x40;
            case KeyEvent.KEYCODE_A:
                return (byte) 0x04;
            case KeyEvent.KEYCODE_B:
                return (byte) 0x05;
            case KeyEvent.KEYCODE_C:
                return (byte) 0x06;
            case KeyEvent.KEYCODE_D:
                return (byte) 0x07;
            case KeyEvent.KEYCODE_E:
                return (byte) 0x08;
            case KeyEvent.KEYCODE_F:
                return (byte) 0x09;
            case KeyEvent.KEYCODE_G:
                return (byte) 0x0a;
            case KeyEvent.KEYCODE_H:
                return (byte) 0x0b;
            case KeyEvent.KEYCODE_I:
                return (byte) 0x0c;
            case KeyEvent.KEYCODE_J:
                return (byte) 0x0d;
            case KeyEvent.KEYCODE_K:
                return (byte) 0x0e;
            case KeyEvent.KEYCODE_L:
                return (byte) 0x0f;
            case KeyEvent.KEYCODE_M:
                return (byte) 0x10;
            case KeyEvent.KEYCODE_N:
                return (byte) 0x11;
            case KeyEvent.KEYCODE_O:
                return (byte) 0x12;
            case KeyEvent.KEYCODE_P:
                return (byte) 0x13;
            case KeyEvent.KEYCODE_Q:
                return (byte) 0x14;
            case KeyEvent.KEYCODE_R:
                return (byte) 0x15;
            case KeyEvent.KEYCODE_S:
                return (byte) 0x16;
            case KeyEvent.KEYCODE_T:
                return (byte) 0x17;
            case KeyEvent.KEYCODE_U:
                return (byte) 0x18;
            case KeyEvent.KEYCODE_V:
                return (byte) 0x19;
            case KeyEvent.KEYCODE_W:
                return (byte) 0x1a;
            case KeyEvent.KEYCODE_X:
                return (byte) 0x1b;
            case KeyEvent.KEYCODE_Y:
                return (byte) 0x1c;
            case KeyEvent.KEYCODE_Z:
                return (byte) 0x1d;
            case KeyEvent.KEYCODE_1:
                return (byte) 0x1e;
            case KeyEvent.KEYCODE_2:
                return (byte) 0x1f;
            case KeyEvent.KEYCODE_3:
                return (byte) 0x20;
            case KeyEvent.KEYCODE_4:
                return (byte) 0x21;
            case KeyEvent.KEYCODE_5:
                return (byte) 0x22;
            case KeyEvent.KEYCODE_6:
                return (byte) 0x23;
            case KeyEvent.KEYCODE_7:
                return (byte) 0x24;
            case KeyEvent.KEYCODE_8:
                return (byte) 0x25;
            case KeyEvent.KEYCODE_9:
                return (byte) 0x26;
            case KeyEvent.KEYCODE_0:
                return (byte) 0x27;
            case KeyEvent.KEYCODE_ENTER:
                return (byte) 0x28;
            case KeyEvent.KEYCODE_ESCAPE:
                return (byte) 0x29;
            case KeyEvent.KEYCODE_DEL:
                return (byte) 0x2a;
            case KeyEvent.KEYCODE_TAB:
                return (byte) 0x2b;
            case KeyEvent.KEYCODE_SPACE:
                return (byte) 0x2c;
            case KeyEvent.KEYCODE_MINUS:
                return (byte) 0x2d;
            case KeyEvent.KEYCODE_EQUALS:
                return (byte) 0x2e;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return (byte) 0x2f;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return (byte) 0x30;
            case KeyEvent.KEYCODE_BACKSLASH:
                return (byte) 0x31;
            case KeyEvent.KEYCODE_SEMICOLON:
                return (byte) 0x33;
            case KeyEvent.KEYCODE_APOSTROPHE:
                return (byte) 0x34;
            case KeyEvent.KEYCODE_GRAVE:
                return (byte) 0x35;
            case KeyEvent.KEYCODE_COMMA:
                return (byte) 0x36;
            case KeyEvent.KEYCODE_PERIOD:
                return (byte) 0x37;
            case KeyEvent.KEYCODE_SLASH:
                return (byte) 0x38;
            case KeyEvent.KEYCODE_CAPS_LOCK:
                return (byte) 0x39;
            // From here the literals are int constants that the compiler narrows to byte; all are
            // below 0x80, so every sent value stays positive.
            case KeyEvent.KEYCODE_F1:
                return 0x3a;
            case KeyEvent.KEYCODE_F2:
                return 0x3b;
            case KeyEvent.KEYCODE_F3:
                return 0x3c;
            case KeyEvent.KEYCODE_F4:
                return 0x3d;
            case KeyEvent.KEYCODE_F5:
                return 0x3e;
            case KeyEvent.KEYCODE_F6:
                return 0x3f;
            case KeyEvent.KEYCODE_F7:
                return 0x40;
            case KeyEvent.KEYCODE_F8:
                return 0x41;
            case KeyEvent.KEYCODE_F9:
                return 0x42;
            case KeyEvent.KEYCODE_F10:
                return 0x43;
            case KeyEvent.KEYCODE_F11:
                return 0x44;
            case KeyEvent.KEYCODE_F12:
                return 0x45;
            case KeyEvent.KEYCODE_MENU:
                return 0x65;
            case KeyEvent.KEYCODE_INSERT:
                return 0x49;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return 0x4a;
            case KeyEvent.KEYCODE_PAGE_UP:
                return 0x4b;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return 0x4c;
            case KeyEvent.KEYCODE_MOVE_END:
                return 0x4d;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return 0x4e;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 0x4f;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 0x50;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 0x51;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 0x52;
            case KeyEvent.KEYCODE_NUM_LOCK:
                return 0x53;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                return 0x54;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                return 0x55;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return 0x56;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return 0x57;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return 0x58;
            case KeyEvent.KEYCODE_NUMPAD_1:
                return 0x59;
            case KeyEvent.KEYCODE_NUMPAD_2:
                return 0x5a;
            case KeyEvent.KEYCODE_NUMPAD_3:
                return 0x5b;
            case KeyEvent.KEYCODE_NUMPAD_4:
                return 0x5c;
            case KeyEvent.KEYCODE_NUMPAD_5:
                return 0x5d;
            case KeyEvent.KEYCODE_NUMPAD_6:
                return 0x5e;
            case KeyEvent.KEYCODE_NUMPAD_7:
                return 0x5f;
            case KeyEvent.KEYCODE_NUMPAD_8:
                return 0x60;
            case KeyEvent.KEYCODE_NUMPAD_9:
                return 0x61;
            case KeyEvent.KEYCODE_NUMPAD_0:
                return 0x62;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                return 0x63;
            default:
                return 0;
        }
    }

    /**
     * Handles a modifier press or release. A press of a modifier already in modifierKeys does
     * nothing. Otherwise the whole report, modifiers and key slots, is rebuilt from both sets and
     * written, so the modifier byte always matches modifierKeys at send time.
     */
    private void updateModifierKey(int keyCode, boolean isDown) throws IOException {
        if (isDown && !modifierKeys.contains(keyCode)) {
            int index = 0;
            // The rebuild and write run under the lock so a concurrent updateKeyState on another
            // scheduler thread cannot interleave its slot writes with this one.
            synchronized (this) {
                modifierKeys.add(keyCode);
                // Slots are zeroed first so values left from an earlier report, for example after
                // releaseAll emptied the set, are not sent again.
                firstKey = 0;
                secondKey = 0;
                thirdKey = 0;
                fourthKey = 0;
                fifthKey = 0;
                sixthKey = 0;
                modifiers = 0;
                Iterator<Integer> modifierKeyIterator = modifierKeys.iterator();
                while (modifierKeyIterator.hasNext()) {
                    // Each held modifier contributes its bit; left Ctrl and left Shift held
                    // together give 0x01 | 0x02 = 3.
                    modifiers = (byte) (modifiers | toHidCode(modifierKeyIterator.next()));
                }

                Iterator<Integer> keyIterator = pressedKeys.iterator();
                while (keyIterator.hasNext()) {
                    // The n-th key in ascending key-code order goes to slot n; past the sixth, the
                    // default branch still advances the iterator so the loop ends.
                    switch (index) {
                        case 0:
                            firstKey = toHidCode(keyIterator.next());
                            break;
                        case 1:
                            secondKey = toHidCode(keyIterator.next());
                            break;
                        case 2:
                            thirdKey = toHidCode(keyIterator.next());
                            break;
                        case 3:
                            fourthKey = toHidCode(keyIterator.next());
                            break;
                        case 4:
                            fifthKey = toHidCode(keyIterator.next());
                            break;
                        case 5:
                            sixthKey = toHidCode(keyIterator.next());
                            break;
                        default:
                            keyIterator.next();
                            break;
                    }
                    index++;

                }
                // Bytes widen to int when appended, so each field is decimal text: left Shift held
                // with A gives keyboard,2,4,0,0,0,0,0$.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("keyboard").append(",")
                        .append((int) modifiers).append(",")
                        .append((firstKey)).append(",")
                        .append((secondKey)).append(",")
                        .append((thirdKey)).append(",")
                        .append((fourthKey)).append(",")
                        .append((fifthKey)).append(",")
                        .append((sixthKey)).append("$");
                // Written inside the lock, so reports from different threads go out whole and in
                // the order of the state changes. getBytes uses the platform default charset,
                // which encodes this ASCII text as one byte per character.
                socket.getOutputStream().write(stringBuilder.toString().getBytes());
                RemoteLog.logWithTag(logTag, "Down" + stringBuilder.toString());
            }
        } else if (!isDown) {
            synchronized (this) {
                firstKey = 0;
                secondKey = 0;
                thirdKey = 0;
                fourthKey = 0;
                fifthKey = 0;
                sixthKey = 0;
                modifiers = 0;
                // Removing a modifier that was not held changes nothing, yet the report is still
                // rebuilt and sent.
                modifierKeys.remove(keyCode);
                Iterator<Integer> modifierKeyIterator = modifierKeys.iterator();
                while (modifierKeyIterator.hasNext()) {
                    modifiers = (byte) (modifiers | toHidCode(modifierKeyIterator.next()));
                }

                Iterator<Integer> keyIterator = pressedKeys.iterator();
                int index = 0;
                while (keyIterator.hasNext()) {
                    switch (index) {
                        case 0:
                            firstKey = toHidCode(keyIterator.next());
                            break;
                        case 1:
                            secondKey = toHidCode(keyIterator.next());
                            break;
                        case 2:
                            thirdKey = toHidCode(keyIterator.next());
                            break;
                        case 3:
                            fourthKey = toHidCode(keyIterator.next());
                            break;
                        case 4:
                            fifthKey = toHidCode(keyIterator.next());
                            break;
                        case 5:
                            sixthKey = toHidCode(keyIterator.next());
                            break;
                        default:
                            keyIterator.next();
                            break;
                    }
                    index++;

                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("keyboard").append(",")
                        .append((int) modifiers).append(",")
                        .append((firstKey)).append(",")
                        .append((secondKey)).append(",")
                        .append((thirdKey)).append(",")
                        .append((fourthKey)).append(",")
                        .append((fifthKey)).append(",")
                        .append((sixthKey)).append("$");
                socket.getOutputStream().write(stringBuilder.toString().getBytes());
                RemoteLog.logWithTag(logTag, "up" + stringBuilder.toString());
            }
        }
    }

    /**
     * Handles a non-modifier key. A press adds the key only when it is new and fewer than six keys
     * are held; a seventh key is dropped with no report. A release rebuilds from the remaining
     * keys. The current modifier byte is reused here and never recomputed.
     */
    private void updateKeyState(int currentKeyCode, boolean isDown) throws IOException {
        if (isDown) {
            if (!pressedKeys.contains(currentKeyCode) && pressedKeys.size() < 6) {
                synchronized (this) {
                    pressedKeys.add(currentKeyCode);
                    // Unlike the release branch, slots are not cleared on a press, so only slots 0
                    // to size-1 are rewritten and higher slots keep their previous values.
                    // Example: A held, then B pressed, gives firstKey 4 and secondKey 5.
                    int index = 0;
                    Iterator<Integer> keyIterator = pressedKeys.iterator();
                    while (keyIterator.hasNext()) {
                        switch (index) {
                            case 0:
                                firstKey = toHidCode(keyIterator.next());
                                break;
                            case 1:
                                secondKey = toHidCode(keyIterator.next());
                                break;
                            case 2:
                                thirdKey = toHidCode(keyIterator.next());
                                break;
                            case 3:
                                fourthKey = toHidCode(keyIterator.next());
                                break;
                            case 4:
                                fifthKey = toHidCode(keyIterator.next());
                                break;
                            case 5:
                                sixthKey = toHidCode(keyIterator.next());
                                break;
                            default:
                                keyIterator.next();
                                break;
                        }
                        index++;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("keyboard").append(",")
                            .append((int) modifiers).append(",")
                            .append((firstKey)).append(",")
                            .append((secondKey)).append(",")
                            .append((thirdKey)).append(",")
                            .append((fourthKey)).append(",")
                            .append((fifthKey)).append(",")
                            .append((sixthKey)).append("$");

                    socket.getOutputStream().write(stringBuilder.toString().getBytes());
                    RemoteLog.logWithTag(logTag, "down" + stringBuilder.toString());
                }
            }
        } else {
            // Slots are cleared under the lock before the rebuild. When the released key was not
            // held, no report is written.
            // With the cap of six kept by the down branch, the size test always holds.
            if (pressedKeys.contains(currentKeyCode) && pressedKeys.size() <= 6) {
                synchronized (this) {
                    pressedKeys.remove(currentKeyCode);
                    firstKey = 0;
                    secondKey = 0;
                    thirdKey = 0;
                    fourthKey = 0;
                    fifthKey = 0;
                    sixthKey = 0;
                    int index = 0;
                    Iterator<Integer> keyIterator = pressedKeys.iterator();
                    while (keyIterator.hasNext()) {
                        switch (index) {
                            case 0:
                                firstKey = toHidCode(keyIterator.next());
                                break;
                            case 1:
                                secondKey = toHidCode(keyIterator.next());
                                break;
                            case 2:
                                thirdKey = toHidCode(keyIterator.next());
                                break;
                            case 3:
                                fourthKey = toHidCode(keyIterator.next());
                                break;
                            case 4:
                                fifthKey = toHidCode(keyIterator.next());
                                break;
                            case 5:
                                sixthKey = toHidCode(keyIterator.next());
                                break;
                            default:
                                keyIterator.next();
                                break;
                        }
                        index++;

                    }
                    // Example: with A and B held and A released, B moves to firstKey and the
                    // report becomes keyboard,<mods>,5,0,0,0,0,0$.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("keyboard").append(",")
                            .append((int) modifiers).append(",")
                            .append((firstKey)).append(",")
                            .append((secondKey)).append(",")
                            .append((thirdKey)).append(",")
                            .append((fourthKey)).append(",")
                            .append((fifthKey)).append(",")
                            .append((sixthKey)).append("$");

                    socket.getOutputStream().write(stringBuilder.toString().getBytes());
                    RemoteLog.logWithTag(logTag, "up" + stringBuilder.toString());
                }
            }
        }
    }

    /**
     * Sends the six left and right Ctrl, Alt and Shift codes to the modifier set and every other
     * code, unmapped ones included, to the key set. It runs on the IO scheduler thread, and an
     * IOException from the socket write propagates to the subscriber's error handler in sendKey.
     */
    private void dispatchKey(int keyCode, boolean isDown) throws IOException {
        if (KeyEvent.KEYCODE_CTRL_LEFT == keyCode || KeyEvent.KEYCODE_CTRL_RIGHT == keyCode
                || KeyEvent.KEYCODE_ALT_LEFT == keyCode || KeyEvent.KEYCODE_ALT_RIGHT == keyCode
                || KeyEvent.KEYCODE_SHIFT_LEFT == keyCode || KeyEvent.KEYCODE_SHIFT_RIGHT == keyCode) {
            updateModifierKey(keyCode, isDown);
        } else {
            updateKeyState(keyCode, isDown);
        }
    }

    /**
     * Lifts every ordinary key on the remote by sending a report with the current modifier byte
     * and six zero slots. It returns early when no ordinary key is held, so modifiers alone are
     * never released here; modifierKeys and the slot fields are left unchanged.
     */
    public void releaseAll() {
        if (pressedKeys.size() == 0) {
            return;
        }
        synchronized (this) {
            pressedKeys.clear();
        }
        // The write runs on the IO scheduler outside the service lock. Socket errors are only
        // printed and do not set disconnected, unlike in sendKey. Assigning keyEventDisposable
        // replaces the handle of any pending key-up subscription.
        keyEventDisposable = Observable.just("1")
                .observeOn(SchedulerUtils.ioScheduler())
                .subscribe(s -> {

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("keyboard")
                            .append(",")
                            .append((int) modifiers)
                            .append(",")
                            .append("0")
                            .append(",")
                            .append("0")
                            .append(",")
                            .append("0")
                            .append(",")
                            .append("0")
                            .append(",")
                            .append("0")
                            .append(",")
                            .append("0")
                            .append("$");
                    socket.getOutputStream().write(stringBuilder.toString().getBytes());
                }, throwable -> {
                    if (throwable instanceof SocketTimeoutException) {
                        throwable.printStackTrace();
                    } else if (throwable instanceof java.net.SocketException) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Public entry for Android key events. It returns at once; the state change and write happen
     * later on the IO scheduler, with one subscription per event.
     */
    public void sendKey(int keyCode, boolean isDown) {
        if (disconnected) {
            return;
        }
        // Repeated downs of a held key, such as auto-repeat, are dropped here so no duplicate
        // report is sent. The check is skipped for keyCode -1 and while the sets are still null;
        // in the null case dispatchKey throws a NullPointerException, which reaches the error
        // handler and marks the service disconnected.
        if (isDown && pressedKeys != null && keyCode != -1 && modifierKeys != null) {
            if (pressedKeys.contains(keyCode) || modifierKeys.contains(keyCode)) {
                return;
            }
        }
        RemoteLog.logWithTag(logTag, "isDown:" + isDown + "keycode:" + keyCode);
        if (isDown) {
            // Downs and ups differ only in which field keeps the disposable. Each field holds only
            // the latest subscription, so releaseResources can dispose at most one pending event
            // of each kind.
            keyDownDisposable = Observable.just("1")
                    .observeOn(SchedulerUtils.ioScheduler())
                    .subscribe(s -> {
                        dispatchKey(keyCode, isDown);
                    }, throwable -> {
                        if (throwable instanceof SocketTimeoutException) {
                            throwable.printStackTrace();
                        } else if (throwable instanceof java.net.SocketException) {
                            throwable.printStackTrace();
                        }
                        // Any failure, not only a socket error, marks the service disconnected and
                        // posts the event; later calls are dropped until connect() succeeds.
                        notifyDisconnected();
                    });
        } else {
            keyEventDisposable = Observable.just("1")
                    .observeOn(SchedulerUtils.ioScheduler())
                    .subscribe(s -> {
                        dispatchKey(keyCode, isDown);
                    }, throwable -> {
                        if (throwable instanceof SocketTimeoutException) {
                            throwable.printStackTrace();
                        } else if (throwable instanceof java.net.SocketException) {
                            throwable.printStackTrace();
                        }
                        notifyDisconnected();
                    });
        }
    }

    /**
     * Sends a fixed chord and its release, bypassing the key sets and the disconnected flag.
     * Modifier 3 is left Ctrl plus left Shift (0x01 | 0x02 in toHidCode), and 41 is 0x29, the
     * Escape code. The all-zero report that follows releases everything on the remote, whatever
     * the sets still hold.
     */
    public void pressEscape() {
        tapDisposable = Observable.just("")
                .observeOn(SchedulerUtils.ioScheduler())
                .subscribe(s -> {
                    if (null != socket && socket.isConnected()) {
                        socket.getOutputStream().write("keyboard,3,41,0,0,0,0,0$".getBytes());
                        // The sleep blocks this scheduler thread for 150 ms between the press and
                        // release reports.
                        Thread.sleep(150);
                        socket.getOutputStream().write("keyboard,0,0,0,0,0,0,0$".getBytes());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same pattern as pressEscape, with modifier 4, the left Alt bit, and key 43, the 0x2b Tab
     * code.
     */
    public void pressTab() {
        pressDisposable = Observable.just("")
                .observeOn(SchedulerUtils.ioScheduler())
                .subscribe(s -> {
                    if (null != socket && socket.isConnected()) {
                        socket.getOutputStream().write("keyboard,4,43,0,0,0,0,0$".getBytes());
                        Thread.sleep(150);
                        socket.getOutputStream().write("keyboard,0,0,0,0,0,0,0$".getBytes());
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * Opens the socket on the IO scheduler. It first replaces both key sets with empty ones,
     * dropping any held-key state, and closes the previous socket. The Socket constructor blocks
     * until the TCP connection is made or fails.
     */
    private void connect() {
        connectDisposable = Observable.just("1")
                .observeOn(SchedulerUtils.ioScheduler())
                .subscribe(s -> {
                    try {
                        pressedKeys = new TreeSet<>();
                        modifierKeys = new TreeSet<>();
                        closeQuietly(socket);
                        socket = new Socket(serverIp, keyboardPort);
                        // Requests a 512-byte send buffer; the system treats the size as a hint
                        // and may adjust it.
                        socket.setSendBufferSize(512);
                        RemoteLog.logRemote("KeyBoard,已发起服务器连接...");
                        if (socket.isConnected()) {
                            RemoteLog.logRemote("KeyBoard,客户端信息：IP" + socket.getLocalAddress() + " PORT:" + socket.getLocalPort());
                            RemoteLog.logRemote("KeyBoard,服务器信息：IP" + socket.getInetAddress() + " PORT:" + socket.getPort());
                            // The listener runs before TCP_NODELAY, keep-alive and the flag reset
                            // below. During the callback, disconnected may still be true from an
                            // earlier failure, and sendKey would then drop events.
                            if (null != listener) {
                                listener.onConnected();
                            }
                            socket.setTcpNoDelay(true);
                            socket.setKeepAlive(true);
                            disconnected = false;
                        }

                    } catch (Throwable tr) {
                        // Any failure, such as a refused connection or an unresolved host, is
                        // logged. After a one-second pause the service is marked disconnected; no
                        // retry is made here, so reconnect() must be called.
                        tr.printStackTrace();
                        RemoteLog.logRemote("KeyBoard,连接失败请求重新连接");
                        Thread.sleep(1000);
                        notifyDisconnected();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sets the flag that makes sendKey drop events and posts MouseMode(false) on the default
     * EventBus.
     */
    private void notifyDisconnected() {
        disconnected = true;
        EventBus.getDefault().post(new MouseMode(false));
    }

    /**
     * Closes the socket first, so a write blocked on another thread fails with a socket error,
     * then disposes each pending subscription. The flag, key sets and slots are not reset;
     * connect() recreates the sets.
     */
    public void releaseResources() {
        try {
            closeQuietly(socket);
            if (null != connectDisposable && !connectDisposable.isDisposed()) {
                connectDisposable.dispose();
            }
            if (null != keyDownDisposable && !keyDownDisposable.isDisposed()) {
                keyDownDisposable.dispose();
            }
            if (null != keyEventDisposable && !keyEventDisposable.isDisposed()) {
                keyEventDisposable.dispose();
            }
            if (null != tapDisposable && !tapDisposable.isDisposed()) {
                tapDisposable.dispose();
            }
            if (null != pressDisposable && !pressDisposable.isDisposed()) {
                pressDisposable.dispose();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes each non-null argument and prints, rather than throws, any failure, so shutdown
     * continues past a stream that fails to close.
     */
    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setListener(KeyBoardConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Closes and disposes everything, then starts a fresh connection using the last IP and port
     * taken from an intent.
     */
    public void reconnect(){
        releaseResources();
        connect();
    }

    /**
     * Notified from connect() only on success; failures arrive only as the MouseMode event.
     */
    public interface KeyBoardConnectionListener {
        void onConnected();
    }

}
