/*
 * Keeps a TCP connection to a remote PC whose address, token and USB ports arrive as intent extras
 * in onBind or onStartCommand. connect() retries on a worker scheduler until a socket opens,
 * writes the token, waits for a listener and then stays in receiveMessages. receiveMessages splits
 * '$'-terminated JSON replies and dispatches each to the ConnectCallback on the main thread.
 * Outgoing commands are built as JSON plus '$' and written by sendMessage under a lock on the
 * service. A successful online reply starts a 15-second heartbeat; disconnect closes the socket
 * and disposes the streams, and restart chains disconnect and connect.
 */
package com.belvonix.cloudpc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.CursorInfo;
import com.belvonix.cloudpc.entity.MouseMode;
import com.belvonix.cloudpc.entity.ResponseMessage;
import com.belvonix.cloudpc.utils.RemoteLog;

import app.ui.support.SchedulerUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectService extends Service {


    /**
     * Returns the current socket field, which is null before the first connection attempt and may
     * refer to a socket already closed by disconnect or by a failed attempt.
     */
    public Socket getSocket() {
        return socket;
    }

    /**
     * Callbacks for the PC's replies; receiveMessages invokes them on the Android main thread, one
     * call per '$'-terminated message.
     */
    public interface ConnectCallback {
        void onTokenValidated();

        void onServerError();

        void onQualityChanged();

        void onMouseConnected();

        void onKeyboardConnected();

        void onMouseCursorIconChanged(CursorInfo cursorMessage);

        void onMousePlaceChanged(CursorInfo cursorMessage);

        void onHideSelfMouseGameChanged(CursorInfo cursorMessage);

        void onHideSelfMouseChanged(CursorInfo cursorMessage);

        void onOnlineFailed();

        void onOnlineSucceeded();

    }

    /**
     * Returned from onBind so a client in the same process can reach this service instance and
     * call setListener and the request methods.
     */
    public class MyBinder extends Binder {
        public ConnectService getService() {
            return ConnectService.this;
        }
    }

    private Socket socket;
    private String token;
    /**
     * Each holds only the latest subscription of its kind; sendMessage and receiveMessages replace
     * theirs on every message, so disconnect can dispose only the most recent one.
     */
    private Disposable connectDisposable, sendDisposable, messageDisposable, heartbeatDisposable;
    /**
     * Set once the token has been written, which stops connect's retry loop from repeating after
     * the read loop returns.
     */
    private boolean connected;
    private String serverIp;
    private int serverPort;
    /**
     * -1 when the intent lacks the extra; mouseReconnect sends these stored values.
     */
    private int mousePort, keyboardPort;
    /**
     * Volatile because setListener runs on the caller's thread while the connect worker polls this
     * field.
     */
    private volatile ConnectCallback listener;


    /**
     * Each pass of the loop opens a socket and, on success, sends the token, waits for a listener
     * and blocks in receiveMessages until the stream ends. A failure before the token write closes
     * the socket and retries after one second; once connected is true, the loop runs no further
     * pass.
     */
    private void connect() {
        // Reset so that a restart retries again even though the previous connection had marked
        // itself connected.
        connected = false;
        connectDisposable = Observable.just("")
                .observeOn(SchedulerUtils.connectScheduler())
                .subscribe(o -> {
                    do {
                        try {
                            socket = new Socket(serverIp, serverPort);
                            socket.setSendBufferSize(512);
                            RemoteLog.logRemote("Socket,连接配置ip:" + serverIp + "port:" + serverPort);
                            if (socket.isConnected()) {
                                RemoteLog.logRemote("Socket,连接成功!!!");
                                RemoteLog.logRemote("Socket,客户端信息：" + socket.getLocalAddress() + " P:" + socket.getLocalPort() + "");
                                RemoteLog.logRemote("Socket,服务端信息：" + socket.getInetAddress() + " P:" + socket.getPort());

                                // The token already ends in '$', added in onBind or
                                // onStartCommand, so the PC receives it as one framed message.
                                socket.getOutputStream().write(token.getBytes());
                                RemoteLog.logRemote("Socket,发送的消息: token");
                                socket.setTcpNoDelay(true);
                                socket.setKeepAlive(true);
                                connected = true;
                                // The PC may answer before the binding activity has set the listener; its answers wait in the socket.
                                while (listener == null) Thread.sleep(10);
                                receiveMessages(socket);
                                // Reached when the PC closes its end and read returns -1.
                                closeQuietly(socket);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            closeQuietly(socket);
                            if (e instanceof InterruptedException) {
                                // Restores the interrupt flag so the following Thread.sleep throws
                                // at once and the loop ends through the error consumer instead of
                                // retrying.
                                Thread.currentThread().interrupt();
                            }
                        }
                        Thread.sleep(1000);
                    } while (!connected);
                }, Throwable::printStackTrace);
    }

    /**
     * Writes the string unchanged on the send scheduler, so callers must append the '$'
     * terminator. If no socket exists yet, the write fails and is only logged.
     */
    public void sendMessage(final String str) {
        sendDisposable = Observable.just("1")
                .observeOn(SchedulerUtils.sendScheduler())
                .subscribe(s -> {
                    // A lambda's this is the enclosing service, so two calls of this method, such
                    // as a heartbeat and a command, cannot interleave their bytes.
                    synchronized (this) {
                        socket.getOutputStream().write(str.getBytes());
                        RemoteLog.logRemote("Socket,发送的消息:" + str);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Closes the current connection and disposes its streams before starting a new connect loop
     * with the stored address and token.
     */
    public void restart() {
        disconnect();
        connect();
    }

    /**
     * Starts at most one heartbeat: the first tick fires immediately and then one fires every 15
     * seconds. disconnect clears heartbeatDisposable so that a later online reply can start it
     * again.
     */
    public void startHeartbeat() {
        if(heartbeatDisposable==null){
            heartbeatDisposable = Observable.interval(0,15,TimeUnit.SECONDS)
                    .observeOn(SchedulerUtils.heartbeatScheduler())
                    .subscribe(aLong -> {
                        JSONObject json = new JSONObject();
                        json.put("action", "onlineHeartbeat");
                        sendMessage(json.toString() + "$");
                        RemoteLog.logRemote("Socket,发送的消息: 心跳包");
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * EventBus delivers this on the main thread. It requests the mouse or keyboard connection
     * again with the ports from the last intent, using the same payloads as connectMouse and
     * connectKeyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mouseReconnect(MouseMode mouseMode){
        try {
            if(mouseMode.isMouse()) {
                JSONObject json = new JSONObject();
                json.put("action", "conMouse");
                json.put("usbMousePort", mousePort);
                sendMessage(json.toString() + "$");
            }
            else{
                JSONObject json = new JSONObject();
                json.put("action", "conKeyboard");
                json.put("usbKeyboardPort", keyboardPort);
                sendMessage(json.toString() + "$");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The '$' terminator is appended here so connect can send the token directly; a missing
        // extra produces the text null followed by '$'.
        token = intent.getStringExtra("pc_token") + "$";
        serverIp = intent.getStringExtra("outerIp");
        serverPort = intent.getIntExtra("outerPort", -1);

        mousePort = intent.getIntExtra("mouse_port", -1);
        keyboardPort = intent.getIntExtra("keyboard_port", -1);

        // Each bind starts its own connect loop, and so does onStartCommand; connectDisposable
        // keeps only the latest one.
        connect();
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disconnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a system restart without redelivery; no connection is started
        // in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        token = intent.getStringExtra("pc_token") + "$";
        serverIp = intent.getStringExtra("outerIp");
        serverPort = intent.getIntExtra("outerPort", -1);

        mousePort = intent.getIntExtra("mouse_port", -1);
        keyboardPort = intent.getIntExtra("keyboard_port", -1);

        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    // Messages are terminated by '$'; an unterminated tail is kept for the next read.
    private void receiveMessages(final Socket socket) throws IOException {
        // Reads blocks of up to 1024 chars and puts any unterminated tail from the previous read
        // in front of them. Example: a read of {"a":1}${"b" dispatches {"a":1} and keeps {"b"
        // pending. The next read, :2}$, completes {"b":2}, and since that '$' is the last char,
        // pending becomes empty.
        InputStream inputStream = socket.getInputStream();
        InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
        char[] buffer = new char[1024];
        int count;
        String pending = "";
        boolean result = true;
        // A closed socket makes read throw instead of returning -1, and the exception reaches
        // connect's catch.
        while ((count = reader.read(buffer)) != -1) {
            String content = pending + new String(buffer, 0, count);
            boolean complete = false;
            int start = 0;
            for (int i = 0; i < content.length(); i++) {
                if (content.charAt(i) == '$') {
                    // Two consecutive '$' give an empty segment; Gson returns null for it, and the
                    // dispatch lambda then fails into its error consumer.
                    String subStr = content.substring(start, i);
                    start = i + 1;
                    RemoteLog.logRemote("Socket,解码的消息 : " + subStr);
                    String finalStr = subStr;
                    // Parsed on the socket thread, so malformed JSON throws out of receiveMessages
                    // and ends the connection.
                    final ResponseMessage message = new Gson().fromJson(subStr, new TypeToken<ResponseMessage>() {
                    }.getType());

                    // Each message gets its own main-thread subscription, so callbacks run in
                    // arrival order while reading continues on the worker.
                    messageDisposable = Observable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                if (message.getAction() != null) {
                                    // Codes 400 and 500 report a server error for every action and
                                    // skip the action-specific handling.
                                    if(message.getCode() ==500 || message.getCode() ==400){
                                        listener.onServerError();
                                        return;
                                    }
                                    switch (message.getAction()) {
                                        case "validToken":
                                            if(message.getCode() == 0) {
                                                listener.onTokenValidated();
                                            }
                                            break;
                                        // Only a successful online reply starts the heartbeat; any
                                        // other code is reported as a failed online.
                                        case "online":
                                            if(message.getCode() == 0) {
                                                listener.onOnlineSucceeded();
                                                startHeartbeat();
                                            }
                                            else{
                                                //上机失败
                                                listener.onOnlineFailed();
                                            }
                                            break;
                                        case "qualityModify":
                                            // Reported whatever the code is.
                                            listener.onQualityChanged();
                                            break;
                                        case "conMouse":
                                            if(message.getCode() == 0 && listener!=null){
                                                listener.onMouseConnected();
                                            }
                                            break;
                                        case "conKeyboard":
                                            if(message.getCode() == 0 && listener!=null){
                                                listener.onKeyboardConnected();
                                            }
                                            break;
                                        case "mousePlace":
                                            try {
                                                // Reparses the whole segment into a CursorInfo
                                                // through its own type token; a parse failure is
                                                // logged and affects only this message.
                                                final CursorInfo mMessage = new Gson().fromJson(finalStr, new ConnectMessageTypeToken(this).getType());
                                                listener.onMousePlaceChanged(mMessage);
                                            }catch (Throwable e){
                                                e.printStackTrace();
                                            }
                                            break;
                                        case "mouseCursorIcon":
                                            try {
                                                final CursorInfo mReply = new Gson().fromJson(finalStr, new ConnectReplyTypeToken(this).getType());
                                                listener.onMouseCursorIconChanged(mReply);
                                            }catch (Throwable e){
                                                e.printStackTrace();
                                            }
                                            break;
                                        case "hideSelfMouse":
                                            try {
                                                final CursorInfo mEvent = new Gson().fromJson(finalStr, new ConnectEventTypeToken(this).getType());
                                                listener.onHideSelfMouseChanged(mEvent);
                                            }catch (Throwable e){
                                                e.printStackTrace();
                                            }
                                            break;
                                        case "hideSelfMouseGame":
                                            try {
                                                final CursorInfo mGameEvent = new Gson().fromJson(finalStr, new ConnectDataTypeToken(this).getType());
                                                listener.onHideSelfMouseGameChanged(mGameEvent);
                                            }catch (Throwable e){
                                                e.printStackTrace();
                                            }
                                            break;
                                        default:
                                            if(message.getCode() ==500 || message.getCode() ==400){
                                                listener.onServerError();
                                            }
                                    }

                                }
                            }, Throwable::printStackTrace);

                    // Recomputed at each '$', so after the last one it holds only the text that
                    // follows it, or is empty when the chunk ends exactly on a '$'.
                    pending = (i == content.length() - 1) ? "" : content.substring(start);
                    complete = true;
                    result = false;
                }
            }
            // With no '$' in this chunk, the whole accumulated content becomes the pending prefix
            // for the next read.
            if (!complete) {
                result = true;
            }
            if (result) {
                pending = content;
            }
        }
    }

    /**
     * The PC's reply arrives as a mousePlace action and reaches onMousePlaceChanged.
     */
    public void requestMousePlace() {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "mousePlace");
            sendMessage(json.toString() + "$");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    public void requestHideSelfMouse() {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "hideSelfMouse");
            sendMessage(json.toString() + "$");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the given port, whereas mouseReconnect sends the stored mousePort.
     */
    public void connectMouse(int port){
        try {
            JSONObject json = new JSONObject();
            json.put("action", "conMouse");
            json.put("usbMousePort", port);
            sendMessage(json.toString() + "$");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * dotType is sent as F only when it equals F exactly; anything else, null included, becomes N.
     * JSON errors are thrown to the caller rather than logged.
     */
    public void requestOnline( int configId, String dotType) throws Throwable {
        RemoteLog.logRemote("Socket,请求上机");
        JSONObject json = new JSONObject();
        json.put("action", "online");
        json.put("configId", configId);
        json.put("dotType", "F".equals(dotType) ? "F" : "N");
        sendMessage(json.toString() + "$");// 请求上机
    }

    public void connectKeyboard(int port){
        try {
            JSONObject json = new JSONObject();
            json.put("action", "conKeyboard");
            json.put("usbKeyboardPort", port);
            sendMessage(json.toString() + "$");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The PC's qualityModify reply triggers onQualityChanged whatever its code.
     */
    public void setQuality(String level) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "qualityModify");
            json.put("level", level);
            sendMessage(json.toString() + "$");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes each non-null argument and logs failures instead of throwing, so cleanup paths can
     * pass a socket that is null or already closed.
     */
    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null)
            return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * connect's worker waits for a non-null listener before reading, so no reply is dispatched
     * until this has been called.
     */
    public void setListener(ConnectCallback listener) {
        this.listener = listener;
    }

    public void disconnect() {
        try {
            // Closing the socket first makes a blocking read on the connect worker throw, so
            // receiveMessages exits.
            closeQuietly(socket);
            if(connectDisposable!=null && !connectDisposable.isDisposed()){
                connectDisposable.dispose();
            }
            if(sendDisposable!=null && !sendDisposable.isDisposed()){
                sendDisposable.dispose();
            }
            if(messageDisposable!=null && !messageDisposable.isDisposed()){
                messageDisposable.dispose();
            }
            if(heartbeatDisposable!=null && !heartbeatDisposable.isDisposed()){
                heartbeatDisposable.dispose();
                // Cleared so that startHeartbeat's null check allows a new heartbeat after
                // reconnecting; the other fields keep their disposed subscriptions, and the
                // isDisposed checks make repeated calls do nothing more.
                heartbeatDisposable=null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
