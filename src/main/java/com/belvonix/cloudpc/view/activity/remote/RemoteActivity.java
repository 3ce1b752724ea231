package com.belvonix.cloudpc.view.activity.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.CategoryListResult;
import com.belvonix.cloudpc.entity.CloseEvent;
import com.belvonix.cloudpc.entity.CursorInfo;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.entity.VipResponse;
import com.belvonix.cloudpc.service.ConnectService;
import com.belvonix.cloudpc.service.KeyBoardUsbService;
import com.belvonix.cloudpc.service.MouseUsbService;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.utils.RemoteLog;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.belvonix.cloudpc.view.player.AudioPlayer;
import com.belvonix.cloudpc.view.player.RTSPVideoPlayer;
import com.belvonix.cloudpc.widget.FreeView;
import com.belvonix.cloudpc.widget.KeyBoardView;
import com.belvonix.cloudpc.widget.KeyView;
import com.belvonix.cloudpc.widget.MouseView;
import com.belvonix.cloudpc.widget.game.keyboard.CustomRoundView;
import com.belvonix.cloudpc.widget.game.keyboard.KeyIconRes;
import com.belvonix.cloudpc.widget.game.keyboard.RemoteActivityMenuHelper;
import com.belvonix.cloudpc.widget.game.mouse.TouchRippleView;
import com.rd.pageindicator.PageIndicatorView;
import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.support.ActivityComponent;
import app.ui.support.KeyMapManageView;
import app.ui.support.KeyMapPresenter;
import app.ui.support.KeyMapPresenterImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cloud PC session: video and audio from the PC, touch and keys sent to its mouse and
 * keyboard sockets, and the settings menu of RemoteActivityMenuHelper.
 */
public class RemoteActivity extends BaseCompatActivity<KeyMapPresenter> implements KeyMapManageView,
        KeyBoardView.KeyListener, RemoteActivityMenuHelper.RemoteControlListener, RTSPVideoPlayer.VideoStatusListener,
        ConnectService.ConnectCallback, KeyBoardUsbService.KeyBoardConnectionListener,
        MouseUsbService.MouseConnectionListener, TouchRippleView.TouchListener {

    public RTSPVideoPlayer mVideoPlayer;
    AudioPlayer mAudioPlayer;
    ConstraintLayout mRemoteContainer;
    FrameLayout mRemoteLayout;
    RelativeLayout mLlFloatView;
    FreeView mFloatView;
    FrameLayout mFlViewPager;
    ViewPager mViewPager;
    PageIndicatorView mPageIndicatorView;
    LinearLayout mLlExitTips;
    TextView mTvExitTips;
    RelativeLayout mRlProgressBar;
    TextView mTvCancel;
    TextView mTvProgressContent;
    TextView mTvKeyToast;
    MouseView mIvCursor;
    TouchRippleView mMouseTouchEvent;
    View mLlSettingMenu;
    public KeyBoardView mCustomKeyboard;

    public ConnectService connectService;
    public MouseUsbService mouseService;
    public KeyBoardUsbService keyBoardService;

    private RemoteActivityMenuHelper menuHelper;
    private boolean mouseMode;
    private boolean cursorVisible;
    private boolean audioPaused;
    private float cursorX, cursorY, touchX, touchY, downX, downY;
    private int pcWidth, pcHeight;

    private final ServiceConnection connectConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connectService = ((ConnectService.MyBinder) service).getService();
            connectService.setListener(RemoteActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectService = null;
        }
    };

    private final ServiceConnection mouseConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mouseService = ((MouseUsbService.MyBinder) service).getService();
            mouseService.setListener(RemoteActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mouseService = null;
        }
    };

    private final ServiceConnection keyboardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            keyBoardService = ((KeyBoardUsbService.MyBinder) service).getService();
            keyBoardService.setListener(RemoteActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            keyBoardService = null;
        }
    };

    public static void startRemote(Context context, int pcId, int configId, String token, String outerIp, int outerPort,
                                   int outerStreamPort, int outerAudioPort, int outerUsbMousePort, int outerUsbKeyboardPort,
                                   int usbMousePort, int usbKeyboardPort, String connectType) {
        context.startActivity(remoteIntent(context, pcId, configId, token, outerIp, outerPort, outerStreamPort, outerAudioPort,
                outerUsbMousePort, outerUsbKeyboardPort, usbMousePort, usbKeyboardPort, connectType));
    }

    /**
     * connectedDurationMs is the time the session has already run; the menu's clock starts from it.
     */
    public static void startRemoteReconnect(Context context, int pcId, int configId, String token, String outerIp, int outerPort,
                                            int outerStreamPort, int outerAudioPort, int outerUsbMousePort, int outerUsbKeyboardPort,
                                            int usbMousePort, int usbKeyboardPort, boolean reconnect, long connectedDurationMs, String pcType) {
        Intent intent = remoteIntent(context, pcId, configId, token, outerIp, outerPort, outerStreamPort, outerAudioPort,
                outerUsbMousePort, outerUsbKeyboardPort, usbMousePort, usbKeyboardPort, pcType);
        intent.putExtra("pc_start_time", connectedDurationMs);
        context.startActivity(intent);
    }

    /**
     * The services read their extras from this intent under their own names.
     */
    private static Intent remoteIntent(Context context, int pcId, int configId, String token, String outerIp, int outerPort,
                                       int outerStreamPort, int outerAudioPort, int outerUsbMousePort, int outerUsbKeyboardPort,
                                       int usbMousePort, int usbKeyboardPort, String connectType) {
        Intent intent = new Intent(context, RemoteActivity.class);
        intent.putExtra("pc_id", pcId);
        intent.putExtra("config_id", configId);
        intent.putExtra("connect_type", connectType);
        intent.putExtra("pc_token", token);
        intent.putExtra("outerIp", outerIp);
        intent.putExtra("outerPort", outerPort);
        intent.putExtra("outerStreamPort", outerStreamPort);
        intent.putExtra("outerAudioPort", outerAudioPort);
        intent.putExtra("pcOuterMousePort", outerUsbMousePort);
        intent.putExtra("pcOuterKeyBoardPort", outerUsbKeyboardPort);
        intent.putExtra("mouse_port", usbMousePort);
        intent.putExtra("keyboard_port", usbKeyboardPort);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote;
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }

    @Override
    protected void initViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        PreferenceUtils.putInt(this, "display_width", metrics.widthPixels);
        PreferenceUtils.putInt(this, "display_height", metrics.heightPixels);

        Intent intent = getIntent();
        String host = intent.getStringExtra("outerIp");
        mCustomKeyboard.setJKeyListener(this);
        mMouseTouchEvent.setListener(this);
        mLlSettingMenu.setOnClickListener(v -> hideMenu());
        mVideoPlayer.setPath("rtsp://" + host + ":" + intent.getIntExtra("outerStreamPort", 0));
        mVideoPlayer.setVideoStatusListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVideoPlayer.setOnCapturedPointerListener((v, event) -> onCapturedPointer(event));
        }
        menuHelper = new RemoteActivityMenuHelper(this, mRemoteContainer, (KeyMapPresenterImpl) presenter, this);

        bindService(new Intent(this, ConnectService.class).putExtras(intent), connectConnection, BIND_AUTO_CREATE);
        bindService(new Intent(this, MouseUsbService.class).putExtras(intent), mouseConnection, BIND_AUTO_CREATE);
        bindService(new Intent(this, KeyBoardUsbService.class).putExtras(intent), keyboardConnection, BIND_AUTO_CREATE);

        mAudioPlayer.setAudioPath("rtsp://" + host + ":" + intent.getIntExtra("outerAudioPort", 0));
        mAudioPlayer.startPlayback();
        presenter.loadAccountInfo();
        EventBus.getDefault().register(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.float_view:
                if (!mFloatView.isDragging()) {
                    backToMenu();
                    menuHelper.showMenuGuide(false);
                }
                break;
            case R.id.tv_cancel:
            case R.id.tv_exit_close:
                finish();
                break;
            case R.id.tv_recharge_tips:
                RechargeActivity.Companion.start(this, String.valueOf(((TextView) findViewById(R.id.tv_dot_net)).getText()));
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        menuHelper.onResume();
        if (audioPaused) {
            audioPaused = false;
            mAudioPlayer.startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        menuHelper.onPause();
        audioPaused = true;
        mAudioPlayer.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mVideoPlayer.stop();
        mAudioPlayer.stopPlayer();
        mAudioPlayer.releasePlayer();
        unbindService(connectConnection);
        unbindService(mouseConnection);
        unbindService(keyboardConnection);
        super.onDestroy();
    }

    /** The PC ended the session (OFFLINE push) or this screen went offline. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionClosed(CloseEvent event) {
        finish();
    }

    // ---- touch → mouse. Touch mode: the cursor jumps to the finger and the left button is held while
    // it is down. Mouse mode: the finger moves the cursor like a touchpad, a tap clicks.

    @Override
    public boolean onScreenTouch(MotionEvent event) {
        return handleTouch(event);
    }

    private boolean handleTouch(MotionEvent event) {
        if (mouseService == null) {
            return false;
        }
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touchX = downX = x;
                touchY = downY = y;
                if (!mouseMode) {
                    moveCursorBy(x - cursorX / scaleX(), y - cursorY / scaleY());
                    mMouseTouchEvent.showRipple((int) x, (int) y);
                    mouseService.pressPrimaryButton();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveCursorBy(x - touchX, y - touchY);
                touchX = x;
                touchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (!mouseMode) {
                    mouseService.releasePrimaryButton();
                } else if (Math.abs(x - downX) < 10 && Math.abs(y - downY) < 10) {
                    mMouseTouchEvent.showRipple((int) x, (int) y);
                    mouseService.pressPrimaryButton();
                    mouseService.releasePrimaryButton();
                }
                break;
            default:
        }
        return true;
    }

    /** A physical mouse captured by the video view: relative moves, buttons and the wheel. */
    private boolean onCapturedPointer(MotionEvent event) {
        if (mouseService == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_HOVER_MOVE:
                moveCursorBy(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_BUTTON_PRESS:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                boolean press = event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS;
                int button = event.getActionButton();
                if (button == MotionEvent.BUTTON_PRIMARY && press) {
                    mouseService.pressPrimaryButton();
                } else if (button == MotionEvent.BUTTON_PRIMARY) {
                    mouseService.releasePrimaryButton();
                } else if (button == MotionEvent.BUTTON_SECONDARY && press) {
                    mouseService.pressSecondaryButton();
                } else if (button == MotionEvent.BUTTON_SECONDARY) {
                    mouseService.releaseSecondaryButton();
                } else if (button == MotionEvent.BUTTON_TERTIARY && press) {
                    mouseService.middleClick();
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                mouseService.scrollWheel((byte) Math.signum(event.getAxisValue(MotionEvent.AXIS_VSCROLL)));
                break;
            default:
                return false;
        }
        return true;
    }

    /** PC pixels per view pixel; 1 until the PC has told its screen size. */
    private float scaleX() {
        return pcWidth > 0 && mVideoPlayer.getWidth() > 0 ? pcWidth / (float) mVideoPlayer.getWidth() : 1;
    }

    private float scaleY() {
        return pcHeight > 0 && mVideoPlayer.getHeight() > 0 ? pcHeight / (float) mVideoPlayer.getHeight() : 1;
    }

    private void moveCursorBy(float viewDx, float viewDy) {
        int dx = Math.round(viewDx * scaleX());
        int dy = Math.round(viewDy * scaleY());
        if (dx == 0 && dy == 0) {
            return;
        }
        cursorX += dx;
        cursorY += dy;
        if (pcWidth > 0) {
            cursorX = Math.max(0, Math.min(pcWidth - 1, cursorX));
            cursorY = Math.max(0, Math.min(pcHeight - 1, cursorY));
        }
        if (mouseService != null) {
            mouseService.moveMouse(dx, dy, (int) cursorX, (int) cursorY, 0, 0);
        }
        drawCursor();
    }

    private void drawCursor() {
        mIvCursor.updateCursor(cursorVisible, cursorX / scaleX(), cursorY / scaleY());
    }

    // ---- RemoteControlListener

    @Override
    public void hideMenu() {
        mLlSettingMenu.setVisibility(View.GONE);
    }

    @Override
    public void showKeyMenu() {
        hideMenu();
        mCustomKeyboard.setVisibility(View.GONE);
    }

    @Override
    public void backToMenu() {
        mLlSettingMenu.setVisibility(View.VISIBLE);
        menuHelper.mLlMenuContainer.setVisibility(View.VISIBLE);
    }

    /** From the menu it opens the editor over the video, from the key overlay it brings the menu back. */
    @Override
    public void openKeyEditor() {
        mLlSettingMenu.setVisibility(mLlSettingMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The display chooser: false keeps the PC's 16:9 picture, true fills the screen. */
    @Override
    public void setKeyEditing(boolean on) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRemoteLayout.getLayoutParams();
        params.dimensionRatio = on ? null : "16:9";
        mRemoteLayout.setLayoutParams(params);
    }

    @Override
    public void toggleKeyboard() {
        if (mCustomKeyboard.getVisibility() == View.VISIBLE) {
            mCustomKeyboard.setVisibility(View.GONE);
        } else {
            mCustomKeyboard.setVisibility(View.VISIBLE);
            hideMenu();
        }
    }

    @Override
    public void switchTask() {
        if (keyBoardService != null) {
            keyBoardService.pressTab();
        }
    }

    @Override
    public void openTaskManager() {
        if (keyBoardService != null) {
            keyBoardService.pressEscape();
        }
    }

    @Override
    public void onKeyTouch(MotionEvent event) {
        handleTouch(event);
    }

    @Override
    public void onMouseTouch(MotionEvent event) {
        handleTouch(event);
    }

    @Override
    public void onTouchRegion(int x, int y, int mouseWidth, int mouseHeight) {
        moveCursorBy(x, y);
    }

    @Override
    public void refreshMouseMode() {
        mouseMode = !mouseMode;
    }

    @Override
    public void showKeyboardMenu() {
        toggleKeyboard();
    }

    @Override
    public void confirmOffline() {
        presenter.notifyPcOffline(String.valueOf(getIntent().getIntExtra("pc_id", 0)));
    }

    @Override
    public void exitRemote() {
        finish();
    }

    // ---- KeyBoardView.KeyListener. In the editor a pressed key becomes a new key of the layout.

    @Override
    public void onKeyPress(KeyView key, String label, int[] location) {
        if (mCustomKeyboard.editMode) {
            CustomRoundView roundKey = new CustomRoundView(this);
            roundKey.setScanCode(key.getScanCode());
            roundKey.setBackground(getResources().getDrawable(KeyIconRes.getKeyNormalIcon(key.getScanCode(), false)));
            roundKey.setNormalBackground(KeyIconRes.getKeyNormalIcon(key.getScanCode(), false));
            roundKey.setPressBackground(KeyIconRes.getKeyPressIcon(key.getScanCode(), false));
            menuHelper.addRoundKey(roundKey);
            return;
        }
        mTvKeyToast.setText(label);
        mTvKeyToast.setX(location[0]);
        mTvKeyToast.setY(Math.max(0, location[1] - key.getHeight()));
        mTvKeyToast.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyRelease(KeyView key) {
        mTvKeyToast.setVisibility(View.GONE);
    }

    @Override
    public void onKeyViewDown(KeyView kv) {
        if (!mCustomKeyboard.editMode && keyBoardService != null) {
            keyBoardService.sendKey(kv.getScanCode(), true);
        }
    }

    @Override
    public void onKeyViewUp(KeyView kv) {
        if (!mCustomKeyboard.editMode && keyBoardService != null) {
            keyBoardService.sendKey(kv.getScanCode(), false);
        }
    }

    // ---- RTSPVideoPlayer.VideoStatusListener (called off the main thread)

    @Override
    public void onReconnecting() {
        runOnUiThread(() -> mRlProgressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void onLoading() {
        runOnUiThread(() -> mRlProgressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void onDataReceived() {
        runOnUiThread(() -> mRlProgressBar.setVisibility(View.GONE));
    }

    // ---- ConnectService.ConnectCallback

    @Override
    public void onTokenValidated() {
        try {
            connectService.requestOnline(getIntent().getIntExtra("config_id", 0), getIntent().getStringExtra("connect_type"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerError() {
        showExitTips(R.string.remote_server_error);
    }

    @Override
    public void onQualityChanged() {
        menuHelper.refreshQuality();
    }

    @Override
    public void onMouseConnected() {
        if (mouseService != null) {
            mouseService.reconnect();
        }
    }

    @Override
    public void onKeyboardConnected() {
        if (keyBoardService != null) {
            keyBoardService.reconnect();
        }
    }

    @Override
    public void onMouseCursorIconChanged(CursorInfo cursorMessage) {
        byte[] image = Base64.decode(cursorMessage.getCursorImg(), Base64.DEFAULT);
        mIvCursor.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        drawCursor();
    }

    @Override
    public void onMousePlaceChanged(CursorInfo cursorMessage) {
        if (cursorMessage.getWidth() > 0 && cursorMessage.getHeight() > 0) {
            pcWidth = cursorMessage.getWidth();
            pcHeight = cursorMessage.getHeight();
        }
        cursorX = cursorMessage.getXLocation();
        cursorY = cursorMessage.getYLocation();
        drawCursor();
    }

    /** "Y": the PC stopped drawing its own cursor, so this screen draws it. */
    @Override
    public void onHideSelfMouseGameChanged(CursorInfo cursorMessage) {
        onHideSelfMouseChanged(cursorMessage);
    }

    @Override
    public void onHideSelfMouseChanged(CursorInfo cursorMessage) {
        cursorVisible = "Y".equals(cursorMessage.getHide());
        drawCursor();
    }

    @Override
    public void onOnlineFailed() {
        showExitTips(R.string.remote_online_failed);
    }

    @Override
    public void onOnlineSucceeded() {
        connectService.requestHideSelfMouse();
        connectService.requestMousePlace();
    }

    private void showExitTips(int text) {
        mTvExitTips.setText(text);
        mLlExitTips.setVisibility(View.VISIBLE);
    }

    // ---- USB channels (called on their I/O threads)

    @Override
    public void onConnected() {
        RemoteLog.logRemote("KeyBoard,已连接");
    }

    @Override
    public void onMouseSocketConnected() {
        RemoteLog.logRemote("Mouse,已连接");
    }

    // ---- KeyMapManageView

    @Override
    public void setLoadingState(int state) {
        showLoading(state);
    }

    @Override
    public void onPcOfflineSuccess() {
        EventBus.getDefault().post(new CloseEvent(-4));
    }

    @Override
    public void onPcOfflineFailed(String msg) {
        ThreadToast.showLongToast(msg);
    }

    @Override
    public void onCategoriesLoaded(List<CategoryListResult.CategoryItem> categories) {
        menuHelper.onCategoriesLoaded(categories);
    }

    @Override
    public void onCategoriesFailed() {
        menuHelper.onRefreshDone();
    }

    @Override
    public void onCategoryKeyMapsLoaded(PostListResult result) {
        menuHelper.onHotPostsLoaded(result);
    }

    @Override
    public void onCollectedKeyMapsLoaded(PostListResult result) {
        menuHelper.onCollectPostsLoaded(result);
    }

    @Override
    public void onCollectedKeyMapsFailed() {
        menuHelper.onCollectedKeyMapsFailed();
    }

    @Override
    public void onKeyMapConfigLoaded(PostListResult result) {
        menuHelper.onMyPostsLoaded(result);
    }

    @Override
    public void onKeyMapConfigFailed() {
        menuHelper.onKeyMapConfigFailed();
    }

    @Override
    public void onSearchResultLoaded(List<PostListResult.PostItem> items) {
        menuHelper.onSearchResultsLoaded(items);
    }

    @Override
    public void onSearchFailed() {
        menuHelper.onSearchFailed();
    }

    @Override
    public void onKeyMapUploaded() {
        menuHelper.onUploadSuccess();
    }

    @Override
    public void onKeyMapDeleted() {
        menuHelper.hideDeleteContainer();
    }

    @Override
    public void onKeyMapSaved() {
        menuHelper.reloadMyKeyMaps();
    }

    @Override
    public void onKeyMapSaveFailed(String msg) {
        ThreadToast.showLongToast(msg);
    }

    @Override
    public void onKeyMapLiked() {
    }

    @Override
    public void onKeyMapCollected() {
    }

    @Override
    public void onAccountInfoLoaded(VipResponse response) {
        menuHelper.showNetDot(response);
    }
}
