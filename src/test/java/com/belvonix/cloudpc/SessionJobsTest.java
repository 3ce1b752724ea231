package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.ConnectStatusResult;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.activity.remote.RemoteActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.widget.KeyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/**
 * The remote session against the stand-ins: a member logs in, the backend assigns the free
 * config's cloud PC, RemoteActivity starts as HomeFragment starts it, and the checks read what the
 * cloud-PC stand-in received. The activity's services are bound for real (robolectric.bindRealServices:
 * Robolectric creates each manifest service and calls its onBind with the activity's intent).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private Activity main;
    private ActivityController<RemoteActivity> controller;
    private RemoteActivity remote;
    private Store.Member member;
    private ConnectStatusResult.ConnectStatusData.PcDetail pc;
    private int start, from;

    @BeforeClass
    public static void hosts() {
        StandIns.start();
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void plainBinding() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @After
    public void leave() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (member != null && TestSupport.store().sessions.containsKey(member.id)) {
            BaseApplication.appComponent.httpApi().pcOffline(params("pcId", String.valueOf(pc.getId())))
                    .subscribe(r -> { }, e -> { });
            TestSupport.settle(main, 300);
        }
    }

    /** The PC accepts the issued token; online with the config and dot type, the PC's cursor asked for, heartbeat. */
    @Test
    public void sessionStartLogsInAndGoesOnline() throws Exception {
        startSession("13930000001", null, 0);

        List<String> got = received(start);
        int online = got.indexOf("{\"action\":\"online\",\"configId\":1,\"dotType\":\"F\"}");
        assertTrue(got.toString(), online >= 0);
        assertTrue(got.toString(), got.subList(online, got.size()).containsAll(Arrays.asList("{\"action\":\"hideSelfMouse\"}",
                "{\"action\":\"mousePlace\"}", "{\"action\":\"onlineHeartbeat\"}")));
        assertEquals(View.GONE, remote.findViewById(R.id.ll_exit_tips).getVisibility());
    }

    /** RTSP handshake on the stream port, H.264 from the first SPS on reaches the decoder; audio player started. */
    @Test
    public void videoStreamReachesTheDecoderFromTheFirstSpsAndAudioPlays() throws Exception {
        List<byte[]> decoded = Collections.synchronizedList(new ArrayList<>());
        AtomicReference<byte[]> csd = new AtomicReference<>();
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
                        byte[] nal = new byte[in.remaining()];
                        in.get(nal);
                        decoded.add(nal);
                    }

                    @Override
                    public void onConfigured(android.media.MediaFormat format, android.view.Surface surface,
                                             android.media.MediaCrypto crypto, int flags) {
                        java.nio.ByteBuffer b = format.getByteBuffer("csd-0");
                        byte[] sps = new byte[b.remaining()];
                        b.get(sps);
                        csd.set(sps);
                    }
                }));
        startSession("13930000002", null, 0);
        // the window's surface comes up: the player starts its stream
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(remote.mVideoPlayer)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        TestSupport.settle(remote, 1500);

        String url = "rtsp://127.0.0.1:" + pc.getOuterStreamPort();
        List<String> got = received(from);
        assertTrue(got.toString(), got.containsAll(Arrays.asList("OPTIONS " + url + " RTSP/1.0", "DESCRIBE " + url + " RTSP/1.0",
                "SETUP " + url + "/trackID=0 RTSP/1.0", "PLAY " + url + " RTSP/1.0")));
        assertEquals(0x67, csd.get()[4]);
        assertTrue(decoded.size() > 3);
        assertEquals(Arrays.asList(0x67, 0x68, 0x65), Arrays.asList((int) decoded.get(0)[4], (int) decoded.get(1)[4], (int) decoded.get(2)[4]));
        assertEquals(0x41, decoded.get(3)[4]);
        assertEquals(View.GONE, remote.findViewById(R.id.rl_progress_bar).getVisibility());

        java.lang.reflect.Field player = remote.findViewById(R.id.audio).getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((tv.danmaku.ijk.media.player.IjkMediaPlayer) player.get(remote.findViewById(R.id.audio))).isPlaying());
    }

    /**
     * In touch mode a tap moves the PC's cursor (1280x720, from mousePlace) under the finger and clicks;
     * in mouse mode a drag moves it like a touchpad and a tap clicks where it is. The cursor is drawn there.
     */
    @Test
    public void touchesBecomeMouseCommandsInTouchAndMouseMode() throws Exception {
        startSession("13930000003", null, 0);
        View touch = remote.findViewById(R.id.mouse_touch_event);
        float sx = 1280f / remote.mVideoPlayer.getWidth(), sy = 720f / remote.mVideoPlayer.getHeight();

        tap(touch, 20, 30);
        int x = Math.round(20 * sx), y = Math.round(30 * sy);
        List<String> got = usb(received(from));
        assertEquals(got.toString(), 3, got.size());
        assertTrue(got.get(0), got.get(0).matches("mouse,move,-?\\d+,-?\\d+," + x + "," + y + ",0,0"));
        assertEquals(Arrays.asList("mouse,leftDown", "mouse,leftUp"), got.subList(1, 3));
        assertEquals(20, cursor().getImageLeft(), 0.5f);
        assertEquals(30, cursor().getImageTop(), 0.5f);

        click(R.id.tv_mouse_model);
        assertEquals("鼠标模式", ((TextView) remote.findViewById(R.id.tv_mouse_model)).getText().toString());
        mark();
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_MOVE, 110, 100);
        touch(touch, MotionEvent.ACTION_UP, 110, 100);
        tap(touch, 50, 50);
        int mx = Math.round(10 * sx);
        assertEquals(Arrays.asList("mouse,move," + mx + ",0," + (x + mx) + "," + y + ",0,0",
                "mouse,leftDown", "mouse,leftUp"), usb(received(from)));
        assertEquals(30, cursor().getImageLeft(), 0.5f);
    }

    /** Keys, sticky Shift as HID snapshots; Alt+Tab and Task Manager shortcuts. */
    @Test
    public void onScreenKeysAndShortcutsBecomeHidSnapshots() throws Exception {
        startSession("13930000004", null, 0);
        click(R.id.tv_menu_keyboard);
        assertEquals(View.VISIBLE, remote.mCustomKeyboard.getVisibility());
        mark();
        tap(key(59), 1, 1); // Shift locks
        tap(key(29), 1, 1); // A
        tap(key(59), 1, 1); // Shift unlocks
        tap(key(115), 1, 1); // Caps Lock
        click(R.id.tv_task_switch);
        click(R.id.tv_task_manage);
        assertEquals(Arrays.asList("keyboard,2,0,0,0,0,0,0", "keyboard,2,4,0,0,0,0,0", "keyboard,2,0,0,0,0,0,0",
                "keyboard,0,0,0,0,0,0,0", "keyboard,0,57,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0",
                "keyboard,4,43,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0", "keyboard,3,41,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0"),
                usb(received(from)));
    }

    /**
     * The PC's keyboard channel is not up (connection refused) and the mouse channel breaks (its socket is
     * closed): each asks the PC over the control socket to reopen its USB port; the mouse then reconnects and clicks again.
     */
    @Test
    public void brokenUsbChannelsAreReopenedThroughTheControlSocket() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        startSession("13930000005", null, closed.getLocalPort());
        assertTrue(received(start).toString(), received(start).contains(
                "{\"action\":\"conKeyboard\",\"usbKeyboardPort\":" + pc.getUsbKeyboardPort() + "}"));

        View touch = remote.findViewById(R.id.mouse_touch_event);
        remote.mouseService.socket.close();
        tap(touch, 20, 30);
        TestSupport.settle(remote, 1000);
        assertTrue(received(from).toString(), received(from).contains("{\"action\":\"conMouse\",\"usbMousePort\":" + pc.getUsbMousePort() + "}"));
        mark();
        tap(touch, 20, 30);
        List<String> got = received(from);
        assertTrue(got.toString(), got.containsAll(Arrays.asList("mouse,leftDown", "mouse,leftUp")));
    }

    /** Go offline at the backend; the session closes and Home says so. */
    @Test
    public void goOfflineEndsTheSessionAndClosesTheScreen() throws Exception {
        startSession("13930000006", null, 0);
        // the first menu tap shows the menu guide; closed, the menu comes back with its entries
        click(R.id.float_view);
        click(R.id.img_old);
        click(R.id.float_view);
        assertTrue(remote.findViewById(R.id.tv_off_line).isShown());
        click(R.id.tv_off_line);
        assertEquals(View.VISIBLE, remote.findViewById(R.id.rl_offline_tips).getVisibility());
        click(R.id.tv_offline_confirm);

        List<Store.Request> offline = TestSupport.store().requests("pc/v1/pcOffline");
        assertEquals(String.valueOf(pc.getId()), offline.get(offline.size() - 1).params.get("pcId"));
        assertFalse(TestSupport.store().sessions.containsKey(member.id));
        assertTrue(remote.isFinishing());
        assertEquals("下机成功", ShadowToast.getTextOfLatestToast());
    }

    /** The clock, the recharge link with the balance; a PC already offline (4003) also closes; leave. */
    @Test
    public void menuClockRechargeAndOfflineWhenAlreadyOff() throws Exception {
        startSession("13930000007", null, 0);
        assertTrue(((TextView) remote.findViewById(R.id.tv_online_time)).getText().toString().matches("0时0\\d分"));
        assertTrue(remote.findViewById(R.id.tv_recharge).performClick());
        Activity recharge = TestSupport.settle(remote, 600);
        assertEquals(RechargeActivity.class, recharge.getClass());
        assertEquals(String.valueOf(member.netDot), recharge.getIntent().getStringExtra("myDot"));

        TestSupport.store().autoOffline(member.id);
        click(R.id.tv_offline_confirm);
        assertTrue(remote.isFinishing());
    }

    /** The PC's audio port is down: the player retries every 2 s; leaving the screen ends the retries. */
    @Test
    public void leavingEndsTheAudioRetries() throws Exception {
        java.net.ServerSocket down = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = down.getLocalPort();
        down.close();
        startSession("13930000009", null, 0, port);
        controller.pause().stop().destroy();
        controller = null;
        try (java.net.ServerSocket up = new java.net.ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress())) {
            TestSupport.settle(main, 3000);
            up.setSoTimeout(100);
            assertThrows(java.net.SocketTimeoutException.class, up::accept);
        }
    }

    /** A token the backend did not issue: the PC refuses it, nothing goes online, the exit tips close the screen. */
    @Test
    public void refusedTokenShowsTheExitTips() throws Exception {
        startSession("13930000008", "pc-not-issued", 0);
        assertEquals(Collections.emptyList(), received(start));
        assertEquals(View.VISIBLE, remote.findViewById(R.id.ll_exit_tips).getVisibility());
        assertEquals(remote.getString(R.string.remote_server_error),
                ((TextView) remote.findViewById(R.id.tv_exit_tips)).getText().toString());
        click(R.id.tv_exit_close);
        assertTrue(remote.isFinishing());
    }

    // ---- helpers

    /** Logs in, asks the backend for the free config's PC, and starts the session the way HomeFragment does. */
    private void startSession(String phone, String token, int keyboardPort) throws Exception {
        startSession(phone, token, keyboardPort, 0);
    }

    private void startSession(String phone, String token, int keyboardPort, int audioPort) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIns.returningUser(context);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        member = TestSupport.loggedIn(context, phone);
        BaseApplication.appComponent.httpApi().pcConnect(params("configId", "1", "dotType", "F")).subscribe(r -> { }, e -> { });
        TestSupport.settle(main, 300);
        AtomicReference<ConnectStatusResult> status = new AtomicReference<>();
        BaseApplication.appComponent.httpApi().connectStatus().subscribe(status::set, e -> { });
        TestSupport.settle(main, 300);
        pc = status.get().getData().getPc();
        start = StandIns.pc.received().size();
        RemoteActivity.startRemote(main, pc.getId(), 1, token != null ? token : pc.getToken(), pc.getOuterIp(),
                pc.getOuterPort(), pc.getOuterStreamPort(), audioPort != 0 ? audioPort : pc.getOuterAudioPort(), pc.getOuterUsbMousePort(),
                keyboardPort != 0 ? keyboardPort : pc.getOuterUsbKeyboardPort(), pc.getUsbMousePort(), pc.getUsbKeyboardPort(), "F");
        controller = Robolectric.buildActivity(RemoteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        remote = controller.get();
        TestSupport.settle(remote, 1500);
        ShadowToast.reset();
        mark();
    }

    private void mark() {
        from = StandIns.pc.received().size();
    }

    /** What the cloud PC received since this mark. */
    private List<String> received(int from) {
        List<String> all = StandIns.pc.received();
        return new ArrayList<>(all.subList(from, all.size()));
    }

    /** The mouse and keyboard commands only (the control socket's heartbeat goes on every 15 s). */
    private static List<String> usb(List<String> got) {
        List<String> commands = new ArrayList<>();
        for (String m : got) {
            if (!m.startsWith("{")) {
                commands.add(m);
            }
        }
        return commands;
    }

    private void click(int id) throws Exception {
        assertTrue(remote.findViewById(id).performClick());
        TestSupport.settle(remote, 600);
    }

    private void tap(View v, float x, float y) throws Exception {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private void touch(View v, int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        TestSupport.settle(remote, 200);
    }

    private com.belvonix.cloudpc.widget.MouseView cursor() {
        return remote.findViewById(R.id.iv_cursor);
    }

    private KeyView key(int scanCode) {
        return find(remote.mCustomKeyboard, scanCode);
    }

    private static KeyView find(View v, int scanCode) {
        if (v instanceof KeyView && ((KeyView) v).getScanCode() == scanCode) {
            return (KeyView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                KeyView k = find(((ViewGroup) v).getChildAt(i), scanCode);
                if (k != null) {
                    return k;
                }
            }
        }
        return null;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
