package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.GamekeyBean;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.service.ConnectService;
import com.belvonix.cloudpc.service.KeyBoardUsbService;
import com.belvonix.cloudpc.service.MouseUsbService;
import com.belvonix.cloudpc.view.activity.remote.RemoteActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.widget.KeyView;
import com.belvonix.cloudpc.widget.game.keyboard.GameKeyView;
import com.belvonix.cloudpc.widget.game.keyboard.RockerView;
import com.belvonix.cloudpc.widget.game.keyboard.RoundView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;
import standin.cloudpc.CloudPcServer;

/**
 * The session menu's game key layouts, driven through RemoteActivity (opened as HomeFragment
 * opens it, with the PC the backend assigned) and the real views of its menu helper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-mdpi")
public class KeyMapJobsTest {
    private Store.Member member;
    private RemoteActivity remote;

    @BeforeClass
    public static void hosts() {
        StandIns.start();
    }

    @After
    public void leave() {
        if (member != null) TestSupport.store().autoOffline(member.id);
    }

    @Test
    public void browseHotByCategoryCollectedMineSearchAndPaging() throws Exception {
        session("13940000001");
        for (int i = 1; i <= 11; i++) saveOwn("Mine" + i, "[{\"scanCode\":29,\"keyType\":1,\"size\":5,\"width\":6,\"height\":6}]");
        click(R.id.rb_game_menu);
        assertEquals(Arrays.asList("Layout A", "Layout B"), titles(R.id.rv_hot_child_game_key));

        row(R.id.rv_hot_game_key, 1).performClick();
        settle(800);
        assertEquals(Arrays.asList("Layout C"), titles(R.id.rv_hot_child_game_key));

        click(R.id.rb_collect_game);
        assertEquals(Collections.emptyList(), titles(R.id.rv_collect_game_key));

        click(R.id.rb_my_game);
        assertEquals(10, titles(R.id.rv_my_game_key).size());
        assertEquals("Mine11", titles(R.id.rv_my_game_key).get(0));
        RecyclerView mine = remote.findViewById(R.id.rv_my_game_key);
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        settle(1000);
        assertEquals(11, titles(R.id.rv_my_game_key).size());
        assertEquals("Mine1", titles(R.id.rv_my_game_key).get(10));
        assertEquals("2", last("keymap/getKeyMapConfig").params.get("pageNum"));
        // edited in place, only the chosen layout is saved over, not the second page's first one too
        int saves = TestSupport.store().requests("keymap/saveKeyMap").size();
        click(R.id.tv_update_game_key);
        click(R.id.iv_cons_state);
        click(R.id.iv_custom_key_save);
        click(R.id.tv_config_save);
        settle(800);
        click(R.id.float_view);
        assertEquals(saves + 1, TestSupport.store().requests("keymap/saveKeyMap").size());
        assertEquals(String.valueOf(keyMap("Mine11").id), last("keymap/saveKeyMap").params.get("keymapId"));
        click(R.id.rb_my_game);
        // pull-to-refresh reloads the first page
        saveOwn("Mine12", "[{\"scanCode\":29,\"keyType\":1,\"size\":5,\"width\":6,\"height\":6}]");
        mine.scrollToPosition(0);
        settle(300);
        View refresh = remote.findViewById(R.id.refresh_device);
        refresh.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 10));
        for (int y = 20; y <= 700; y += 20) refresh.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, y));
        refresh.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 700));
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // no frames are drawn here, so the spinner's animation doesn't end by itself: end it as its last frame does
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            View spinner = ((ViewGroup) refresh).getChildAt(i);
            if (spinner instanceof ImageView) animationEnd.invoke(spinner);
        }
        settle(1000);
        assertEquals("1", last("keymap/getKeyMapConfig").params.get("pageNum"));
        assertEquals(10, titles(R.id.rv_my_game_key).size());
        assertEquals("Mine12", titles(R.id.rv_my_game_key).get(0));

        click(R.id.ll_go_search);
        ((EditText) remote.findViewById(R.id.ed_search_key)).setText("Layout");
        click(R.id.tv_search);
        assertEquals("Layout", last("keymap/getKeyMapConfig").params.get("title"));
        assertTrue(titles(R.id.rv_search_game_key).containsAll(Arrays.asList("Layout A", "Layout B", "Layout C")));
    }

    @Test
    public void likeAndCollectFlipFlagsAndCountsCollectedTabDropsUncollected() throws Exception {
        session("13940000002");
        click(R.id.rb_game_menu);
        Store.KeyMap layoutA = keyMap("Layout A");
        int likes = layoutA.baseLikes + layoutA.likes.size();

        rowChild(R.id.rv_hot_child_game_key, 0, R.id.img_star).performClick();
        rowChild(R.id.rv_hot_child_game_key, 0, R.id.img_star).performClick();
        settle(1100);
        assertTrue(layoutA.likes.contains(member.id));
        assertEquals(1, mine("keymap/keymapLike"));
        assertEquals(String.valueOf(likes + 1), ((TextView) rowChild(R.id.rv_hot_child_game_key, 0, R.id.tv_star_num)).getText().toString());

        rowChild(R.id.rv_hot_child_game_key, 0, R.id.img_collect).performClick();
        settle(1100);
        assertTrue(layoutA.collects.contains(member.id));

        click(R.id.rb_collect_game);
        assertEquals(Arrays.asList("Layout A"), titles(R.id.rv_collect_game_key));
        rowChild(R.id.rv_collect_game_key, 0, R.id.img_collect).performClick();
        settle(800);
        assertEquals(Collections.emptyList(), titles(R.id.rv_collect_game_key));
        assertFalse(layoutA.collects.contains(member.id));
        assertEquals("0", last("keymap/keymapCollect").params.get("action"));
    }

    @Test
    public void usedLayoutSendsKeysRockerAndMouseButtonsToThePc() throws Exception {
        session("13940000003");
        click(R.id.rb_game_menu);
        rowChild(R.id.rv_hot_child_game_key, 0, R.id.rl_key_container).performClick();
        click(R.id.tv_use_game_key);
        GameKeyView overlay = overlay();
        assertTrue(remote.findViewById(R.id.ll_key_cons).isShown());
        assertEquals(2, overlay.roundViews.size());
        assertEquals(1, overlay.rockerViews.size());

        int sent = StandIns.pc.received().size();
        tap(overlay, key(overlay, KeyEvent.KEYCODE_SPACE));
        tap(overlay, key(overlay, -10));
        RockerView rocker = overlay.rockerViews.get(0);
        float cx = rocker.getLeft() + rocker.getWidth() / 2f, cy = rocker.getTop() + rocker.getHeight() / 2f;
        touch(overlay, MotionEvent.ACTION_DOWN, cx, cy - rocker.getHeight() / 3f);
        settle(200);
        touch(overlay, MotionEvent.ACTION_MOVE, cx - rocker.getWidth() / 3f, cy);
        settle(200);
        touch(overlay, MotionEvent.ACTION_UP, cx - rocker.getWidth() / 3f, cy);
        settle(800);
        assertEquals(Arrays.asList("keyboard,0,44,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0",
                "keyboard,0,26,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0", "keyboard,0,4,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0"),
                received(sent, "keyboard"));
        assertEquals(Arrays.asList("mouse,leftDown", "mouse,leftUp"), received(sent, "mouse,"));

        // the system cancels the gesture while two fingers hold keys: both keys are let go
        sent = StandIns.pc.received().size();
        View space = key(overlay, KeyEvent.KEYCODE_SPACE), left = key(overlay, -10);
        touch(overlay, MotionEvent.ACTION_DOWN, space.getLeft() + space.getWidth() / 2f, space.getTop() + space.getHeight() / 2f);
        fingers(overlay, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, space, left);
        fingers(overlay, MotionEvent.ACTION_CANCEL, space, left);
        settle(800);
        assertEquals(Arrays.asList("keyboard,0,44,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0"), received(sent, "keyboard"));
        assertEquals(Arrays.asList("mouse,leftDown", "mouse,leftUp"), received(sent, "mouse,"));
    }

    @Test
    public void editorBuildsSavesAndUsesALayoutNameRuleRefusesBadNames() throws Exception {
        session("13940000004");
        click(R.id.rb_game_menu);
        click(R.id.tv_create_game_key);
        assertTrue(remote.mCustomKeyboard.editMode);
        click(R.id.iv_cons_state);
        click(R.id.iv_custom_key_mouse);
        click(R.id.ll_custom_key_add_mouse_right);
        click(R.id.ll_custom_key_add_change_mode);
        click(R.id.ll_custom_key_add_scroller_up);
        ViewGroup editor = remote.findViewById(R.id.fl_custom_key_container);
        tapEditorKey(editor.getChildAt(2));
        click(R.id.tv_remove);
        assertEquals(2, editor.getChildCount());
        click(R.id.iv_custom_key_shake);
        click(R.id.ll_custom_key_add_shake_arrow);
        click(R.id.iv_custom_key_support);
        click(R.id.ll_custom_key_add_support_vertical);
        click(R.id.iv_custom_key_key);
        KeyView q = keyboardKey(remote.mCustomKeyboard, KeyEvent.KEYCODE_Q);
        q.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        q.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
        settle(300);
        assertEquals(5, editor.getChildCount());
        drag(editor.getChildAt(0), -200, 150);
        drag(editor.getChildAt(1), -100, 80);
        drag(editor.getChildAt(4), 200, 150);
        settle(300);

        tapEditorKey(editor.getChildAt(4));
        assertTrue(remote.findViewById(R.id.dialog_custom_key).isShown());
        click(R.id.tv_long);
        click(R.id.tv_ok);

        click(R.id.iv_custom_key_save);
        EditText name = remote.findViewById(R.id.et_config_name);
        name.setText("my keys!");
        ShadowToast.reset();
        int saves = TestSupport.store().requests("keymap/saveKeyMap").size();
        click(R.id.tv_config_save2use);
        assertEquals("按键名称不合规", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, TestSupport.store().requests("keymap/saveKeyMap").size());

        name.setText("我的_Keys1");
        settle(1000);
        click(R.id.tv_config_save2use);
        settle(800);
        Store.KeyMap saved = keyMap("我的_Keys1");
        assertEquals(member.id, saved.memberId);
        List<GamekeyBean> keys = new Gson().fromJson(saved.mapJson, new TypeToken<List<GamekeyBean>>() { }.getType());
        assertEquals(4, keys.size());
        assertEquals(-20, keys.get(0).getScanCode());
        assertEquals(-40, keys.get(1).getScanCode());
        assertEquals(2, keys.get(2).getKeyType());
        assertEquals(1, keys.get(2).getRockType());
        assertEquals(KeyEvent.KEYCODE_Q, keys.get(3).getScanCode());
        assertTrue(keys.get(3).isLongPress());
        assertFalse(remote.mCustomKeyboard.editMode);

        GameKeyView overlay = overlay();
        int sent = StandIns.pc.received().size();
        tap(overlay, key(overlay, KeyEvent.KEYCODE_Q));
        settle(300);
        assertEquals(Arrays.asList("keyboard,0,20,0,0,0,0,0"), received(sent, "keyboard"));
        tap(overlay, key(overlay, KeyEvent.KEYCODE_Q));
        settle(300);
        assertEquals(Arrays.asList("keyboard,0,20,0,0,0,0,0", "keyboard,0,0,0,0,0,0,0"), received(sent, "keyboard"));

        tap(overlay, key(overlay, -20));
        tap(overlay, key(overlay, -40));
        tap(overlay, key(overlay, -20));
        tap(overlay, key(overlay, -40));
        tap(overlay, key(overlay, -20));
        settle(300);
        assertEquals(Arrays.asList("mouse,rightDown", "mouse,rightUp", "mouse,leftDown", "mouse,leftUp", "mouse,rightDown", "mouse,rightUp"),
                received(sent, "mouse,"));

        click(R.id.tv_key_out);
        click(R.id.rb_my_game);
        assertEquals(Arrays.asList("我的_Keys1"), titles(R.id.rv_my_game_key));
    }

    @Test
    public void ownLayoutEditsInPlaceSharesThenEditsAsCopyAndDeletes() throws Exception {
        session("13940000005");
        saveOwn("Own", "[{\"scanCode\":29,\"keyType\":1,\"size\":5,\"width\":6,\"height\":6,\"leftMargin\":10,\"topMargin\":10,\"isRound\":true}]");
        Store.KeyMap own = keyMap("Own");
        click(R.id.rb_game_menu);
        click(R.id.rb_my_game);
        assertEquals(Arrays.asList("Own"), titles(R.id.rv_my_game_key));

        click(R.id.tv_update_game_key);
        assertEquals(1, ((ViewGroup) remote.findViewById(R.id.fl_custom_key_container)).getChildCount());
        click(R.id.iv_cons_state);
        click(R.id.iv_custom_key_save);
        assertEquals("Own", ((EditText) remote.findViewById(R.id.et_config_name)).getText().toString());
        click(R.id.tv_config_save);
        settle(800);
        click(R.id.float_view);
        assertEquals("1", last("keymap/saveKeyMap").params.get("action"));
        assertEquals(String.valueOf(own.id), last("keymap/saveKeyMap").params.get("keymapId"));
        assertEquals(1, ownCount());

        click(R.id.tv_upload_share);
        click(R.id.tv_share_select);
        row(R.id.rv_select_list, 1).performClick();
        settle(300);
        ShadowToast.reset();
        click(R.id.tv_share_upload);
        settle(500);
        assertEquals("Y", own.isUpload);
        assertEquals(2, own.categoryId);
        assertEquals("按键上传成功", ShadowToast.getTextOfLatestToast());

        click(R.id.rb_my_game);
        click(R.id.tv_update_game_key);
        click(R.id.iv_custom_key_save);
        ((EditText) remote.findViewById(R.id.et_config_name)).setText("OwnCopy");
        click(R.id.tv_config_save);
        settle(800);
        assertEquals("0", last("keymap/saveKeyMap").params.get("action"));
        assertEquals(2, ownCount());
        assertEquals("Y", own.isUpload);

        click(R.id.float_view);
        click(R.id.rb_my_game);
        assertEquals(Arrays.asList("OwnCopy", "Own"), titles(R.id.rv_my_game_key));
        row(R.id.rv_my_game_key, 1).performClick();
        click(R.id.tv_delete_game_key);
        click(R.id.tv_key_delete);
        settle(800);
        assertNull(TestSupport.store().keyMaps.get(own.id));
        assertEquals(1, ownCount());
        assertEquals(1, titles(R.id.rv_my_game_key).size());
        assertFalse(remote.findViewById(R.id.rl_key_delete_container).isShown());

        // the last one: the emptied page leaves no row on screen
        click(R.id.tv_delete_game_key);
        click(R.id.tv_key_delete);
        settle(800);
        assertEquals(0, ownCount());
        assertEquals(0, ((RecyclerView) remote.findViewById(R.id.rv_my_game_key)).getChildCount());
    }

    @Test
    public void displayMenuQualitySizeTransparencyAndGuides() throws Exception {
        session("13940000006");
        click(R.id.rb_display_menu);
        row(R.id.rv_change_quality, 2).performClick();
        settle(1500);
        assertTrue(received(0, "{").contains("{\"action\":\"qualityModify\",\"level\":\"H\"}"));
        assertEquals("H", prefs().getString("qualityModify", null));

        row(R.id.rv_change_display, 1).performClick();
        settle(300);
        assertNull(((ConstraintLayout.LayoutParams) remote.findViewById(R.id.remoteLayout).getLayoutParams()).dimensionRatio);
        row(R.id.rv_change_display, 0).performClick();
        settle(300);
        assertEquals("16:9", ((ConstraintLayout.LayoutParams) remote.findViewById(R.id.remoteLayout).getLayoutParams()).dimensionRatio);

        click(R.id.tv_game_key_alpha);
        View bar = remote.findViewById(R.id.game_key_alpha);
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, bar.getWidth() * 0.3f, y));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, bar.getWidth() * 0.3f, y));
        settle(300);
        assertTrue(GameKeyView.KEY_ALPHA < 0.45f);
        assertEquals(GameKeyView.KEY_ALPHA, prefs().getFloat("user_LOCAL_KEY_ALPHA", -1), 0.001f);

        int views = decorChildren();
        click(R.id.img_display_menu_help);
        assertTrue(decorChildren() > views);
    }

    // ---- a session as HomeFragment opens it

    private void session(String phone) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        member = TestSupport.loggedIn(app, phone);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("configId", "1");
        params.put("dotType", "F");
        BaseApplication.appComponent.httpApi().pcConnect(params).subscribe(r -> { }, e -> { });
        Store.Session s = null;
        for (int i = 0; i < 50 && s == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (TestSupport.store()) {
                s = TestSupport.store().sessions.get(member.id);
            }
        }
        assertNotNull("no PC assigned", s);
        CloudPcServer pc = StandIns.pc;
        RemoteActivity.startRemote(main, s.pcId, 1, s.pcToken, pc.host(), pc.controlPort(), pc.streamPort(), pc.audioPort(),
                pc.mousePort(), pc.keyboardPort(), pc.mousePort(), pc.keyboardPort(), "F");
        Intent intent = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) intent = next;
        bind(intent, ConnectService.class);
        bind(intent, MouseUsbService.class);
        bind(intent, KeyBoardUsbService.class);
        remote = (RemoteActivity) LaunchApp.start(intent);
        settle(1500);
        click(R.id.float_view);
    }

    /** Robolectric runs no services: the one the activity binds is created here and answers its bind. */
    private static void bind(Intent remoteIntent, Class<? extends Service> cls) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls).putExtras(remoteIntent);
        Service service = Robolectric.buildService(cls, intent).create().get();
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, cls), service.onBind(intent));
    }

    /** A layout of the member's own, saved as the app saves one. */
    private void saveOwn(String title, String json) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("keymapJson", json);
        params.put("title", title);
        params.put("keymapId", "");
        params.put("action", "0");
        BaseApplication.appComponent.httpApi().saveKeyMap(params).subscribe(r -> { }, e -> { });
        settle(300);
    }

    private void settle(long millis) throws Exception {
        TestSupport.settle(remote, millis);
    }

    private void click(int id) throws Exception {
        View v = remote.findViewById(id);
        assertTrue(remote.getResources().getResourceEntryName(id) + " shown", v.isShown());
        v.performClick();
        settle(600);
    }

    private View row(int listId, int position) throws Exception {
        RecyclerView list = remote.findViewById(listId);
        for (int i = 0; i < 30 && list.findViewHolderForAdapterPosition(position) == null; i++) settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View rowChild(int listId, int position, int childId) throws Exception {
        return row(listId, position).findViewById(childId);
    }

    /** The titles a shown list holds (its adapter's rows). */
    @SuppressWarnings("unchecked")
    private List<String> titles(int listId) {
        RecyclerView list = remote.findViewById(listId);
        assertTrue(list.isShown());
        List<String> titles = new ArrayList<>();
        for (PostListResult.PostItem item : ((BaseQuickAdapter<PostListResult.PostItem, ?>) list.getAdapter()).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private Store.Request last(String path) {
        List<Store.Request> requests = TestSupport.store().requests(path);
        return requests.get(requests.size() - 1);
    }

    /** How many requests on this path the member sent. */
    private int mine(String path) {
        int n = 0;
        for (Store.Request r : TestSupport.store().requests(path)) {
            if (r.token.equals(member.token)) n++;
        }
        return n;
    }

    private Store.KeyMap keyMap(String title) {
        synchronized (TestSupport.store()) {
            for (Store.KeyMap k : TestSupport.store().keyMaps.values()) {
                if (title.equals(k.title)) return k;
            }
        }
        throw new AssertionError("no layout " + title);
    }

    private int ownCount() {
        int n = 0;
        synchronized (TestSupport.store()) {
            for (Store.KeyMap k : TestSupport.store().keyMaps.values()) {
                if (k.memberId == member.id) n++;
            }
        }
        return n;
    }

    private GameKeyView overlay() {
        ViewGroup container = remote.findViewById(R.id.fl_key_container);
        assertTrue(container.isShown());
        return (GameKeyView) container.getChildAt(0);
    }

    private static RoundView key(GameKeyView overlay, int scanCode) {
        for (RoundView v : overlay.roundViews) {
            if (v.getScanCode() == scanCode) return v;
        }
        throw new AssertionError("no key " + scanCode);
    }

    private KeyView keyboardKey(ViewGroup group, int scanCode) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof KeyView && ((KeyView) v).getScanCode() == scanCode) return (KeyView) v;
            if (v instanceof ViewGroup) {
                KeyView found = keyboardKey((ViewGroup) v, scanCode);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(GameKeyView overlay, View key) throws Exception {
        float x = key.getLeft() + key.getWidth() / 2f, y = key.getTop() + key.getHeight() / 2f;
        touch(overlay, MotionEvent.ACTION_DOWN, x, y);
        touch(overlay, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap on a key placed in the editor opens its key dialog. */
    private void tapEditorKey(View key) throws Exception {
        key.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        key.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
        settle(300);
    }

    /** Drags a placed key by dx, dy (screen pixels), as a finger does. */
    private static void drag(View key, int dx, int dy) {
        key.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        key.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy));
        key.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100 + dx, 100 + dy));
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(event(action, x, y));
    }

    /** A two-finger event: finger 0 on the first view's centre, finger 1 on the second's. */
    private static void fingers(View overlay, int action, View first, View second) {
        View[] on = {first, second};
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = on[i].getLeft() + on[i].getWidth() / 2f;
            at[i].y = on[i].getTop() + on[i].getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** What the cloud PC received since the given count on one socket (by prefix), cursor moves left out. */
    private static List<String> received(int from, String prefix) throws Exception {
        Thread.sleep(300);
        List<String> all = StandIns.pc.received();
        List<String> out = new ArrayList<>();
        for (String m : all.subList(from, all.size())) {
            if (m.startsWith(prefix) && !m.startsWith("mouse,move")) out.add(m);
        }
        return out;
    }

    private int decorChildren() {
        return ((ViewGroup) remote.getWindow().getDecorView()).getChildCount();
    }

    private static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
