package com.belvonix.cloudpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvonix.cloudpc.entity.BannerDetailResponse;
import com.belvonix.cloudpc.entity.UpdateResponse;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.utils.RxHomeBannerDialog;
import com.belvonix.cloudpc.utils.update.UpdateManager;
import com.belvonix.cloudpc.utils.update.UpdateService;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.activity.mine.AboutUsActivity;
import com.belvonix.cloudpc.view.activity.mine.ActivityCenterActivity;
import com.belvonix.cloudpc.view.activity.mine.ContactCenterActivity;
import com.belvonix.cloudpc.view.activity.mine.FeedBackActivity;
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1;
import com.belvonix.cloudpc.view.activity.mine.NoviceGuidanceActivity;
import com.belvonix.cloudpc.view.activity.mine.OnLineRecordActivity;
import com.belvonix.cloudpc.view.activity.mine.OrderRecordTempActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.activity.mine.SettingActivity;
import com.belvonix.cloudpc.view.activity.splash.WelcomeGuideActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.backend.Store;

/** The Mine tab and the remaining screens, through their screens against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void hosts() {
        StandIns.start();
    }

    private static String base() {
        return StandIns.backend.baseUrl();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String className(Intent i) {
        return i.getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The splash saves the H5 config, reports the first run, shows its banner; a tap opens the link over Main. */
    @Test
    public void splashSavesConfigAndItsBannerOpensTheLinkOverMain() throws Exception {
        StandIns.returningUser(app);
        Activity splash = LaunchApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        TestSupport.settle(splash, 1200);
        assertEquals(base() + "page/user-agreement", AppPreferences.INSTANCE.getUaUrl());
        assertEquals(base() + "page/faq", PreferenceUtils.getStringOrEmpty(app, "ACTIVITY_FAQ"));
        assertTrue(PreferenceUtils.getBoolean(app, "app_action", false));
        assertTrue(TestSupport.store().requests("app/v1/banner").stream().anyMatch(r -> "S".equals(r.params.get("type"))));

        click(splash, R.id.img_banner);
        Intent web = next(splash);
        assertEquals(WebViewActivity.class.getName(), className(web));
        assertEquals(base() + "page/activity-b", web.getStringExtra("WEBVIEW_URL"));
        assertEquals(MainActivity.class.getName(), className(next(splash)));
        assertTrue(splash.isFinishing());

        Activity again = LaunchApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        click(again, R.id.tv_launch_main);
        assertEquals(MainActivity.class.getName(), className(next(again)));
        assertTrue(again.isFinishing());
    }

    /** The welcome guide shows two pages; skip appears on the last one and opens Main. */
    @Test
    public void welcomeGuideSkipsToMainFromItsLastPage() {
        Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, new Intent(app, WelcomeGuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_skip).getVisibility());
        click(guide, R.id.btn_skip);
        assertEquals(MainActivity.class.getName(), className(next(guide)));
        assertTrue(guide.isFinishing());
    }

    /** Mine shows balance, VIP label and red dot from the backend, its rows open their screens, 16 fast avatar taps show the online record row. */
    @Test
    public void mineTabShowsAccountAndOpensEveryRow() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13960000003");
        PreferenceUtils.putString(app, "ACTIVITY_FAQ", base() + "page/faq");
        Activity main = mine();
        assertEquals("0", text(main, R.id.tv_net_dot));
        assertEquals("首单立减5.1元", text(main, R.id.tv_member_tag));
        assertEquals(View.GONE, main.findViewById(R.id.v_red_dot).getVisibility());
        assertEquals("未来网咖", text(main, R.id.tv_name));

        // a VIP year with its gift item, paid at the backend: the label shows the expiry, the red dot the address to fill
        JsonObject order = postAs(m, "recharge/v1/createVipOrder", "selectVipId=3&activeIds=1&rechargeChannel=ALIPAY");
        assertTrue(StandIns.backend.confirmPayment(order.getAsJsonObject("data").get("orderNo").getAsString()));
        main = mine();
        assertEquals(LocalDate.now().minusDays(1).plusDays(365) + " 到期", text(main, R.id.tv_member_tag));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_red_dot).getVisibility());
        assertEquals("Y", PreferenceUtils.getStringOrEmpty(app, "IS_VIP"));

        int[] rows = {R.id.tv_about_us, R.id.tv_activity_center, R.id.tv_contact_center, R.id.tv_feedback, R.id.img_setting,
                R.id.ll_member, R.id.tv_recharge, R.id.rl_record, R.id.tv_problems};
        Class<?>[] screens = {AboutUsActivity.class, ActivityCenterActivity.class, ContactCenterActivity.class, FeedBackActivity.class,
                SettingActivity.class, MemberCenterActivity1.class, RechargeActivity.class, OrderRecordTempActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Intent opened = next(main);
            assertEquals(screens[i].getName(), className(opened));
            if (rows[i] == R.id.tv_problems) assertEquals(base() + "page/faq", opened.getStringExtra("WEBVIEW_URL"));
        }

        assertEquals(View.GONE, main.findViewById(R.id.tv_online_record).getVisibility());
        for (int i = 0; i < 16; i++) main.findViewById(R.id.img_head).performClick();
        TestSupport.settle(main, 600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_online_record).getVisibility());
        click(main, R.id.tv_online_record);
        assertEquals(OnLineRecordActivity.class.getName(), className(next(main)));
    }

    private Activity mine() throws Exception {
        Activity main = TestSupport.settle(LaunchApp.start(new Intent(app, MainActivity.class)), 300);
        main.findViewById(R.id.iv_navigation_mine).performClick();
        Activity shown = TestSupport.settle(main, 1500);
        assertEquals(MainActivity.class, shown.getClass());
        return shown;
    }

    private static JsonObject postAs(Store.Member m, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("x-access-token", m.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** About shows the version and a newer one; update downloads the backend's file and offers the install. */
    @Test
    public void aboutFindsTheUpdateAndDownloadsIt() throws Exception {
        forgetFileProviderRoots();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity about = LaunchApp.start(new Intent(app, AboutUsActivity.class));
        TestSupport.settle(about, 1000);
        assertEquals(app.getString(R.string.version_code) + "1.1.4", text(about, R.id.txt_version));
        assertEquals("检测到新版本，", text(about, R.id.txt_tip));
        assertEquals(View.VISIBLE, about.findViewById(R.id.txt_update).getVisibility());

        // without storage permission nothing opens
        click(about, R.id.txt_update);
        assertEquals("操作失败,请开启文件读写权限!", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        about.findViewById(R.id.txt_update).performClick();
        TestSupport.settle(about, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.1.5", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_update_cancel).getVisibility());
        dialog.findViewById(R.id.btn_update_app).performClick();
        assertFalse(dialog.isShowing());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), className(service));
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        TestSupport.settle(about, 1500);
        // in the app's own files, where no other app can replace it before the install
        File apk = new File(app.getFilesDir(), "com_example_belvonix/" + app.getString(R.string.app_name) + ".apk");
        assertArrayEquals(get(base() + "download/app-1.1.5.apk"), Files.readAllBytes(apk.toPath()));
        // no install permission was given: a notification offers the install
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("下载完成，请点击安装", shadowOf(done).getContentText().toString());
    }

    /** A forced update: no cancel; update opens the progress dialog whose button installs the download. */
    @Test
    public void forcedUpdateInstallsTheDownload() throws Exception {
        forgetFileProviderRoots();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity about = LaunchApp.start(new Intent(app, AboutUsActivity.class));
        UpdateResponse.UpdateInfo info = new UpdateResponse.UpdateInfo();
        info.setAppVersion("1.1.5");
        info.setIsFource("Y");
        info.setDownloadUrl(base() + "download/app-1.1.5.apk");
        UpdateManager.Companion.getInstance().showUpdateDialog(info, about, () -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.img_update_cancel).getVisibility());
        dialog.findViewById(R.id.btn_update_app).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.settle(about, 1500);
        View install = findText(progress.getWindow().getDecorView(), "点击安装");
        assertNotNull(install);
        install.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // the installer reads the download through the app's file provider
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(get(base() + "download/app-1.1.5.apk"), read(in));
        }
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    /** FileProvider keeps the roots it read once per process; Robolectric gives each test its own files folder. */
    private static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static byte[] read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toByteArray();
    }

    /** The page's JS bridge: getKey gives the member id, recharge opens Recharge with the code, share loads the share card. */
    @Test
    public void webPageBridgeGivesKeyRechargesAndShares() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13960000005");
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("WEBVIEW_URL", base() + "page/activity-a").putExtra("TV_TITLE", "Title A");
        Activity web = LaunchApp.start(intent);
        assertEquals("Title A", text(web, R.id.tv_title));
        assertTrue(CookieManager.getInstance().getCookie(base() + "page/activity-a").contains("ak=" + m.token));
        wendu.dsbridge.DWebView page = web.findViewById(R.id.wv_content);

        assertEquals(String.valueOf(m.id), page.callHandlerFromJs("getKey", "null"));
        page.callHandlerFromJs("recharge", "{\"msg\":\"ACT1\"}");
        Intent recharge = next(web);
        assertEquals(RechargeActivity.class.getName(), className(recharge));
        assertEquals("ACT1", recharge.getStringExtra("activeCode"));

        page.callHandlerFromJs("share", "{\"msg\":\"7\"}");
        TestSupport.settle(web, 800);
        Store.Request req = TestSupport.store().requests("active/v1/shareDetail").get(0);
        assertEquals("share", req.params.get("linkName"));
        assertEquals("7", req.params.get("otherParam"));
        Field f = WebViewActivity.class.getDeclaredField("shareData");
        f.setAccessible(true);
        BannerDetailResponse.BannerDetail card = (BannerDetailResponse.BannerDetail) f.get(web);
        assertEquals("Share A", card.getTitle());
        assertEquals(base() + "page/share-a?id=7", card.getLinkUrl());

        // logged out: getKey answers "" and opens Login
        AppPreferences.INSTANCE.setToken("");
        assertEquals("", page.callHandlerFromJs("getKey", "null"));
        assertEquals(LoginActivity.class.getName(), className(next(web)));
    }

    /** Activity centre and novice guide list the backend's items and open them; contact centre shows; online record lists Home's saved pushes. */
    @Test
    public void listsOpenTheirPagesAndOnlineRecordShowsSavedPushes() throws Exception {
        Activity centre = LaunchApp.start(new Intent(app, ActivityCenterActivity.class));
        TestSupport.settle(centre, 800);
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_empty_icon).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals(base() + "page/activity-b", next(centre).getStringExtra("WEBVIEW_URL"));

        Activity guide = LaunchApp.start(new Intent(app, NoviceGuidanceActivity.class));
        TestSupport.settle(guide, 800);
        assertEquals("新手教程", text(guide, R.id.tv_title));
        list = guide.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent page = next(guide);
        assertEquals(base() + "page/guide-a", page.getStringExtra("WEBVIEW_URL"));
        assertEquals("使用教程", page.getStringExtra("TV_TITLE"));

        Activity contact = LaunchApp.start(new Intent(app, ContactCenterActivity.class));
        click(contact, R.id.toolbar);
        assertNotNull(contact.findViewById(R.id.tv_title));

        PreferenceUtils.putString(app, "pc_online_record", "[{\"configId\":3,\"createTime\":0,\"msg\":{\"pc\":{\"id\":7,\"name\":\"PC A\","
                + "\"outerIp\":\"127.0.0.1\",\"outerPort\":5001,\"outerStreamPort\":5002,\"outerAudioPort\":5003,"
                + "\"outerUsbMousePort\":5004,\"outerUsbKeyboardPort\":5005}}}]");
        Activity record = LaunchApp.start(new Intent(app, OnLineRecordActivity.class));
        TestSupport.settle(record, 300);
        assertEquals("上机推送记录", text(record, R.id.tv_title));
        RecyclerView rows = record.findViewById(R.id.online_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("PC A", ((TextView) row.findViewById(R.id.tv_name_value)).getText().toString());
        assertEquals("5002", ((TextView) row.findViewById(R.id.tv_stream_port_value)).getText().toString());
    }

    /** Feedback with a screenshot: the image is PUT to the object storage stand-in, then the form is stored with its key. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void feedbackUploadsTheScreenshotAndIsStored() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13960000007");
        Activity feed = LaunchApp.start(new Intent(app, FeedBackActivity.class));
        TestSupport.settle(feed, 1000);
        RecyclerView tags = feed.findViewById(R.id.rv_select_tag);
        assertEquals(3, tags.getAdapter().getItemCount());

        // an empty form is refused before any request
        click(feed, R.id.tv_submit);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(feed, R.id.tv_submit);
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.store().requests("app/v1/feed").stream().noneMatch(r -> r.token.equals(m.token)));

        ((EditText) feed.findViewById(R.id.ed_feedback)).setText("Text A");
        assertEquals("6/200", text(feed, R.id.tv_feedback_num));
        ((EditText) feed.findViewById(R.id.edit_contact)).setText("contact-a");
        click(feed, R.id.fl_upload_photo);
        Intent pick = next(feed);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("shot", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = Files.readAllBytes(png.toPath());
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        click(feed, R.id.tv_submit);
        TestSupport.settle(feed, 3000);

        Map<String, String> stored = null;
        for (Map<String, String> f : TestSupport.store().feedback) if (f.get("memberId").equals(String.valueOf(m.id))) stored = f;
        assertNotNull(stored);
        assertEquals("A,C", stored.get("feedType"));
        assertEquals("Text A", stored.get("feedDesc"));
        assertEquals("contact-a", stored.get("contactInfo"));
        String key = stored.get("screenshotUrl");
        assertTrue(key, key.startsWith(m.id + "_contact-a_") && key.endsWith(".png"));
        assertArrayEquals(image, TestSupport.store().objects.get("cloudpc/" + key));
        assertTrue(feed.isFinishing());
    }

    /** Main shows the home popup banners after the consent (and the update dialog); a banner tap opens its target. */
    @Test
    public void mainShowsPopupBannersAndTheUpdateDialog() throws Exception {
        TestSupport.loggedIn(app, "13960000009");
        PreferenceUtils.putBoolean(app, "is_first_main_banner", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = TestSupport.settle(LaunchApp.start(new Intent(app, MainActivity.class)), 1500);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        List<Dialog> banners = new java.util.ArrayList<>();
        Dialog update = null;
        for (Dialog d : shown) {
            if (d instanceof RxHomeBannerDialog) banners.add(d);
            else if (d.findViewById(R.id.btn_update_app) != null) update = d;
        }
        assertEquals(2, banners.size());
        assertNotNull(update);
        banners.get(0).findViewById(R.id.img_advertising).performClick();
        assertEquals(RechargeActivity.class.getName(), className(next(main)));
        banners.get(1).findViewById(R.id.img_advertising).performClick();
        Intent web = next(main);
        assertEquals(base() + "page/activity-a", web.getStringExtra("WEBVIEW_URL"));
        assertNull(next(main));
    }
}
