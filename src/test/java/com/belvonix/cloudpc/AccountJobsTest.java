/*
 * Robolectric tests that drive the account screens end to end against the backend Store, which
 * StandIns.start brings up once for the class. Each test launches a screen, fills fields with
 * type, presses views with click and lets the app run through TestSupport.settle, whose returned
 * activity is the screen the flow landed on. Results are checked three ways: the latest toast,
 * what AppPreferences.INSTANCE holds, and the requests, members and codes the Store recorded. Each
 * test uses its own phone number, keeping its member apart from those of other tests in the same
 * Store.
 */
package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvonix.cloudpc.receiver.HMSPushReceiver;
import com.belvonix.cloudpc.receiver.MPushReceiver;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.view.activity.account.BindPhoneActivity;
import com.belvonix.cloudpc.view.activity.account.FindPassWordActivity;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.activity.account.RegisterActivity;
import com.belvonix.cloudpc.view.activity.mine.ResetPassWordActivity;
import com.belvonix.cloudpc.view.activity.mine.SettingActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Store;

/** The account jobs: log in, register, find and change password, WeChat login and binding, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The Robolectric application, used to build intents and handed to the push receivers and
     * TestSupport.
     */
    private Context context;
    /**
     * Handle on the backend Store, read for the SMS and captcha codes it issued, the members it
     * keeps and the requests it received.
     */
    private Store store;

    @BeforeClass
    public static void hosts() {
        // Runs once before any test of the class, so every test talks to the same Store.
        StandIns.start();
    }

    /** Screens of an earlier test stay subscribed to the process-wide EventBus; each test starts with a new one. */
    @After
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StandIns.returningUser(context);
        store = TestSupport.store();
        // Clears toasts of earlier tests, so getTextOfLatestToast below only sees toasts raised by
        // this test.
        ShadowToast.reset();
    }

    @Test
    public void smsLoginOpensMainStoresTheSessionAndTakesUpThePushToken() throws Exception {
        // The manufacturer set here is what the login request reports as its brand, checked below
        // as HW.
        ShadowBuild.setManufacturer("HUAWEI");
        String phone = "13910000001";
        Activity login = LaunchApp.start(new Intent(context, LoginActivity.class));
        // The Huawei push token arrives before any login; the assertions that follow show nothing
        // is sent to im/pushToken until a session exists.
        new HMSPushReceiver().onToken(context, "hw-token-1391");
        type(login, R.id.edit_phone, phone);
        click(login, R.id.tv_sms);
        TestSupport.settle(login, 2000);
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // After two seconds the resend countdown shows a value in the fifties followed by s, such
        // as 58s.
        assertTrue(text(login, R.id.tv_sms).matches("5\\ds"));
        assertTrue(store.requests("im/pushToken").isEmpty());

        // Types the code the Store issued for this number, so the login succeeds.
        type(login, R.id.edit_sms, store.smsCode(phone));
        click(login, R.id.tv_login);
        Activity main = TestSupport.settle(login, 1500);

        assertEquals(MainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
        Store.Member m = store.member(phone);
        assertEquals(m.token, AppPreferences.INSTANCE.getToken());
        assertEquals(phone, AppPreferences.INSTANCE.getPhone());
        assertEquals("HW", last("member/v1/registerOrLogin").params.get("brand"));
        assertEquals(m.token, last("member/v1/memberFreeDot").token);
        assertEquals(String.valueOf(m.id), last("im/login").params.get("memberId"));
        // The Huawei token received before login must now be kept for the member; pushTokenKept
        // polls because it reaches the Store later.
        assertTrue(pushTokenKept(main, m, "hw-token-1391"));
        // A later Xiaomi registration result replaces the kept token for the same member.
        new MPushReceiver().onReceiveRegisterResult(context,
                new MiPushCommandMessage("register", Collections.singletonList("mi-token-1391"), 0, ""));
        assertTrue(pushTokenKept(main, m, "mi-token-1391"));
    }

    @Test
    public void loginRefusesAShortPhoneAWrongCodeAndAsksForTheCaptchaAfterTwoSends() throws Exception {
        String phone = "13910000002";
        Activity login = LaunchApp.start(new Intent(context, LoginActivity.class));
        // A seven-digit number is refused with a toast asking for a correct phone number.
        type(login, R.id.edit_phone, "1391000");
        click(login, R.id.tv_sms);
        TestSupport.settle(login, 300);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_phone, phone);
        click(login, R.id.tv_sms);
        TestSupport.settle(login, 1000);
        // Picks a code sure to be wrong whatever the Store issued: 111111 if it issued 000000,
        // else 000000.
        type(login, R.id.edit_sms, "000000".equals(store.smsCode(phone)) ? "111111" : "000000");
        click(login, R.id.tv_login);
        TestSupport.settle(login, 1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.INSTANCE.hasToken());
        // A failed login neither stores a token nor creates a member.
        assertNull(store.member(phone));

        click(login, R.id.tv_sms);
        TestSupport.settle(login, 1000);
        // Exactly two code requests for this number so far; the third press below is the one that
        // asks for a captcha.
        assertEquals(2, store.requests("member/v1/getValidCode").stream().filter(r -> phone.equals(r.params.get("phone"))).count());
        click(login, R.id.tv_sms);
        TestSupport.settle(login, 1500);
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        // The captcha row is shown and a getAuthCode request was made; its uId ties the image to
        // the answer the Store expects.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_auth_code).getVisibility());
        String uId = last("member/v1/getAuthCode").params.get("uId");
        // Types the captcha answer the Store holds for that uId.
        type(login, R.id.ed_img_auth, store.captchaCode(uId));
        click(login, R.id.tv_sms);
        TestSupport.settle(login, 1000);
        Store.Request third = last("member/v1/getValidCode");
        // The code request after the captcha carries isRepeat N and the same uId.
        assertEquals("N", third.params.get("isRepeat"));
        assertEquals(uId, third.params.get("uId"));
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksTermsAndPasswordThenSignsUp() throws Exception {
        String phone = "13910000003";
        Activity login = LaunchApp.start(new Intent(context, LoginActivity.class));
        click(login, R.id.tv_register);
        Activity register = TestSupport.settle(login, 300);
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.edit_phone, phone);
        click(register, R.id.tv_sms);
        TestSupport.settle(register, 1000);
        type(register, R.id.edit_sms, store.smsCode(phone));
        type(register, R.id.edit_password, "abcdef");
        // The terms check comes before the password check: abcdef is invalid too, yet the terms
        // toast is the one shown.
        click(register, R.id.tv_register);
        TestSupport.settle(register, 300);
        assertEquals("请确认勾选服务条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.check_box)).setChecked(true);
        click(register, R.id.tv_register);
        TestSupport.settle(register, 300);
        // Letters alone are refused with the rule that a password mixes digits and letters and has
        // at least six characters; no member exists yet.
        assertEquals("密码由数字、字母组合不能小于6位!", ShadowToast.getTextOfLatestToast());
        assertNull(store.member(phone));

        // abc123 meets the rule, so the sign-up lands on Main with the new member's token saved.
        type(register, R.id.edit_password, "abc123");
        click(register, R.id.tv_register);
        Activity main = TestSupport.settle(register, 1500);

        assertEquals(MainActivity.class, main.getClass());
        Store.Member m = store.member(phone);
        assertEquals("abc123", m.password);
        assertEquals(m.token, AppPreferences.INSTANCE.getToken());
    }

    @Test
    public void findPasswordResetsItBySms() throws Exception {
        String phone = "13910000004";
        // Gives the number an account in the Store; clearing AppPreferences afterwards leaves the
        // app without a session, as for a user who forgot the password.
        TestSupport.loggedIn(context, phone);
        AppPreferences.INSTANCE.clearUserInfo();
        Activity login = LaunchApp.start(new Intent(context, LoginActivity.class));
        click(login, R.id.tv_forgot_password);
        Activity find = TestSupport.settle(login, 300);
        assertEquals(FindPassWordActivity.class, find.getClass());

        type(find, R.id.edit_phone, phone);
        click(find, R.id.tv_sms);
        TestSupport.settle(find, 1000);
        // Find-password asks for codes with codeType U.
        assertEquals("U", last("member/v1/getValidCode").params.get("codeType"));
        type(find, R.id.edit_sms, store.smsCode(phone));
        type(find, R.id.edit_password, "new123");
        // A confirmation differing by one character is refused with the mismatch toast.
        type(find, R.id.edit_confirm_password, "new124");
        click(find, R.id.tv_confirm);
        TestSupport.settle(find, 300);
        assertEquals("请确认密码输入是否一致!", ShadowToast.getTextOfLatestToast());

        type(find, R.id.edit_confirm_password, "new123");
        click(find, R.id.tv_confirm);
        TestSupport.settle(find, 1000);

        // The matching pair resets the password in the Store, toasts success and closes the
        // screen.
        assertEquals("new123", store.member(phone).password);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String phone = "13910000005";
        TestSupport.loggedIn(context, phone);
        // Sets a known old password through the same code and resetPwd calls the find-password
        // screen makes.
        TestSupport.post("member/v1/getValidCode", "phone=" + phone + "&codeType=U");
        TestSupport.post("member/v1/resetPwd", "mobile=" + phone + "&newPassword=old123&validCode=" + store.smsCode(phone));
        Activity change = LaunchApp.start(new Intent(context, ResetPassWordActivity.class));
        // The screen shows the number masked, with its middle four digits as asterisks.
        assertEquals("139****0005", text(change, R.id.edit_phone));

        type(change, R.id.edit_old_password, "bad123");
        type(change, R.id.edit_new_password, "new123");
        type(change, R.id.edit_confirm_password, "new123");
        click(change, R.id.tv_confirm);
        TestSupport.settle(change, 1000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused and the stored password stays old123.
        assertEquals("old123", store.member(phone).password);

        type(change, R.id.edit_old_password, "old123");
        click(change, R.id.tv_confirm);
        TestSupport.settle(change, 1000);
        assertEquals("new123", store.member(phone).password);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    @Test
    public void wechatLoginWithoutPhoneGoesOnToBindPhone() throws Exception {
        String phone = "13910000006";
        Activity login = LaunchApp.start(new Intent(context, LoginActivity.class));
        // No WeChat app exists under Robolectric, so the button only toasts; the reply WeChat
        // would send is injected by wechatReplies.
        click(login, R.id.img_wechat);
        TestSupport.settle(login, 300);
        assertEquals("您还未安装微信客户端!", ShadowToast.getTextOfLatestToast());

        // wechatReplies returns the login screen, so settling from it reaches the screen the
        // WeChat login opened: BindPhone, since this code has no bound phone.
        Activity bind = TestSupport.settle(wechatReplies(login, "wx-code-0006"), 1500);
        assertEquals("wx-code-0006", last("member/v1/wechatLogin").params.get("code"));
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // The Store derives the unionId from the code, and the login passes it on to BindPhone as
        // an extra.
        assertEquals("union-wx-code-0006", bind.getIntent().getStringExtra("unionId"));

        type(bind, R.id.edit_phone, phone);
        click(bind, R.id.tv_sms);
        TestSupport.settle(bind, 1000);
        // Codes asked for while binding after a WeChat login carry isWechat Y.
        assertEquals("Y", last("member/v1/getValidCode").params.get("isWechat"));
        type(bind, R.id.edit_sms, store.smsCode(phone));
        click(bind, R.id.tv_bind);
        Activity main = TestSupport.settle(bind, 1500);

        assertEquals(MainActivity.class, main.getClass());
        // Binding from the WeChat login sends entrance 2; binding from settings further down sends
        // entrance 1.
        assertEquals("2", last("member/v1/bindPhone").params.get("entrance"));
        Store.Member m = store.member(phone);
        assertEquals("union-wx-code-0006", m.unionId);
        assertEquals(m.token, AppPreferences.INSTANCE.getToken());
        assertEquals("union-wx-code-0006", AppPreferences.INSTANCE.getUnionId());
    }

    @Test
    public void wechatLoginOfABoundAccountOpensMain() throws Exception {
        String phone = "13910000009";
        // Binds this WeChat code to the number by posting straight to the Store, so the WeChat
        // login below finds a bound account.
        TestSupport.post("member/v1/wechatLogin", "code=wx-code-0009");
        TestSupport.post("member/v1/getValidCode", "phone=" + phone + "&isWechat=Y");
        TestSupport.post("member/v1/bindPhone", "phone=" + phone + "&unionId=union-wx-code-0009&entrance=2&validCode="
                + store.smsCode(phone));
        Activity login = LaunchApp.start(new Intent(context, LoginActivity.class));

        Activity main = TestSupport.settle(wechatReplies(login, "wx-code-0009"), 1500);

        assertEquals(MainActivity.class, main.getClass());
        Store.Member m = store.member(phone);
        assertEquals(m.token, AppPreferences.INSTANCE.getToken());
        assertEquals(phone, AppPreferences.INSTANCE.getPhone());
        assertEquals(String.valueOf(m.id), last("im/login").params.get("memberId"));
    }

    @Test
    public void settingsShowAccountBindWechatOnceAndLogOut() throws Exception {
        Store.Member m = TestSupport.loggedIn(context, "13910000007");
        // Mine -> settings; Main stays under Settings as Android keeps it: stopped, its state saved
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(main.get(), 300);
        click(main.get(), R.id.iv_navigation_mine);
        TestSupport.settle(main.get(), 1000);
        click(main.get(), R.id.img_setting);
        // Launches the intent Main started for the settings screen, as the system would.
        Activity setting = LaunchApp.start(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().saveInstanceState(new Bundle());
        assertEquals("139****0007", text(setting, R.id.tv_phone));
        assertEquals("去绑定", text(setting, R.id.tv_bind_wechat));

        TestSupport.settle(wechatReplies(setting, "wx-code-0007"), 1500);
        assertEquals("1", last("member/v1/bindPhone").params.get("entrance"));
        // m is the member object the Store keeps, so the new binding shows through it without a
        // fresh lookup.
        assertEquals("union-wx-code-0007", m.unionId);
        assertEquals("已绑定", text(setting, R.id.tv_bind_wechat));
        assertEquals("union-wx-code-0007", AppPreferences.INSTANCE.getUnionId());

        click(setting, R.id.tv_login_out);
        // Logging out asks for confirmation in a dialog; its confirm button performs the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Activity next = TestSupport.settle(setting, 1000);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(setting.isFinishing());
        // The Store drops the member's token and AppPreferences holds none.
        assertNull(m.token);
        assertFalse(AppPreferences.INSTANCE.hasToken());
        // leaving Login uncovers Main as a guest: Mine asks for Login again
        next.finish();
        // Main comes back as a guest; the loop that follows drains every intent Main started
        // meanwhile, so the next check sees only the one the Mine tab starts.
        main.restart().resume();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        click(main.get(), R.id.iv_navigation_mine);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // A second member now tries to bind the WeChat account already bound to the first.
        TestSupport.loggedIn(context, "13910000008");
        Activity other = LaunchApp.start(new Intent(context, SettingActivity.class));
        TestSupport.settle(wechatReplies(other, "wx-code-0007"), 1500);
        // The binding is refused: the second member's unionId stays empty, an error dialog says
        // the WeChat account is already bound, and the label still offers to bind.
        assertEquals("", store.member("13910000008").unionId);
        assertEquals("该微信已被绑定，不能重复绑定",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("去绑定", text(other, R.id.tv_bind_wechat));
    }

    /** WeChat's answer to the SendAuth request, delivered to WXEntryActivity as the WeChat app sends it. */
    private Activity wechatReplies(Activity caller, String code) throws Exception {
        // Builds the response WeChat would return for the auth request, carrying the code the
        // Store turns into a unionId.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(context, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
        // Launching the entry screen delivers the reply, and it must finish itself after handling
        // it.
        Activity entry = LaunchApp.start(intent);
        assertTrue(entry.isFinishing());
        // Returns the caller rather than the entry screen, so tests settle from the screen where
        // the WeChat flow began.
        return caller;
    }

    /**
     * Whether the backend stand-in keeps the token for the member: the IM stand-in hands it over on a thread of
     * its own, so the app runs until it is there, five seconds at most.
     */
    private static boolean pushTokenKept(Activity a, Store.Member m, String token) throws Exception {
        // Each pass lets the app run 100 ms, stopping early once the token is there.
        for (int i = 0; i < 50 && !token.equals(m.pushToken); i++) TestSupport.settle(a, 100);
        // Read again after the loop, so a token that lands on the last pass still counts; a
        // timeout is reported by the caller's assertTrue.
        return token.equals(m.pushToken);
    }

    private Store.Request last(String path) {
        List<Store.Request> list = store.requests(path);
        // Fails with the path named when the Store saw no such request, instead of an index error.
        assertFalse("no request to " + path, list.isEmpty());
        // A path called several times yields its latest call.
        return list.get(list.size() - 1);
    }

    /**
     * Sets the field's text as a user would; text watchers on the field run as for typed input.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only if a click listener ran, so clicking a view with no
        // handler fails the test.
        assertTrue(a.findViewById(id).performClick());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
