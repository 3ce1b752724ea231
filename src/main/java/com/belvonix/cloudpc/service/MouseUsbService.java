/*
 * Sends mouse input to a remote host as short text commands ending in '$' over a TCP socket opened
 * to the IP and mouse port from the start or bind intent. Button methods choose left or right
 * commands by the shared swapMouseButtons flag. Every command goes through sendCommand, which
 * writes on the command scheduler under the service lock. A socket error sets the public
 * disconnected flag and posts MouseMode(true) on the EventBus; commands are then dropped until
 * connect() succeeds again.
 */
package com.belvonix.cloudpc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvonix.cloudpc.entity.MouseMode;
import com.belvonix.cloudpc.utils.RemoteLog;
import com.belvonix.cloudpc.widget.game.keyboard.RemoteActivityMenuHelper;

import app.ui.support.SchedulerUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.Closeable;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

public class MouseUsbService extends Service {
    private final String logTag = MouseUsbService.class.getName();
    private String serverIp;
    /**
     * Public and set from scheduler threads; while true, sendCommand drops every command.
     */
    public boolean disconnected;
    private int mousePort;
    private Disposable connectDisposable;
    private MouseConnectionListener listener;
    private Disposable sendDisposable;
    public Socket socket;

    /**
     * With swapMouseButtons set, the primary button sends right-button commands; the release reads
     * the flag again on its own call.
     */
    public void pressPrimaryButton() {
        if (RemoteActivityMenuHelper.swapMouseButtons) {
            sendCommand("mouse,rightDown$");
        } else {
            sendCommand("mouse,leftDown$");
        }
    }

    public void releasePrimaryButton() {
        if (RemoteActivityMenuHelper.swapMouseButtons) {
            sendCommand("mouse,rightUp$");
        } else {
            sendCommand("mouse,leftUp$");
        }
    }

    public void middleClick() {
        sendCommand("mouse,middleClick$");
    }

    /**
     * Sends exactly the same command as middleClick.
     */
    public void middleClickAlt() {
        sendCommand("mouse,middleClick$");
    }

    public void pressSecondaryButton() {
        if (RemoteActivityMenuHelper.swapMouseButtons) {
            sendCommand("mouse,leftDown$");
        } else {
            sendCommand("mouse,rightDown$");
        }
    }

    public void releaseSecondaryButton() {
        if (RemoteActivityMenuHelper.swapMouseButtons) {
            sendCommand("mouse,leftUp$");
        } else {
            sendCommand("mouse,rightUp$");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        serverIp = intent.getStringExtra("outerIp");
        mousePort = intent.getIntExtra("pcOuterMousePort", 0);
        connect();
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, leaves the current socket and target in place.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        serverIp = intent.getStringExtra("outerIp");
        mousePort = intent.getIntExtra("pcOuterMousePort", 0);
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isDisposed checks make the second disposal inside releaseResources a no-op.
        if (null != sendDisposable && !sendDisposable.isDisposed()) {
            sendDisposable.dispose();
        }

        if (null != connectDisposable && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }

        releaseResources();
    }

    public class MyBinder extends Binder {

        public MouseUsbService getService() {
            // 返回当前Service对象,这样我们在客户端可以调用Service的公共方法
            return MouseUsbService.this;
        }
    }

    /**
     * Queues one write per command; the lock keeps two commands from interleaving bytes on the
     * stream. Only a SocketException marks the service disconnected. Timeouts and other errors,
     * such as a null socket before connect finishes, are printed or ignored, and that command is
     * lost.
     */
    private void sendCommand(String command) {
        if (disconnected) {
            return;
        }
        // sendDisposable keeps only the latest subscription, so onDestroy can dispose at most the
        // last queued command.
        sendDisposable = Observable.just("1")
                .observeOn(SchedulerUtils.commandScheduler())
                .subscribe(s -> {
                    synchronized (this) {
                        socket.getOutputStream().write(command.getBytes());
                        RemoteLog.logWithTag(logTag, command);
                    }
                }, throwable -> {
                    if (throwable instanceof SocketTimeoutException) {
                        throwable.printStackTrace();
                    } else if (throwable instanceof java.net.SocketException) {
                        throwable.printStackTrace();
                        notifyDisconnected();
                    }
                });
    }

    /**
     * The six values go out in argument order: moveMouse(5, -3, 0, 0, 1, 0) sends
     * mouse,move,5,-3,0,0,1,0$.
     */
    public void moveMouse(int dx, int dy, int absDx, int absDy, int vScrollTicks, int hScrollTicks) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("mouse").append(",")
                .append("move,").append(dx).append(",")
                .append(dy).append(",")
                .append(absDx).append(",")
                .append(absDy).append(",")
                .append(vScrollTicks).append(",")
                .append(hScrollTicks).append("$");
        sendCommand(stringBuilder.toString());
    }

    /**
     * Any positive count sends one up command, and zero or a negative count sends one down
     * command; the size of notches is not sent. The down command string is sent exactly as
     * written.
     */
    public void scrollWheel(final byte notches) {
        if (notches > 0) {
            sendCommand("mouse,middleScrollUp$");
        } else {
            sendCommand("mouse,middleScollDown$");
        }
    }

    /**
     * Closes the socket and disposes pending work without resetting disconnected.
     */
    public void releaseResources() {
        try {
            closeQuietly(socket);
            if (null != sendDisposable && !sendDisposable.isDisposed()) {
                sendDisposable.dispose();
            }

            if (null != connectDisposable && !connectDisposable.isDisposed()) {
                connectDisposable.dispose();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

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
     * connect() itself does not close an earlier socket, so this closes it first.
     */
    public void reconnect() {
        releaseResources();
        connect();
    }

    /**
     * Connects on the IO scheduler; the Socket constructor blocks until the connection is made or
     * fails. On failure it waits one second, then marks the service disconnected, and no retry
     * follows.
     */
    private void connect() {
        connectDisposable = Observable.just("1")
                .observeOn(SchedulerUtils.ioScheduler())
                .subscribe(s -> {
                    try {
                        socket = new Socket(serverIp, mousePort);
                        RemoteLog.logRemote("Mouse,已发起服务器连接...");
                        if (socket.isConnected()) {
                            RemoteLog.logRemote("Mouse,客户端信息：IP" + socket.getLocalAddress() + " PORT:" + socket.getLocalPort());
                            RemoteLog.logRemote("Mouse,服务器信息：IP" + socket.getInetAddress() + " PORT:" + socket.getPort());
                            if (null != listener) {
                                listener.onMouseSocketConnected();
                            }
                            socket.setTcpNoDelay(true);
                            socket.setKeepAlive(true);
                            disconnected = false;
                        }

                    } catch (Throwable tr) {
                        tr.printStackTrace();
                        RemoteLog.logRemote("Mouse,连接失败请求重新连接");
                        Thread.sleep(1000);
                        notifyDisconnected();
                    }

                }, Throwable::printStackTrace);
    }

    /**
     * Posts MouseMode(true), while the keyboard service posts MouseMode(false).
     */
    private void notifyDisconnected() {
        disconnected = true;
        EventBus.getDefault().post(new MouseMode(true));
    }

    public void setListener(MouseConnectionListener listener) {
        this.listener = listener;
    }

    public interface MouseConnectionListener{
        void onMouseSocketConnected();
    }
}
