/*
 * Android service that keeps one WebSocket connection to a cloud PC and passes its lifecycle and
 * text messages on as MessageEvent posts on the default EventBus. Binding and starting both read
 * the target address and token from intent extras and call connect. connect first closes any
 * earlier client, so mWebSocketClient only ever holds the newest connection. Subscribers tell
 * events apart by the first MessageEvent argument: socket_open, socket_message (with the raw
 * text), socket_close and socket_error. Destroying the service closes the current client.
 */
package com.belvonix.cloudpc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvonix.cloudpc.entity.MessageEvent;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service {
    private WebSocketClient mWebSocketClient;

    /**
     * Only pc_token, outerIp and outerPort shape the connection; id, dot_type and config_id are
     * read just for the log line below. A missing outerPort defaults to 0.
     */
    private void connect(Intent intent) {
        String mPcToken = intent.getStringExtra("pc_token");
        String mOuterIp = intent.getStringExtra("outerIp");
        int mOuterPort = intent.getIntExtra("outerPort",0);
        int id = intent.getIntExtra("id", 0);
        String mDotType = intent.getStringExtra("dot_type");
        String mConfigId= intent.getStringExtra("config_id");
        // 不在日志中输出token的值
        System.out.println("mWebSocketClient 连接配置\n" + "pcId:" + id+"\ntoken:"+(mPcToken != null ? "***" : null)+
                "\nip:"+mOuterIp+"\nport:"+mOuterPort+"\nmDotType:"+mDotType+"\nmConfigId:"+mConfigId);
        Map<String, String> map=new HashMap<>();
        // The token goes out as a cookie header on the handshake; pc_token abc becomes token=abc.
        map.put("cookie","token="+mPcToken);
        // The previous client is closed and cleared before it is replaced, so a second bind or
        // start does not leave an old socket open.
        disconnect();
        // The endpoint is the path /action on the given host and port, over plain ws.
        mWebSocketClient = new WebSocketClient( URI.create("ws://" + mOuterIp + ":" + mOuterPort + "/action"),map) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                System.out.println("mWebSocketClient 连接成功");
                EventBus.getDefault().post(new MessageEvent("socket_open"));
            }

            @Override
            public void onMessage(String s) {
                EventBus.getDefault().post(new MessageEvent("socket_message",s));
                System.out.println("mWebSocketClient 接收信息 " + s);
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                System.out.println("mWebSocketClient 连接关闭"+s+"\ncode:"+i);
                EventBus.getDefault().post(new MessageEvent("socket_close"));
            }

            @Override
            public void onError(Exception e) {
                System.out.println("mWebSocketClient 连接失败");
                EventBus.getDefault().post(new MessageEvent("socket_error"));
            }
        };
        // Ping/pong check every 30 seconds; a peer that stops answering is treated as lost and the
        // connection is closed.
        mWebSocketClient.setConnectionLostTimeout(30);
        // connect() returns at once; the handshake finishes in the background and reports through
        // onOpen or onError.
        mWebSocketClient.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        connect(intent);
        // The binder carries no methods, so binding only serves to start the connection.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can get a null intent; in that case the current connection is left
        // as it is.
        if (intent != null) {
            connect(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class MyBinder extends Binder {

    }

    /**
     * Does nothing when no client exists. Any exception from close is printed and swallowed, and
     * the field is cleared only when close returns normally.
     */
    public void disconnect() {
        try {
            if (mWebSocketClient != null) {
                mWebSocketClient.close();
                mWebSocketClient=null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("mWebSocketClient 关闭失败");
        }
    }
}
