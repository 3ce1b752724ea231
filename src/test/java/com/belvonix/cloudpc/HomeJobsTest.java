/*
 * Drives MainActivity's home tab under Robolectric against StandIns.backend, whose Store records
 * requests by path and holds sessions, queue entries and IM messages. Each test signs a member in,
 * either bare or with bought net dots. It opens Main through openMain, then taps views or posts
 * straight to the backend with post. After each step it advances time with idle and checks the
 * recorded requests, dialogs, toasts, notifications and started intents. signIn adds every member
 * to signedIn, which tearDown walks to free their PCs. Tests therefore use distinct phone numbers.
 */
package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1;
import com.belvonix.cloudpc.view.activity.mine.NoviceGuidanceActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.activity.remote.RemoteActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import app.ui.support.LoginAndLogoutDispatcher;
import standin.backend.Store;

/** Home tab jobs: connect, queue, the ONLINE push opening the session, cancel, the connected card, 4002. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The application context, set in setUp; notes() and the returning-user and login helpers work
     * through it.
     */
    private Context context;
    /**
     * Set by openMain; stays null in a test that never opens Main, which tearDown checks for.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Filled by signIn in sign-in order; tearDown reads it to find the sessions this test left
     * open.
     */
    private final List<Store.Member> signedIn = new ArrayList<>();

    @BeforeClass
    public static void hosts() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A fresh process has no IM login; the stand-in's singleton outlives a test.
        TIMManager.getInstance().logout(new TIMCallBack() {
            // The logout's outcome is not awaited: both callbacks are empty, so setUp goes on at
            // once.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The activity is driven through pause, stop and destroy in that order, so Main's
        // lifecycle ends before the next test builds a new one.
        if (controller != null) controller.pause().stop().destroy();
        // Frees the PCs this test's members still use: the backend is shared by the JVM's tests.
        for (Store.Member m : signedIn) {
            // Only members who still hold a session get a pcOffline post, sent with their own
            // token and their PC's id; members already offline are skipped.
            Store.Session s = StandIns.backend.store().sessions.get(m.id);
            if (s != null) post("pc/v1/pcOffline", "pcId=" + s.pcId, m.token);
        }
    }

    @Test
    public void connectQueuesThenOnlinePushStartsRemoteWithBackendPc() throws Exception {
        // Net dots make the connect use dotType N, as asserted below.
        Store.Member m = withNetDots("13920000001");
        Activity main = openMain();

        // "Config C" is the fan entry that sends configId 3; tv_sure on the confirm dialog sends
        // pcConnect, and 600 ms lets its reply arrive.
        pickConfig(main, "Config C");
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        idle(main, 600);
        // After the connect reply the newest dialog is the queue dialog, kept so its text and
        // later dismissal can be checked.
        Dialog queue = ShadowDialog.getLatestDialog();

        Store.Request connect = last("pc/v1/pcConnect");
        assertEquals("3", connect.params.get("configId"));
        assertEquals("N", connect.params.get("dotType"));
        assertTrue(queue.isShowing());
        assertEquals("您前面还有1个人在排队", text(queue, R.id.tv_queue_number));
        assertEquals("正在排队中", ((TextView) main.findViewById(R.id.tv_connect_status)).getText().toString());

        Intent remote = null;
        // Polls in 100 ms steps, up to 50 times (5 s), for the started RemoteActivity; the loop
        // stops at the first intent found.
        for (int i = 0; i < 50 && remote == null; i++) {
            idle(main, 100);
            remote = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(remote);
        // At least two queueStatus polls were sent while the member waited.
        assertTrue(StandIns.backend.store().requests("pc/v1/queueStatus").size() >= 2);
        assertEquals(RemoteActivity.class.getName(), remote.getComponent().getClassName());
        Store.Session s = StandIns.backend.store().sessions.get(m.id);
        assertEquals(s.pcToken, remote.getStringExtra("pc_token"));
        assertEquals(s.pcId, remote.getIntExtra("pc_id", -1));
        assertEquals(3, remote.getIntExtra("config_id", -1));
        // The assigned PC is reached on the loopback address, and each port extra must match the
        // matching port of StandIns.pc.
        assertEquals("127.0.0.1", remote.getStringExtra("outerIp"));
        assertEquals(StandIns.pc.controlPort(), remote.getIntExtra("outerPort", -1));
        assertEquals(StandIns.pc.streamPort(), remote.getIntExtra("outerStreamPort", -1));
        assertEquals(StandIns.pc.audioPort(), remote.getIntExtra("outerAudioPort", -1));
        assertEquals(StandIns.pc.mousePort(), remote.getIntExtra("pcOuterMousePort", -1));
        assertEquals(StandIns.pc.keyboardPort(), remote.getIntExtra("pcOuterKeyBoardPort", -1));
        // The session intent carries connect_type "H" even though pcConnect was sent with dotType
        // "N".
        assertEquals("H", remote.getStringExtra("connect_type"));
        assertTrue(!queue.isShowing());
        // The online record is written after the start, so 300 ms more passes before the
        // preference is read; it must name the session's pcToken and hold configId 3 as JSON.
        idle(main, 300);
        String record = PreferenceUtils.getStringWithDefault(context, "pc_online_record", "");
        assertTrue(record, record.contains(s.pcToken) && record.contains("\"configId\":3"));
    }

    @Test
    public void cancelQueueLeavesTheBackendQueue() throws Exception {
        Store.Member m = withNetDots("13920000002");
        Activity main = openMain();

        pickConfig(main, "Config C");
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        idle(main, 600);
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(queue.isShowing());
        // tv_cancel on the queue dialog sends queueCancel for the same configId.
        click(queue, R.id.tv_cancel);
        idle(main, 600);

        assertEquals("3", last("pc/v1/queueCancel").params.get("configId"));
        // Null means the backend no longer lists the member in its queue.
        assertNull(queueEntry(m));
        assertEquals("取消排队成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_connect_status).getVisibility());
        // The count of queueStatus polls must not grow over 3.5 s more, which shows polling
        // stopped with the cancel.
        int polls = StandIns.backend.store().requests("pc/v1/queueStatus").size();
        idle(main, 3500);
        assertEquals(polls, StandIns.backend.store().requests("pc/v1/queueStatus").size());
    }

    @Test
    public void connectedCardReconnectsAndGoesOffline() throws Exception {
        Store.Member m = withNetDots("13920000003");
        // The connect is posted straight to the backend before Main opens, so Main finds a session
        // already running and shows the connected card; code 0 means the PC was assigned.
        assertEquals(0, post("pc/v1/pcConnect", "configId=2&dotType=N", m.token).get("code").getAsInt());
        Store.Session s = StandIns.backend.store().sessions.get(m.id);
        // The PC was taken on another device: its ONLINE push is not this test's.
        StandIns.backend.store().imMessages.remove(m.id);
        Activity main = openMain();

        assertEquals("正在使用云电脑", ((TextView) main.findViewById(R.id.tv_connect_status)).getText().toString());
        String time = ((TextView) main.findViewById(R.id.tv_connect_time)).getText().toString();
        // The usage timer reads in hh:mm:ss form and must be under ten minutes here, e.g.
        // "00:03:12".
        assertTrue(time, time.matches("00:0\\d:\\d\\d"));
        main.findViewById(R.id.fl_home_reconnect).performClick();
        Intent remote = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoteActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals(s.pcToken, remote.getStringExtra("pc_token"));
        assertEquals(StandIns.pc.controlPort(), remote.getIntExtra("outerPort", -1));
        // The reconnect intent also carries the session's start time, which must be non-negative.
        assertTrue(remote.getLongExtra("pc_start_time", -1) >= 0);

        main.findViewById(R.id.fl_home_offline).performClick();
        idle(main, 1000);
        // The offline button posts pcOffline with the session's pcId as a string; the backend then
        // drops the session.
        assertEquals(String.valueOf(s.pcId), last("pc/v1/pcOffline").params.get("pcId"));
        assertNull(StandIns.backend.store().sessions.get(m.id));
        assertEquals("下机成功", ShadowToast.getTextOfLatestToast());
        // Once offline, the connect button is back and the offline button is gone from the view
        // tree, not just hidden.
        assertNotNull(main.findViewById(R.id.img_connect));
        assertNull(main.findViewById(R.id.fl_home_offline));
    }

    @Test
    public void code4002ShowsTheRechargeHint() throws Exception {
        // signIn alone buys no net dots, so this member's connect to Config B (configId 2) gets
        // the 4002 reply.
        Store.Member m = signIn("13920000004");
        Activity main = openMain();

        pickConfig(main, "Config B");
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        idle(main, 600);

        assertEquals("2", last("pc/v1/pcConnect").params.get("configId"));
        // A 4002 reply must leave the member out of the backend queue.
        assertNull(queueEntry(m));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertNotNull(hint.findViewById(R.id.goto_recharge));
        // The hint shows as a dialog, not a toast: no toast was shown after openMain reset the
        // count.
        assertEquals(0, ShadowToast.shownToastCount());
        click(hint, R.id.goto_recharge);
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping goto_recharge both starts RechargeActivity and dismisses the hint.
        assertTrue(!hint.isShowing());
    }

    @Test
    public void pushEventsNotifyAndEndTheSession() throws Exception {
        Store.Member m = withNetDots("13920000005");
        Store store = StandIns.backend.store();
        // The session is opened on the backend, and its ONLINE message is dropped, so only the
        // pushes below reach Main.
        post("pc/v1/pcConnect", "configId=2&dotType=N", m.token);
        store.imMessages.remove(m.id);
        Activity main = openMain();
        ShadowNotificationManager notes = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // The idle warning posts notification id 3; 800 ms lets the push arrive and be handled.
        store.idleWarning(m.id);
        idle(main, 800);
        assertNotNull(notes.getNotification(3));
        // Auto-offline cancels notification 3, posts id 4 and puts the home tab back to its
        // unconnected state.
        store.autoOffline(m.id);
        idle(main, 1500);
        assertNull(notes.getNotification(3));
        assertNotNull(notes.getNotification(4));
        assertNotNull(main.findViewById(R.id.img_connect));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_connect_status).getVisibility());

        // A PC again, then the balance runs out: OFFLINE -> Main's tip -> the home lists reload.
        post("pc/v1/pcConnect", "configId=2&dotType=N", m.token);
        idle(main, 1500);
        assertNotNull(main.findViewById(R.id.fl_home_offline));
        // configList requests are counted before the balance runs out, so the reload after the
        // OFFLINE tip can be shown by a larger count.
        int configLoads = store.requests("pc/v1/configList").size();
        // Moves the session on by 1000 in the Store, which uses up this member's 100 net dots.
        store.advanceSession(m.id, 1000);
        idle(main, 1500);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("啊哦。。。网点不够了！现在充值，享超多优惠哦！", text(tip, R.id.tv_content));
        assertTrue(store.requests("pc/v1/configList").size() > configLoads);
        assertNotNull(main.findViewById(R.id.img_connect));
    }

    @Test
    public void festivalPushShowsItsBannerWhichOpensTheLink() throws Exception {
        Store.Member m = signIn("13920000012");
        Activity main = openMain();
        // The festival push carries a page URL on the same backend; 1.5 s lets it arrive and raise
        // the banner dialog.
        StandIns.backend.store().festival(m.id, StandIns.backend.baseUrl() + "page/festival");
        idle(main, 1500);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        click(banner, R.id.img_advertising);
        // Tapping the banner's image opens WebViewActivity with the pushed URL as its WEBVIEW_URL
        // extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StandIns.backend.baseUrl() + "page/festival", web.getStringExtra("WEBVIEW_URL"));
    }

    @Test
    public void guestHomeLoadsListsAndRoutesToLogin() throws Exception {
        StandIns.returningUser(context);
        // An empty token makes this a guest; the returning-user state keeps the rest of the
        // start-up as for a known user.
        AppPreferences.INSTANCE.setToken("");
        // The memberAccountInfo count is taken before Main opens, so the check below shows a guest
        // home sends no account request.
        int accounts = StandIns.backend.store().requests("member/v1/memberAccountInfo").size();
        Activity main = openMain();

        // A guest home still loads banners of type "B", the config list with an empty token and
        // eight games a page.
        assertEquals("B", last("app/v1/banner").params.get("type"));
        assertEquals("", last("pc/v1/configList").token);
        assertEquals("8", last("pc/v1/gameSelectList").params.get("pageSize"));
        assertEquals(accounts, StandIns.backend.store().requests("member/v1/memberAccountInfo").size());
        assertNotNull(find(main.findViewById(R.id.rl_connect_config), "Config A"));

        // bannerPage finds the first clickable image in the banner; for a guest it leads to
        // LoginActivity, as does the connect button below.
        bannerPage(main.findViewById(R.id.banner)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.img_connect).performClick();
        idle(main, 100);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The log-in stores the session and tells the dispatcher (LoginActivity does both): home reloads.
        Store.Member m = withNetDots("13920000008");
        // Stands for what LoginActivity does after a login: withNetDots has stored the session,
        // and the dispatch makes the home tab reload with the new token.
        LoginAndLogoutDispatcher.Companion.getInstance().dispatchLogin();
        idle(main, 1000);
        assertEquals(m.token, last("member/v1/memberAccountInfo").token);
        assertEquals(m.token, last("pc/v1/connectStatus").token);
        // "100" is the net-dot balance from withNetDots' purchase, shown once the account info is
        // reloaded.
        assertEquals("100", ((TextView) main.findViewById(R.id.tv_netdot_tips)).getText().toString());
    }

    @Test
    public void topButtonsOpenTheirScreens() throws Exception {
        withNetDots("13920000009");
        Activity main = openMain();
        // buttons and screens are parallel arrays: button i must start the activity named at index
        // i.
        int[] buttons = {R.id.tv_member, R.id.tv_help, R.id.tv_recharge, R.id.tv_share};
        String[] screens = {MemberCenterActivity1.class.getName(), NoviceGuidanceActivity.class.getName(),
                RechargeActivity.class.getName(), WebViewActivity.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle(main, 100);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
            // The recharge screen gets the member's balance, "100", as myDot, and the share screen
            // gets the stored share URL.
            if (buttons[i] == R.id.tv_recharge) assertEquals("100", next.getStringExtra("myDot"));
            if (buttons[i] == R.id.tv_share) assertEquals(AppPreferences.INSTANCE.getShareUrl(), next.getStringExtra("WEBVIEW_URL"));
        }
    }

    @Test
    public void connectWithAGameSendsItsGameSelectId() throws Exception {
        Store.Member m = withNetDots("13920000006");
        Activity main = openMain();

        // The user swipes to the game page.
        ((RecyclerView) main.findViewById(R.id.recycler_view)).scrollToPosition(1);
        idle(main, 500);
        main.findViewById(R.id.ll_game_select).performClick();
        idle(main, 100);
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        // 1.5 s covers the connect reply and the start of the session; this config gives a PC with
        // no queue dialog in between.
        idle(main, 1500);

        Store.Request connect = last("pc/v1/pcConnect");
        assertEquals("2", connect.params.get("configId"));
        // The game picked on the game page adds gameSelectId 1 to the connect, alongside configId
        // 2.
        assertEquals("1", connect.params.get("gameSelectId"));
        assertEquals("N", connect.params.get("dotType"));
        Intent remote = shadowOf(main).getNextStartedActivity();
        assertEquals(StandIns.backend.store().sessions.get(m.id).pcToken, remote.getStringExtra("pc_token"));
        assertEquals(2, remote.getIntExtra("config_id", -1));
    }

    @Test
    public void freeTimeRunsOutThenTheFreeConfigShowsTheEndDialog() throws Exception {
        // No net dots are bought, so Config A's confirm offers free time and the connect goes out
        // with dotType "F".
        Store.Member m = signIn("13920000007");
        Activity main = openMain();

        pickConfig(main, "Config A");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm, R.id.tv_content).startsWith("您可以持续使用30分钟"));
        click(confirm, R.id.tv_sure);
        idle(main, 1500);
        assertEquals("F", last("pc/v1/pcConnect").params.get("dotType"));
        assertEquals("F", shadowOf(main).getNextStartedActivity().getStringExtra("connect_type"));

        // Advancing the session by 1000 ends the free time; the tip's text is the one for used-up
        // free experience.
        StandIns.backend.store().advanceSession(m.id, 1000);
        idle(main, 1500);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您今天的免费体验已用完，现在充值，超便宜！！！", text(tip, R.id.tv_content));
        click(tip, R.id.tv_cancel);

        // A second pick of Config A after the free time is spent shows an end dialog, whose
        // confirm leads to recharge; the backend's freeDot for the member is then 0.
        pickConfig(main, "Config A");
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        click(end, R.id.tv_sure);
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, StandIns.backend.store().member("13920000007").freeDot);
    }

    @Test
    public void assignedAfterTwelveSecondsNotifiesAndCountsDown() throws Exception {
        // The phone prefix gives the members 13920000100 to 13920000105.
        Store.Member[] others = onConfigD("1392000010");
        Store.Member m = withNetDots("13920000011");
        Activity main = openMain();
        Dialog countDown = assignedAfterQueueing(main, others);

        // The PC being assigned starts no session by itself; the user must tap the countdown
        // dialog's button.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(text(countDown, R.id.tv_count_down).contains("秒来进入云电脑"));
        click(countDown, R.id.tv_goto_remote);
        Intent remote = shadowOf(main).getNextStartedActivity();
        assertEquals(StandIns.backend.store().sessions.get(m.id).pcToken, remote.getStringExtra("pc_token"));
        // Entering the session clears the "assigned" notification (id 1) and dismisses the
        // countdown dialog.
        assertNull(notes().getNotification(1));
        assertTrue(!countDown.isShowing());
    }

    @Test
    public void countdownRunningOutNotifiesTheMissedPc() throws Exception {
        // The prefix gives 13920000200 to 13920000205, so these members differ from the previous
        // test's.
        Store.Member[] others = onConfigD("1392000020");
        withNetDots("13920000012");
        Activity main = openMain();
        Dialog countDown = assignedAfterQueueing(main, others);

        // 31 s lets the countdown run out with no tap.
        idle(main, 31000);
        // The dialog's text changes in place and its button becomes a plain confirm.
        assertEquals("由于您未在线，所以您已经错过了当前云电脑的进入", text(countDown, R.id.tv_count_down));
        assertEquals("确定", text(countDown, R.id.tv_goto_remote));
        assertNull(notes().getNotification(1));
        // Notification 1 is replaced by notification 2 for the missed PC, and the connect status
        // is hidden with GONE.
        assertNotNull(notes().getNotification(2));
        assertEquals(View.GONE, main.findViewById(R.id.tv_connect_status).getVisibility());
        // "OK" on the missed PC closes the dialog and opens no session
        click(countDown, R.id.tv_goto_remote);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(!countDown.isShowing());
    }

    /** Members (phones prefix + 0..5): the first uses config D's only PC, five wait for it. */
    private Store.Member[] onConfigD(String phones) throws Exception {
        // others[0] is assigned config D's PC, and the next five queue behind it, so the caller's
        // member joins sixth.
        Store.Member[] others = new Store.Member[6];
        for (int i = 0; i < others.length; i++) {
            others[i] = withNetDots(phones + i);
            post("pc/v1/pcConnect", "configId=4&dotType=N", others[i].token);
        }
        return others;
    }

    /**
     * Queues for config D 6th, behind those members, who then leave: the place falls one per poll, so
     * the PC comes after more than 12 s. The countdown dialog once the "assigned" notification shows.
     */
    private Dialog assignedAfterQueueing(Activity main, Store.Member[] others) throws Exception {
        pickConfig(main, "Config D");
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        idle(main, 600);
        // Members 1 to 5 leave the queue and member 0 frees the PC; the caller's place then falls
        // one per poll.
        for (int i = 1; i < others.length; i++) post("pc/v1/queueCancel", "configId=4", others[i].token);
        post("pc/v1/pcOffline", "pcId=" + StandIns.backend.store().sessions.get(others[0].id).pcId, others[0].token);
        Dialog countDown = null;
        // Waits up to 160 × 100 ms (16 s) for notification 1, then takes the dialog shown with it.
        for (int i = 0; i < 160 && countDown == null; i++) {
            idle(main, 100);
            if (notes().getNotification(1) != null) countDown = ShadowDialog.getLatestDialog();
        }
        assertNotNull(countDown);
        return countDown;
    }

    /**
     * The shadow of the app's NotificationManager, queried by notification id.
     */
    private ShadowNotificationManager notes() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    // ---- helpers ----

    /** Signs the phone in and buys 100 net dots (paid by the test's own confirmPayment). */
    private Store.Member withNetDots(String phone) throws Exception {
        Store.Member m = signIn(phone);
        JsonObject order = post("recharge/v1/createOrder", "selectId=1&rechargeChannel=ALIPAY", m.token);
        // The order number is read from data.orderNo in the createOrder reply; confirmPayment must
        // return true, or the test fails here.
        assertTrue(StandIns.backend.store().confirmPayment(order.getAsJsonObject("data").get("orderNo").getAsString()));
        return m;
    }

    private Store.Member signIn(String phone) throws Exception {
        Store.Member m = TestSupport.loggedIn(context, phone);
        // Recording the member lets tearDown free any PC the member still holds.
        signedIn.add(m);
        return m;
    }

    private Activity openMain() throws Exception {
        // As MainActivity.navigator.start(splash) does.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        Activity main = controller.get();
        // 1.5 s lets Main's first requests and replies settle before the test acts.
        TestSupport.settle(main, 1500);
        // Clears toasts from start-up, so later toast checks see only what the test caused.
        ShadowToast.reset();
        return main;
    }

    /** Taps the connect button and, in the fan of configs, the one with this name. */
    private void pickConfig(Activity main, String name) throws Exception {
        main.findViewById(R.id.img_connect).performClick();
        // 400 ms lets the config fan open before its entries are searched.
        idle(main, 400);
        // find returns null when no view shows this exact text, so a wrong name ends in a
        // NullPointerException on the click.
        find(main.findViewById(R.id.rl_connect_config), name).performClick();
        idle(main, 100);
    }

    private static void idle(Activity main, long millis) throws Exception {
        // Each 50 ms step sleeps real time, for work off the main thread such as HTTP replies, and
        // moves the main looper's clock by the same step; LaunchApp.waiting decides when to stop.
        for (long t = 0; LaunchApp.waiting(t, millis); t += 50) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // A final idle runs whatever the last step posted for now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first, pre-order search for the first TextView whose text equals the string exactly;
     * null if none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The same depth-first search, for the first ImageView with a click listener, which is taken
     * as a banner page.
     */
    private static View bannerPage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = bannerPage(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * A linear scan of the backend queue by member id; null when the member is not queued.
     */
    private static Store.QueueEntry queueEntry(Store.Member m) {
        for (Store.QueueEntry q : StandIns.backend.store().queue) {
            if (q.memberId == m.id) return q;
        }
        return null;
    }

    /**
     * The newest request recorded on the path, or null if none was sent.
     */
    private static Store.Request last(String path) {
        List<Store.Request> list = StandIns.backend.store().requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Posts a form body as UTF-8 with the member's token in the x-access-token header, bypassing
     * the app.
     */
    private static JsonObject post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-access-token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes next() return the whole body, which must parse as a JSON
        // object; HttpURLConnection throws here on an HTTP error status.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
