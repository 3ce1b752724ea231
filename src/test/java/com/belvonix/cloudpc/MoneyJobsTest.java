/*
 * Drives the app's recharge, VIP purchase, pay result, order list and address form screens under
 * Robolectric against the backend that StandIns starts, then checks both what the screens show and
 * what the backend recorded. Each test logs in its own member, and requests and lastOrder filter
 * the shared store by that member's token or id. Screens are opened by a launcher call; the Intent
 * it fires is read from the caller's shadow and handed to LaunchApp.start, and TestSupport.settle
 * lets loading finish. Payment has two halves: confirmPayment marks the order paid at the backend,
 * and deliverPayResp replays WeChat's answer into WXPayEntryActivity.
 */
package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1;
import com.belvonix.cloudpc.view.activity.mine.OrderRecordTempActivity;
import com.belvonix.cloudpc.view.activity.mine.PayFailedActivity;
import com.belvonix.cloudpc.view.activity.mine.PaySuccessActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeDetailsActivity;
import com.belvonix.cloudpc.view.activity.mine.VipPrivilegeActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;
import com.belvonix.cloudpc.view.fragment.OtherOrderFragment;
import com.belvonix.cloudpc.view.fragment.RechargeOrderFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvonix.cloudpc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** Recharge, VIP, pay result pages, orders, recharge details, delivery address. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Runs once before any test, so the backend is already up when tests post to
     * StandIns.backend.baseUrl() or when screens load.
     */
    @BeforeClass
    public static void hosts() {
        StandIns.start();
    }

    /**
     * Robolectric's application for the running test, used both as the Context for launches and,
     * through shadowOf, to read the Intents those launches fire.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Mine's recharge row: balance, options grid (third chosen), discount line, agreement link; WeChat pay makes
     * an unpaid order at the backend, WeChat's cancelled answer opens the failed page, "retry" closes it.
     */
    @Test
    public void rechargeCreatesOrderAndUnpaidAnswerShowsFailedPage() throws Exception {
        // Each test uses a different phone number, so the member's token and id differ between
        // tests and the filters in requests and lastOrder see only this test's traffic.
        Store.Member m = TestSupport.loggedIn(app, "13950000001");
        // Starting from the application only records the Intent; the next line picks it up and
        // launches it. The "12" passed here is the balance asserted on tv_my_dot below.
        RechargeActivity.Companion.start(app, "12");
        // The 1500 ms settle gives the options grid time to load, so the adapter count and view
        // holders below exist.
        Activity recharge = TestSupport.settle(LaunchApp.start(shadowOf(app).getNextStartedActivity()), 1500);

        assertEquals("12", ((TextView) recharge.findViewById(R.id.tv_my_dot)).getText().toString());
        RecyclerView grid = recharge.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Adapter position 2 is the third option; the order sent later carries selectId 3, so
        // positions 0 to 2 here map to ids 1 to 3.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_container).performClick();
        assertEquals("8", ((TextView) recharge.findViewById(R.id.tv_new_discount)).getText().toString());
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_normal_discount).getVisibility());
        click(recharge, R.id.protocol_text);
        // Only the started Intent's class is checked; the web page is never launched, so the
        // recharge screen stays in front for the next clicks.
        assertEquals(WebViewActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        click(recharge, R.id.rl_wechat);
        click(recharge, R.id.tv_recharge);
        // Waits for the createOrder call to reach the backend before the store is read.
        TestSupport.settle(recharge, 1000);

        // Exactly one request proves a single tap on tv_recharge sends a single order.
        List<Store.Request> orders = requests("recharge/v1/createOrder", m);
        assertEquals(1, orders.size());
        assertEquals("3", orders.get(0).params.get("selectId"));
        assertEquals("WECHAT", orders.get(0).params.get("rechargeChannel"));
        Store.Order order = lastOrder(m);
        assertEquals("UNPAID", order.status);
        assertEquals(3, order.selectId);
        assertEquals(4500, order.discountAmount);

        // extData carries the recharge flag, and the cancel code leads to the failed page.
        // Settling the returned activity yields the screen that answer opened.
        Activity failed = TestSupport.settle(deliverPayResp(BaseResp.ErrCode.ERR_USER_CANCEL, "WECHAT_RECHARGE_FLAG"), 300);
        assertEquals(PayFailedActivity.class, failed.getClass());
        failed.findViewById(R.id.tv_repay).performClick();
        // "Retry" finishes the failed page instead of opening another screen; isFinishing shows
        // finish() was called.
        assertTrue(failed.isFinishing());
    }

    /**
     * A recharge the test itself pays at the backend: WeChat's paid answer opens the success page; "view record"
     * opens the orders on the recharge tab, which lists the paid order; its row opens the details.
     */
    @Test
    public void paidRechargeShowsSuccessThenRecordAndDetails() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13950000002");
        // No option or channel is tapped here, so the order is whatever the screen has selected
        // when it opens.
        RechargeActivity.Companion.start(app, "0");
        Activity recharge = TestSupport.settle(LaunchApp.start(shadowOf(app).getNextStartedActivity()), 1500);
        click(recharge, R.id.tv_recharge);
        TestSupport.settle(recharge, 1000);
        Store.Order order = lastOrder(m);
        // The order is marked paid at the backend before WeChat's answer arrives, so the record
        // list and details read afterwards see a paid order.
        assertTrue(StandIns.backend.confirmPayment(order.orderNo));

        Activity success = TestSupport.settle(deliverPayResp(BaseResp.ErrCode.ERR_OK, "WECHAT_RECHARGE_FLAG"), 300);
        assertEquals(PaySuccessActivity.class, success.getClass());
        click(success, R.id.tv_lock_record);
        // settle returns the screen the "view record" tap opened, here the order record screen.
        Activity orders = TestSupport.settle(success, 1500);
        assertEquals(OrderRecordTempActivity.class, orders.getClass());
        assertEquals(1, ((TabLayout) orders.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        // Tab position 1 is the recharge tab, and its first list request asks for type "1".
        assertEquals("1", requests("member/v1/getMemberOrder", m).get(0).params.get("type"));
        RecyclerView list = pageList(orders, RechargeOrderFragment.class);
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = TestSupport.settle(orders, 500);
        assertEquals(RechargeDetailsActivity.class, details.getClass());
        assertEquals(order.orderNo, ((TextView) details.findViewById(R.id.tv_order_num)).getText().toString());
        // The serial shown is the order number with a "wx" prefix, as the backend records it for
        // this paid order.
        assertEquals("wx" + order.orderNo, ((TextView) details.findViewById(R.id.tv_order_serial)).getText().toString());
        assertEquals("320网点", ((TextView) details.findViewById(R.id.tv_game)).getText().toString());
    }

    /**
     * Member centre: "open VIP" shows the card popup (last card chosen), the coupon box adds the card's item,
     * WeChat pay creates the VIP order; an unpaid answer shows the failure dialog, a paid one (the test paid it at
     * the backend) the success dialog, whose button opens Recharge.
     */
    @Test
    public void vipPopupCreatesVipOrderAndPayAnswersShowDialogs() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13950000003");
        // A bare, set-up Activity serves as the caller the LAUNCHER starts from; the Intent it
        // fires is read from its shadow.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MemberCenterActivity1.LAUNCHER.start(mine);
        Activity centre = TestSupport.settle(LaunchApp.start(shadowOf(mine).getNextStartedActivity()), 1500);
        click(centre, R.id.tv_open_vip_btn);
        ViewGroup decor = (ViewGroup) centre.getWindow().getDecorView();
        // The popup is read as the decor view's last child right after the tap, before anything
        // else can be added on top.
        View popup = decor.getChildAt(decor.getChildCount() - 1);
        TestSupport.settle(centre, 200);
        // The card list has three entries. The last one is chosen by default, which is why
        // selectVipId is "3" below.
        assertEquals(3, ((RecyclerView) popup.findViewById(R.id.rv_card_list)).getAdapter().getItemCount());
        ((CheckBox) popup.findViewById(R.id.cb_coupon)).setChecked(true);
        popup.findViewById(R.id.rl_wechat).performClick();
        // Idling after the channel tap lets its handler run before submit; the click helper cannot
        // be used because these views are in the popup, not found by id on the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup.findViewById(R.id.tv_submit).performClick();
        TestSupport.settle(centre, 1000);

        Store.Request sent = requests("recharge/v1/createVipOrder", m).get(0);
        assertEquals("3", sent.params.get("selectVipId"));
        // The checked coupon box adds item 1 to activeIds.
        assertEquals("1", sent.params.get("activeIds"));
        assertEquals("WECHAT", sent.params.get("rechargeChannel"));
        Store.Order order = lastOrder(m);
        assertEquals("UNPAID", order.status);

        TestSupport.settle(deliverPayResp(BaseResp.ErrCode.ERR_USER_CANCEL, "WECHAT_MEMBER_FLAG"), 300);
        // For the member flag the answer is shown as a dialog over the centre rather than as a new
        // screen, so the latest dialog is taken.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        failed.findViewById(R.id.tv_repay).performClick();
        assertFalse(failed.isShowing());
        // The order is still unpaid at the backend, so dismissing the failure leaves the member
        // without VIP.
        assertFalse(m.isVip());

        // The same order number is now paid, and a second answer with ERR_OK is delivered for it.
        assertTrue(StandIns.backend.confirmPayment(order.orderNo));
        TestSupport.settle(deliverPayResp(BaseResp.ErrCode.ERR_OK, "WECHAT_MEMBER_FLAG"), 300);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertTrue(m.isVip());
        // Paying for the card also created an "other" order for its item, first in the list with
        // status "PAY".
        assertEquals("PAY", m.otherOrders.get(0).get("status"));
        success.findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // The success dialog's button opens Recharge and finishes the member centre.
        assertTrue(centre.isFinishing());
    }

    /**
     * A paid VIP card with its keyboard item leaves an "other" order waiting for an address: the orders' third tab
     * shows the red dot and the row's link opens the address form. The form refuses a missing address, then sends
     * name, phone, the picked province/city/area and the detail; the order moves on and the red dot goes.
     */
    @Test
    public void otherOrderAddressFormSubmitsAddressAndClearsRedDot() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13950000004");
        // The paid VIP order is made straight through the member's session, skipping the popup.
        // Card 3 with item 1 is the combination that leaves an "other" order needing an address.
        String orderNo = postAs(m, "recharge/v1/createVipOrder", "selectVipId=3&activeIds=1&rechargeChannel=WECHAT")
                .getAsJsonObject("data").get("orderNo").getAsString();
        assertTrue(StandIns.backend.confirmPayment(orderNo));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen opens on tab 0; tab 2 is selected by hand to reach the other orders page.
        OrderRecordTempActivity.Companion.start(mine, 0);
        Activity orders = TestSupport.settle(LaunchApp.start(shadowOf(mine).getNextStartedActivity()), 1500);
        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        View redDot = tabs.getTabAt(2).getCustomView().findViewById(R.id.iv_tab_red);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        RecyclerView list = pageList(orders, OtherOrderFragment.class);
        // The list reference is taken before settling; the same RecyclerView holds the loaded row
        // afterwards.
        TestSupport.settle(orders, 300);
        assertEquals(1, list.getAdapter().getItemCount());

        // The row's tv_start_time view is the link that opens the address form.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_start_time).performClick();
        Activity form = LaunchApp.start(shadowOf(orders).getNextStartedActivity());
        TestSupport.settle(form, 500);
        ((TextView) form.findViewById(R.id.ed_name)).setText("Receiver A");
        ((TextView) form.findViewById(R.id.ed_phone)).setText("13950000004");
        ((TextView) form.findViewById(R.id.ed_detailed_address)).setText("Road 1");
        // Confirm stays disabled until the agreement box img_check is tapped.
        assertFalse(form.findViewById(R.id.tv_confirm).isEnabled());
        click(form, R.id.img_check);
        click(form, R.id.tv_confirm);
        TestSupport.settle(form, 300);
        // With no region picked, confirm shows a toast and sends nothing, as the zero request
        // count checks.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("member/v1/createActualOrderInfo", m).size());

        click(form, R.id.tv_address_select);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is confirmed with its preselected entries; those defaults give the province
        // and area asserted below.
        findButton(picker.getWindow().getDecorView(), "确定").performClick();
        click(form, R.id.tv_confirm);
        TestSupport.settle(form, 1000);
        Map<String, String> sent = requests("member/v1/createActualOrderInfo", m).get(0).params;
        assertEquals("Receiver A", sent.get("name"));
        assertEquals("13950000004", sent.get("phone"));
        assertEquals("北京市", sent.get("province"));
        assertEquals("东城区", sent.get("area"));
        assertEquals("Road 1", sent.get("address"));
        // Submitting the address moves the backend's other order from "PAY" to "FAD".
        assertEquals("FAD", m.otherOrders.get(0).get("status"));
        assertTrue(form.isFinishing());

        // Relaunching with the first screen's Intent reloads the tabs from the backend, so the red
        // dot reflects the order's new status.
        Activity again = TestSupport.settle(LaunchApp.start(orders.getIntent()), 1500);
        TabLayout tabsAgain = again.findViewById(R.id.tabLayout);
        assertEquals(View.GONE, tabsAgain.getTabAt(2).getCustomView().findViewById(R.id.iv_tab_red).getVisibility());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * contentEquals compares any CharSequence, styled text included. Returns null when nothing in
     * the tree matches.
     */
    private static View findButton(View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findButton(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A form post to the backend in the member's session. */
    private static JsonObject postAs(Store.Member m, String path, String form) throws Exception {
        // The path is appended to the backend's base URL; the x-access-token header carries the
        // member's session token, so the backend logs the request under this member.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.backend.baseUrl() + path).openConnection();
        // Enabling output and writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("x-access-token", m.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token, which is
            // parsed as a JSON object. getInputStream throws for an HTTP error status, so a failed
            // post ends the test.
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /**
     * Member centre's privilege list opens the privileges screen: four tabs, the "open" button for a non-member,
     * and its popup orders the chosen card without a coupon (the card has none); an unpaid answer shows the
     * screen's own failure dialog.
     */
    @Test
    public void vipPrivilegesTabsAndPayButtonOrderChosenCard() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13950000005");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MemberCenterActivity1.LAUNCHER.start(mine);
        Activity centre = TestSupport.settle(LaunchApp.start(shadowOf(mine).getNextStartedActivity()), 1000);
        // Tapping the privilege list opens the privileges screen.
        click(centre, R.id.rv_permission_list);
        Activity privileges = TestSupport.settle(centre, 1500);
        assertEquals(VipPrivilegeActivity.class, privileges.getClass());
        assertEquals(4, ((TabLayout) privileges.findViewById(R.id.tabLayout)).getTabCount());
        // This button label is the one shown to a member who is not VIP.
        assertEquals("开通享特权", ((TextView) privileges.findViewById(R.id.tv_bottom_btn)).getText().toString());

        click(privileges, R.id.tv_bottom_btn);
        ViewGroup decor = (ViewGroup) privileges.getWindow().getDecorView();
        View popup = decor.getChildAt(decor.getChildCount() - 1);
        TestSupport.settle(privileges, 200);
        ((RecyclerView) popup.findViewById(R.id.rv_card_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.ll_coupon).getVisibility());
        popup.findViewById(R.id.tv_submit).performClick();
        TestSupport.settle(privileges, 1000);
        Store.Request sent = requests("recharge/v1/createVipOrder", m).get(0);
        assertEquals("1", sent.params.get("selectVipId"));
        assertEquals("", sent.params.get("activeIds"));
        assertEquals("VIP", lastOrder(m).kind);

        // ERR_COMM, a general failure code, also opens the failure dialog, this time the
        // privileges screen's own.
        TestSupport.settle(deliverPayResp(BaseResp.ErrCode.ERR_COMM, "WECHAT_MEMBER_FLAG"), 300);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
    }

    /**
     * The recharge tab pages by 10: eleven paid recharges give a first page of ten, the footer loads page 2
     * (eleven rows), a pull to refresh loads page 1 again in place of the list (the footer, still in view, then
     * loads page 2 again: eleven rows, not twenty-one).
     */
    @Test
    public void rechargeOrdersPageAndRefresh() throws Exception {
        Store.Member m = TestSupport.loggedIn(app, "13950000006");
        for (int i = 0; i < 11; i++) {
            // Eleven orders, each paid at once: one more than a page of ten. The empty amount
            // field is sent as given.
            String orderNo = postAs(m, "recharge/v1/createOrder", "selectId=1&amount=&rechargeChannel=ALIPAY")
                    .getAsJsonObject("data").get("orderNo").getAsString();
            assertTrue(StandIns.backend.confirmPayment(orderNo));
        }
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        OrderRecordTempActivity.Companion.start(mine, 1);
        Activity orders = TestSupport.settle(LaunchApp.start(shadowOf(mine).getNextStartedActivity()), 1500);
        RecyclerView list = pageList(orders, RechargeOrderFragment.class);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Ten rows plus one footer item.
        assertEquals(10 + 1, adapter.getItemCount());

        // Scrolling to position 10, the footer, loads page 2: eleven rows plus the footer.
        list.scrollToPosition(10);
        TestSupport.settle(orders, 1500);
        assertEquals(11 + 1, adapter.getItemCount());
        ((SwipeRefreshLayout) ((View) list.getParent()).findViewById(R.id.refresh)).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(orders, RechargeOrderFragment.class)).onRefresh();
        TestSupport.settle(orders, 1500);
        // Page 1 replaces the list, and the footer, still in view, loads page 2 again; the count
        // is back at eleven rows plus the footer.
        assertEquals(11 + 1, adapter.getItemCount());
        List<String> pages = new ArrayList<>();
        for (Store.Request r : requests("member/v1/getMemberOrder", m)) {
            if ("1".equals(r.params.get("type"))) pages.add(r.params.get("pageNum"));
        }
        // Only the first three page numbers are checked, since the footer's second load of page 2
        // follows them.
        assertEquals(java.util.Arrays.asList("1", "2", "1"), pages.subList(0, 3));

        // the orders are gone at the backend: the next refresh empties the list
        StandIns.backend.store().orders.values().removeIf(o -> o.memberId == m.id);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(orders, RechargeOrderFragment.class)).onRefresh();
        TestSupport.settle(orders, 1500);
        // With no orders left, the list holds no rows and no footer.
        assertEquals(0, adapter.getItemCount());
    }

    /** The list of the order screen's page of this class. */
    private static RecyclerView pageList(Activity orders, Class<? extends Fragment> page) {
        // getView needs the page's view to exist; a page that was never shown would have none.
        return fragment(orders, page).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment fragment(Activity orders, Class<? extends Fragment> page) {
        // Returns the first fragment of the given class among those attached to the activity's
        // support fragment manager.
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** A tap on the view, then the main looper runs (ButterKnife takes one click per looper turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The requests on this path that the member's session made. */
    private static List<Store.Request> requests(String path, Store.Member m) {
        List<Store.Request> list = new ArrayList<>();
        for (Store.Request r : TestSupport.store().requests(path)) {
            // Only requests sent with this member's token are kept, so traffic from earlier tests
            // or other sessions is left out.
            if (r.token.equals(m.token)) list.add(r);
        }
        return list;
    }

    /**
     * Walks every order in the store's iteration order and keeps the member's last one; returns
     * null when the member has none.
     */
    private static Store.Order lastOrder(Store.Member m) {
        Store.Order last = null;
        for (Store.Order o : TestSupport.store().orders.values()) {
            if (o.memberId == m.id) last = o;
        }
        return last;
    }

    /** WeChat's answer to a pay request, sent to the app's WXPayEntryActivity the way the WeChat app sends it. */
    private Activity deliverPayResp(int errCode, String extData) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle bundle = new Bundle();
        // toBundle writes the code and extData into the bundle the way the SDK reads them back;
        // the token key is added alongside.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The answer is addressed to this app's WXPayEntryActivity, the class the SDK opens with
        // it.
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send only fires an Intent; the next lines take it from the application's shadow and
        // launch it, returning the entry activity so the caller can settle it.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        return LaunchApp.start(sent);
    }
}
