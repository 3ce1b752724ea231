/*
 * Sets up the application process. onCreate builds the component that every static accessor and
 * the Companion read, registers this object for activity lifecycle callbacks, configures Umeng,
 * Tencent IM, Bugly, Logger and an Rx error consumer, and seeds two preference entries on first
 * run. The component lives in the static appComponent and mComponent fields, so initComponent has
 * to run before any code that dereferences them, including the preference helpers and
 * getApiService. Resumed activities are reported to ActivityTracker, while a separate stack of
 * weak references changes only through addActivity and removeActivity. The keyboard presets are
 * written in the completion callback of an empty Observable observed on
 * SchedulerUtils.scheduler(), not inline in onCreate.
 */
package com.belvonix.cloudpc.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvonix.cloudpc.entity.CloudPcItem;
import com.belvonix.cloudpc.injection.net.HttpApiWrapper;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.session.SessionWrapper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import app.ui.support.AppComponent;
import app.ui.support.AppComponent2;
import app.ui.support.ComponentFactory;
import app.ui.support.DefaultModule;
import app.ui.support.RxErrorHandler;
import app.ui.support.SchedulerUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Acts as its own ActivityLifecycleCallbacks, and of the seven callbacks it implements only
 * onActivityResumed does any work.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned once, in initComponent during onCreate, and read by getApiService, the alpha and
     * keyboard setup, and every Companion method. It stays null until then, so each of those
     * requires onCreate to have reached initComponent.
     */
    public static AppComponent2 appComponent;
    /** The same component, under the name Kotlin callers use. */
    public static AppComponent2 mComponent;
    /** Static access in the form Kotlin callers use (BaseApplication.Companion.getTopActivity()…). */
    public static final Companion Companion = new Companion();
    /**
     * Static, so it is shared by all callers and outlives any single activity. The weak references
     * let a listed activity still be garbage collected, after which its entry returns null from
     * get(). The stack is created lazily by the first addActivity call.
     */
    private static Stack<WeakReference<Activity>> activityStack;

    /**
     * Builds the component from an AppComponent wrapping this application plus a DefaultModule,
     * then mirrors it into mComponent so both static names refer to one instance.
     */
    private void initComponent() {
        ComponentFactory.Builder builder = ComponentFactory.builder();
        AppComponent appComponent = new AppComponent(this);
        builder.setAppComponent(appComponent);
        builder.setModule(new DefaultModule());
        this.appComponent = builder.build();
        // This copy has to come after the assignment above, otherwise mComponent would keep the
        // value it had before, which is null on a fresh process.
        mComponent = BaseApplication.appComponent;
    }

    /**
     * Seeds the value under user_LOCAL_KEY_ALPHA when the stored float is zero or below. For
     * example, a stored 0.0 becomes 0.5, while a stored 0.3 is left alone. It reads through
     * appComponent, so it must run after initComponent.
     */
    private void initDefaultAlpha() {
        //初次启动默认设置透明度
        if (PreferenceUtils.getFloat(appComponent.getApplication(), "user_LOCAL_KEY_ALPHA") <= 0) {
            // The write happens only in this branch, so a positive value chosen later is kept
            // across restarts rather than reset to 0.5.
            PreferenceUtils.putFloat(appComponent.getApplication(), "user_LOCAL_KEY_ALPHA", 0.5f);
        }
    }

    /**
     * Observable.empty() emits no items, so the first lambda never runs and all the work sits in
     * the completion action. observeOn hands that action to the scheduler returned by
     * SchedulerUtils.scheduler(), so onCreate can return before the presets are saved.
     */
    private void initLocalKeyboard() {
        Observable.empty()
                .observeOn(SchedulerUtils.scheduler())
                .subscribe(o -> {
                }, Throwable::printStackTrace, () -> {
                    // Seeding happens only when nothing is stored. Any non-empty string, including
                    // a list changed after the first run, is kept as it is, so the presets below
                    // are written once per fresh preference store.
                    String json = PreferenceUtils.getStringOrEmpty(this, "local_keyboard");
                    if (null == json || TextUtils.isEmpty(json)) {
                        // Each CloudPcItem pairs a display name with a JSON array passed as a
                        // string. The array's objects describe keys through position, size, scan
                        // code, key type and flag fields.
                        List<CloudPcItem> list = new ArrayList<>();

                        // Five presets are added, and Gson keeps this list order in the saved
                        // JSON, so the first one added is also first when the list is read back.
                        list.add(new CloudPcItem("绝地求生专用键位", "[{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0,\"rockType\":0,\"scanCode\":61,\"size\":5,\"topMargin\":18,\"txt\":\"Tab\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0,\"rockType\":0,\"scanCode\":59,\"size\":5,\"topMargin\":35,\"txt\":\"Shift\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0,\"rockType\":0,\"scanCode\":111,\"size\":5,\"topMargin\":0,\"txt\":\"Esc\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":11,\"rockType\":0,\"scanCode\":31,\"size\":5,\"topMargin\":50,\"txt\":\"c\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":21,\"rockType\":0,\"scanCode\":34,\"size\":5,\"topMargin\":50,\"txt\":\"f\",\"width\":6},{\"height\":4,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":1,\"leftMargin\":1,\"rockType\":0,\"scanCode\":62,\"size\":5,\"topMargin\":67,\"txt\":\"Space\",\"width\":27},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":2,\"rockType\":0,\"scanCode\":54,\"size\":5,\"topMargin\":50,\"txt\":\"z\",\"width\":6},{\"height\":5,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":29,\"rockType\":0,\"scanCode\":8,\"size\":3,\"topMargin\":77,\"txt\":\"1\",\"width\":5},{\"height\":5,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":36,\"rockType\":0,\"scanCode\":9,\"size\":3,\"topMargin\":77,\"txt\":\"2\",\"width\":5},{\"height\":5,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":42,\"rockType\":0,\"scanCode\":10,\"size\":3,\"topMargin\":77,\"txt\":\"3\",\"width\":5},{\"height\":5,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":49,\"rockType\":0,\"scanCode\":11,\"size\":3,\"topMargin\":77,\"txt\":\"4\",\"width\":5},{\"height\":5,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":56,\"rockType\":0,\"scanCode\":12,\"size\":3,\"topMargin\":77,\"txt\":\"5\",\"width\":5},{\"height\":5,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":63,\"rockType\":0,\"scanCode\":35,\"size\":3,\"topMargin\":77,\"txt\":\"g\",\"width\":5},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":65,\"rockType\":0,\"scanCode\":46,\"size\":5,\"topMargin\":55,\"txt\":\"r\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":88,\"rockType\":0,\"scanCode\":45,\"size\":5,\"topMargin\":28,\"txt\":\"q\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":79,\"rockType\":0,\"scanCode\":33,\"size\":5,\"topMargin\":27,\"txt\":\"e\",\"width\":6},{\"height\":10,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":86,\"rockType\":0,\"scanCode\":-10,\"size\":10,\"topMargin\":64,\"txt\":\"\",\"width\":10},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":77,\"rockType\":0,\"scanCode\":-20,\"size\":5,\"topMargin\":68,\"txt\":\"\",\"width\":6},{\"height\":6,\"isFling\":true,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":88,\"rockType\":0,\"scanCode\":-10,\"size\":5,\"topMargin\":44,\"txt\":\"\",\"width\":6},{\"height\":17,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":2,\"leftMargin\":18,\"rockType\":0,\"scanCode\":0,\"size\":10,\"topMargin\":13,\"txt\":\"\",\"width\":17},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":2,\"rockType\":0,\"scanCode\":30,\"size\":5,\"topMargin\":79,\"txt\":\"b\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":11,\"rockType\":0,\"scanCode\":52,\"size\":5,\"topMargin\":79,\"txt\":\"x\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":21,\"rockType\":0,\"scanCode\":41,\"size\":5,\"topMargin\":79,\"txt\":\"m\",\"width\":6}]"));
                        // This layout gives sizes and margins as fractional numbers, for example a
                        // width of 7.96875, and its objects have no txt field. Other layouts use
                        // whole numbers with a txt label. Both forms sit unchanged inside the
                        // string.
                        list.add(new CloudPcItem("云顶之弈专用键位", "[{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":75.625,\"rockType\":0,\"scanCode\":-10,\"size\":5,\"topMargin\":67.87037,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":84.270836,\"rockType\":0,\"scanCode\":-20,\"size\":5,\"topMargin\":67.87037,\"width\":7.96875},{\"height\":5.0,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":1,\"leftMargin\":38.125,\"rockType\":0,\"scanCode\":62,\"size\":5,\"topMargin\":91.111115,\"width\":20.0},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.15625,\"rockType\":0,\"scanCode\":8,\"size\":5,\"topMargin\":55.648148,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.0,\"rockType\":0,\"scanCode\":32,\"size\":5,\"topMargin\":70.27778,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.0,\"rockType\":0,\"scanCode\":34,\"size\":5,\"topMargin\":85.18519,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":75.625,\"rockType\":0,\"scanCode\":51,\"size\":5,\"topMargin\":82.03704,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":84.270836,\"rockType\":0,\"scanCode\":33,\"size\":5,\"topMargin\":82.03704,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.0,\"rockType\":0,\"scanCode\":111,\"size\":5,\"topMargin\":0.0,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":8.229167,\"rockType\":0,\"scanCode\":48,\"size\":5,\"topMargin\":0.0,\"width\":7.96875}]"));
                        list.add(new CloudPcItem("DNF专用键位", "[{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":94,\"rockType\":0,\"scanCode\":-10,\"size\":5,\"topMargin\":19,\"txt\":\"\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":94,\"rockType\":0,\"scanCode\":-20,\"size\":5,\"topMargin\":4,\"txt\":\"\",\"width\":6},{\"height\":11,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":2,\"leftMargin\":1,\"rockType\":1,\"scanCode\":0,\"size\":5,\"topMargin\":67,\"txt\":\"\",\"width\":11},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":8,\"rockType\":0,\"scanCode\":8,\"size\":5,\"topMargin\":11,\"txt\":\"1\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":17,\"rockType\":0,\"scanCode\":9,\"size\":5,\"topMargin\":10,\"txt\":\"2\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":25,\"rockType\":0,\"scanCode\":10,\"size\":5,\"topMargin\":10,\"txt\":\"3\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":9,\"rockType\":0,\"scanCode\":11,\"size\":5,\"topMargin\":25,\"txt\":\"4\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":17,\"rockType\":0,\"scanCode\":12,\"size\":5,\"topMargin\":25,\"txt\":\"5\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":25,\"rockType\":0,\"scanCode\":13,\"size\":5,\"topMargin\":25,\"txt\":\"6\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0,\"rockType\":0,\"scanCode\":111,\"size\":5,\"topMargin\":0,\"txt\":\"Esc\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0,\"rockType\":0,\"scanCode\":115,\"size\":5,\"topMargin\":25,\"txt\":\"Caps\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":1,\"rockType\":0,\"scanCode\":113,\"size\":5,\"topMargin\":41,\"txt\":\"Ctrl\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":51,\"rockType\":0,\"scanCode\":47,\"size\":5,\"topMargin\":85,\"txt\":\"s\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":43,\"rockType\":0,\"scanCode\":29,\"size\":5,\"topMargin\":85,\"txt\":\"a\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":60,\"rockType\":0,\"scanCode\":32,\"size\":5,\"topMargin\":85,\"txt\":\"d\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":68,\"rockType\":0,\"scanCode\":34,\"size\":5,\"topMargin\":85,\"txt\":\"f\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":78,\"rockType\":0,\"scanCode\":35,\"size\":5,\"topMargin\":85,\"txt\":\"g\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":86,\"rockType\":0,\"scanCode\":36,\"size\":5,\"topMargin\":85,\"txt\":\"h\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":85,\"rockType\":0,\"scanCode\":54,\"size\":5,\"topMargin\":35,\"txt\":\"z\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":85,\"rockType\":0,\"scanCode\":52,\"size\":5,\"topMargin\":20,\"txt\":\"x\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":93,\"rockType\":0,\"scanCode\":31,\"size\":5,\"topMargin\":35,\"txt\":\"c\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":87,\"rockType\":0,\"scanCode\":53,\"size\":5,\"topMargin\":67,\"txt\":\"y\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":78,\"rockType\":0,\"scanCode\":48,\"size\":5,\"topMargin\":67,\"txt\":\"t\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":68,\"rockType\":0,\"scanCode\":46,\"size\":5,\"topMargin\":67,\"txt\":\"r\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":60,\"rockType\":0,\"scanCode\":33,\"size\":5,\"topMargin\":67,\"txt\":\"e\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":52,\"rockType\":0,\"scanCode\":51,\"size\":5,\"topMargin\":67,\"txt\":\"w\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":43,\"rockType\":0,\"scanCode\":45,\"size\":5,\"topMargin\":67,\"txt\":\"q\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":69,\"rockType\":0,\"scanCode\":39,\"size\":5,\"topMargin\":19,\"txt\":\"k\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":69,\"rockType\":0,\"scanCode\":140,\"size\":5,\"topMargin\":35,\"txt\":\"F10\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":77,\"rockType\":0,\"scanCode\":142,\"size\":5,\"topMargin\":19,\"txt\":\"F12\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":77,\"rockType\":0,\"scanCode\":42,\"size\":5,\"topMargin\":4,\"txt\":\"n\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":85,\"rockType\":0,\"scanCode\":131,\"size\":5,\"topMargin\":4,\"txt\":\"F1\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":69,\"rockType\":0,\"scanCode\":41,\"size\":5,\"topMargin\":4,\"txt\":\"m\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":77,\"rockType\":0,\"scanCode\":37,\"size\":5,\"topMargin\":35,\"txt\":\"i\",\"width\":6},{\"height\":4,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":1,\"leftMargin\":68,\"rockType\":0,\"scanCode\":62,\"size\":5,\"topMargin\":55,\"txt\":\"Space\",\"width\":27}]"));
                        list.add(new CloudPcItem("QQ飞车专用键位", "[{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":3,\"rockType\":0,\"scanCode\":111,\"size\":5,\"topMargin\":6,\"txt\":\"Esc\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":2,\"rockType\":0,\"scanCode\":105,\"size\":5,\"topMargin\":67,\"txt\":\"\u2190\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":13,\"rockType\":0,\"scanCode\":106,\"size\":5,\"topMargin\":67,\"txt\":\"\u2192\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":86,\"rockType\":0,\"scanCode\":103,\"size\":5,\"topMargin\":49,\"txt\":\"\u2191\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":85,\"rockType\":0,\"scanCode\":108,\"size\":5,\"topMargin\":69,\"txt\":\"\u2193\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":76,\"rockType\":0,\"scanCode\":46,\"size\":5,\"topMargin\":37,\"txt\":\"r\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":69,\"rockType\":0,\"scanCode\":57,\"size\":5,\"topMargin\":76,\"txt\":\"Alt\",\"width\":6},{\"height\":6,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":72,\"rockType\":0,\"scanCode\":113,\"size\":5,\"topMargin\":56,\"txt\":\"Ctrl\",\"width\":6}]"));
                        list.add(new CloudPcItem("守望先锋", "[{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.0,\"rockType\":0,\"scanCode\":111,\"size\":5,\"topMargin\":0.0,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.0,\"rockType\":0,\"scanCode\":59,\"size\":5,\"topMargin\":55.925922,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":10.416666,\"rockType\":0,\"scanCode\":33,\"size\":5,\"topMargin\":55.925922,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":20.260416,\"rockType\":0,\"scanCode\":45,\"size\":5,\"topMargin\":55.925922,\"width\":7.96875},{\"height\":5.0,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":1,\"leftMargin\":2.5,\"rockType\":0,\"scanCode\":62,\"size\":5,\"topMargin\":70.0926,\"width\":20.0},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":0.0,\"rockType\":0,\"scanCode\":113,\"size\":5,\"topMargin\":82.03704,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":9.791667,\"rockType\":0,\"scanCode\":31,\"size\":5,\"topMargin\":82.03704,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":19.166666,\"rockType\":0,\"scanCode\":54,\"size\":5,\"topMargin\":82.03704,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":29.270834,\"rockType\":0,\"scanCode\":36,\"size\":5,\"topMargin\":82.03704,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":51.927082,\"rockType\":0,\"scanCode\":8,\"size\":5,\"topMargin\":83.05556,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":66.25,\"rockType\":0,\"scanCode\":9,\"size\":5,\"topMargin\":83.05556,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":79.0625,\"rockType\":0,\"scanCode\":46,\"size\":5,\"topMargin\":68.88889,\"width\":7.96875},{\"height\":7.96875,\"isFling\":false,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":91.041664,\"rockType\":0,\"scanCode\":-20,\"size\":5,\"topMargin\":56.296295,\"width\":7.96875},{\"height\":10.729167,\"isFling\":true,\"isLongPress\":false,\"isRound\":true,\"keyType\":1,\"leftMargin\":87.135414,\"rockType\":0,\"scanCode\":-10,\"size\":10,\"topMargin\":77.12963,\"width\":10.729167},{\"height\":19.583334,\"isFling\":false,\"isLongPress\":false,\"isRound\":false,\"keyType\":2,\"leftMargin\":8.854166,\"rockType\":1,\"scanCode\":0,\"size\":10,\"topMargin\":10.277778,\"width\":19.583334}]"));
                        // 保存到本地
                        Gson gson = new Gson();
                        // The list is written with the type from KeyboardListTypeToken, so code that
                        // reads "local_keyboard" back has to use a matching list type.
                        String itemListStr = gson.toJson(list, new KeyboardListTypeToken(this).getType());
                        // The preset list is read through this application but written through the
                        // component's context. Because the write runs in the completion callback,
                        // anything reading local_keyboard before the callback has run still finds
                        // it empty.
                        PreferenceUtils.putString(BaseApplication.appComponent.getContext(), "local_keyboard", itemListStr);
                    }
                });
    }

    /**
     * The IM SDK is set up only when SessionWrapper reports the main process, so any other process
     * of the app skips it entirely.
     */
    private void initTencentIm() {
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            // Log printing is enabled, and the log path is built from the external storage root
            // with a justfortest folder appended.
            TIMSdkConfig config = new TIMSdkConfig(0) // Tencent IM SDKAppID
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");

            //初始化SDK
            TIMManager.getInstance().init(getApplicationContext(), config);
        }
    }

    /**
     * Gives RxErrorHandler printStackTrace as its consumer. onCreate installs it before
     * initLocalKeyboard starts its Rx chain.
     */
    private void initRxErrorHandler() {
        RxErrorHandler.setErrorConsumer(Throwable::printStackTrace);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume reports the activity to ActivityTracker's singleton. An activity is
        // therefore reported again every time it returns to the resumed state, not only when it is
        // first created.
        ActivityTracker.Companion.getInstance().rememberActivity(activity);
    }

    /**
     * Pausing, stopping, saving state and destruction are ignored here. Nothing in this class
     * tells ActivityTracker that an activity went away, and activityStack is changed only by
     * addActivity and removeActivity.
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * The order matters. super.onCreate runs first, and the component is built before
     * initDefaultAlpha, initLocalKeyboard and any Companion use, since all of them read
     * appComponent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // AndroidUtilCode (LogUtils, ToastUtils) needs the application before its first use.
        com.blankj.utilcode.util.Utils.init(this);
        initComponent();
        // The instance is constructed with this application and not kept in a field here.
        new ActivityLifecycle(this);
        // Registering this instance is what makes the callbacks below fire. It happens during
        // onCreate, before any activity exists, so the first activity's resume is reported too.
        this.registerActivityLifecycleCallbacks(this);

        // Umeng gets the app key, the channel name Umeng, the phone device type and no push
        // secret. The QQ and WeChat platform keys are set just after it.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //友盟SDK QQ登录信息 封装PlatformConfig静态类
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Umeng logging is switched on. The Tencent IM setup that follows runs only in the main
        // process, and Bugly is then started with its debug flag set to false.
        UMConfigure.setLogEnabled(true);
        //腾讯IM 初始化
        initTencentIm();
        //bugly初始化
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        // These three come after initComponent because the alpha and keyboard steps read
        // appComponent. The Rx error consumer is installed first, before the keyboard chain
        // subscribes.
        initRxErrorHandler();
        initDefaultAlpha();
        initLocalKeyboard();
        // Logger's Android adapter is added as the last step, so Logger output reaches Logcat only
        // from this point on. Calls made earlier in onCreate get no adapter from here.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
    }

    /**
     * Removes every entry whose referent is this exact instance, compared by identity, not equals.
     * An activity added twice therefore loses both entries. A null argument is ignored. Entries
     * whose activity was already collected stay, because their get() returns null. addActivity
     * must have created the stack first.
     */
    public void removeActivity(Activity activity) {
        if (null != activity) {
            // the stack holds weak references, so match on the referenced activity
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                if (iterator.next().get() == activity) {
                    // Iterator.remove is what allows deleting while walking the stack. Removing
                    // through the stack itself inside the loop would make this fail-fast iterator
                    // throw on its next step.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Creates the stack on first use, then pushes a weak reference to the activity. Nothing stops
     * the same activity from being pushed twice: two calls leave two entries, and removeActivity
     * later deletes both.
     */
    public void addActivity(Activity activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.push(new WeakReference<>(activity));
    }

    /**
     * Returns the referent of the most recent push. This is null when that activity has been
     * collected, even if older entries are still live. Vector.lastElement throws
     * NoSuchElementException on an empty stack, and the stack must already exist.
     */
    public Activity getTopActivity() {
        return activityStack.lastElement().get();
    }

    /**
     * A static shortcut to the component's HTTP API wrapper. It is usable only after initComponent
     * has set appComponent.
     */
    public static HttpApiWrapper getApiService() {
        return appComponent.httpApi();
    }

    /**
     * One shared instance whose four methods all forward to appComponent, so each of them needs
     * onCreate to have built the component first.
     */
    public static final class Companion {
        public BaseApplication getCurrentApp() {
            return appComponent.getApplication();
        }

        /**
         * Asks the component, not activityStack, so the result can differ from calling
         * getTopActivity on the application instance.
         */
        public Activity getTopActivity() {
            return appComponent.getTopActivity();
        }

        /**
         * Forwards to the component's getContext, a different component method from the
         * getAppContext used below.
         */
        public Context getContext() {
            return appComponent.getContext();
        }

        /**
         * Forwards to the component's getAppContext, not to Application.getApplicationContext of
         * this object.
         */
        public Context getApplicationContext() {
            return appComponent.getAppContext();
        }
    }

    /**
     * Creation and start are no-ops. Registration in onCreate still delivers them, but only
     * onActivityResumed acts on an activity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }
}
