/*
 * Drives the home screen of a cloud PC client: a banner carousel, a horizontally paged list of
 * cards (device configurations, a game list, or one connected-PC card) and the flow for asking for
 * a PC, queuing, entering it and going offline. The presenter loads data and calls back into the
 * view methods here, which rebuild homeItems and refresh connectAdapter. The adapter calls back
 * through onConfigSelected when the user picks an entry. While queued, the queue position is
 * polled every 3 seconds. Push messages from the TIM listener end the queue, end the session or
 * post close events, and shared fields such as connectStatus, inQueue, configId and connectType
 * tie these paths together.
 */
package com.belvonix.cloudpc.view.fragment;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.Banner2;
import com.belvonix.cloudpc.entity.CloseEvent;
import com.belvonix.cloudpc.entity.ConnectStatusResponse;
import com.belvonix.cloudpc.entity.ConnectStatusResult;
import com.belvonix.cloudpc.entity.DeviceListResponse;
import com.belvonix.cloudpc.entity.GameListResult;
import com.belvonix.cloudpc.entity.HomeItem;
import com.belvonix.cloudpc.entity.OfflineResultEvent;
import com.belvonix.cloudpc.entity.PushMessage;
import com.belvonix.cloudpc.entity.VipResponse;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.DateUtils;
import com.belvonix.cloudpc.utils.GlideImageLoaderUtils;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.utils.RemoteLog;
import com.belvonix.cloudpc.utils.RxDialogConnect;
import com.belvonix.cloudpc.utils.RxDialogConnectLoading;
import com.belvonix.cloudpc.utils.RxDialogConnectQueue;
import com.belvonix.cloudpc.utils.RxDialogCountDownConnect;
import com.belvonix.cloudpc.utils.RxDialogFreeTimeEnd;
import com.belvonix.cloudpc.utils.RxDialogReChargeHint;
import com.belvonix.cloudpc.utils.RxHomeBannerDialog;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.view.activity.mine.ContactCenterActivity;
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1;
import com.belvonix.cloudpc.view.activity.mine.NoviceGuidanceActivity;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.activity.remote.RemoteActivity;
import com.belvonix.cloudpc.view.base.BaseSupportFragment;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.view.base.WebViewActivity;
import com.belvonix.cloudpc.view.fragment.adapter.HomeConnectAdapter;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import app.ui.support.CloudPcView;
import app.ui.support.ConnectView;
import app.ui.support.DebounceClick;
import app.ui.support.FragmentComponent;
import app.ui.support.KeyMapConfigView;
import app.ui.support.LoginAndLogoutDispatcher;
import app.ui.support.SchedulerUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseSupportFragment<KeyMapConfigView>
        implements CloudPcView, ConnectView, HomeConnectAdapter.ActionListener {

    /**
     * Index of the latest 3-second queue poll tick, not a count of seconds. showError resets it to
     * 0 and the interval stores tick numbers 0, 1, 2 and so on, so the value 3 is reached about 9
     * seconds after queuing begins. handleOnlineMessage reads it to choose between direct entry
     * and the countdown dialog.
     */
    private long elapsedSeconds;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.ll_banner_dot)
    LinearLayout mLlBannerDot;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_connect_status)
    TextView mTvConnectStatus;
    @BindView(R.id.tv_netdot_tips)
    TextView mTvNetDot;
    @BindView(R.id.view_home_connect)
    ImageView mViewHomeConnect;
    @BindView(R.id.view_home_game_list)
    ImageView mViewHomeGameList;
    private MainActivity mainActivity;
    /**
     * Subscription for the queue status poll that showError starts; it is disposed on queue
     * cancel, on PC assignment, in showEmpty and in releaseResources.
     */
    private Disposable pollDisposable;
    /**
     * Stays false until the first onResume finishes, so that resume and any earlier show skip
     * loadAccountAndStatus; initViews has already asked for the home data.
     */
    private boolean resumedOnce;
    /**
     * Milliseconds between the session's reported start time and the moment update saw a connected
     * status; passed unchanged to RemoteActivity.startRemoteReconnect.
     */
    private long connectedDuration;
    /**
     * Last game list result. It is cached even while a PC is connected, so loadHomeItems and
     * onLogin can rebuild the type 2 card without a new request.
     */
    private GameListResult pcListData;
    /**
     * Backing list shared with connectAdapter and created in initRecyclerView. Item type 0 is the
     * device card, 1 the single connected-PC card and 2 the game card; the show methods keep a
     * device card first and a game card last.
     */
    private List<HomeItem> homeItems;
    private HomeConnectAdapter connectAdapter;
    /**
     * One-second ticker that redraws the cards while a PC is connected. disposeRefresh sets it to
     * null after disposing, which lets update start a new ticker on the next connected status.
     */
    private Disposable refreshDisposable;
    /**
     * Last status that reported a connection, cleared by resetConnectState and on login or logout.
     * The reconnect and go-offline buttons need it, and the list show methods skip rebuilding
     * while it says Y.
     */
    private ConnectStatusResult connectStatus;
    /**
     * Last device configuration list; loadHomeItems and onLogin build the type 0 card from it.
     */
    private DeviceListResponse gameListData;
    /**
     * Loading dialog for reconnecting and going offline; resetConnectState sets it to null only
     * when it was showing.
     */
    private RxDialogConnectLoading connectLoadingDialog;
    /**
     * VIP expiry as a yyyy-MM-dd string from the account info; compared with the current time when
     * the queue dialog is first built.
     */
    private String vipActiveTime;
    /**
     * Free dots from the account info; divided by freeDotRate to get the free minutes that are
     * checked before a type F entry connects.
     */
    private int remainingFreeDot;
    /**
     * Free-dot value of the first type F entry in the latest device or game list. Zero makes the
     * connect checks use the free dots directly as minutes.
     */
    private int freeDotRate;
    /**
     * Queue dialog built once in showError and reused afterwards, so its listeners and
     * member-button visibility are fixed when it is first created.
     */
    private RxDialogConnectQueue queueDialog;
    /**
     * Account net dot balance as text; shown in the header and passed to the recharge screen.
     */
    private String netDot;
    /**
     * Configuration id of the last confirmed connect. It is used for queue polling and cancelling,
     * for starting the remote session and for the stored online record.
     */
    private int configId;
    /**
     * Type letter of the last confirmed connect. It picks the CloseEvent code on an OFFLINE push
     * and the dialog that show(String, int) opens.
     */
    private String connectType;
    /**
     * Thirty-second countdown started when a PC is assigned after a long queue. Each ending branch
     * of it disposes it.
     */
    private Disposable countdownDisposable;
    /**
     * Cost-minute value of the same type F entry. The free time shown is minutes times this value,
     * and a product of zero or less blocks the connection.
     */
    private int costPerMinute;
    /**
     * Smallest queue count shown so far; show(ConnectStatusResponse) ignores counts that are not
     * lower. Each connect choice resets it to Integer.MAX_VALUE, so the first count after that is
     * always shown.
     */
    private int lastQueueNum = Integer.MAX_VALUE;
    /**
     * True from showError until the PC is assigned or showEmpty runs. While it is true, the status
     * text reopens the queue dialog, and picking a game only reopens it.
     */
    private boolean inQueue;
    /**
     * Kept so onDestroyView can remove the same listener instance from TIMManager.
     */
    private TIMMessageListener messageListener;

    @OnClick({R.id.tv_connect_status, R.id.tv_member, R.id.tv_help, R.id.tv_recharge, R.id.tv_share})
    @DebounceClick
    public void onViewClicked(View view) {
        // Every header button needs a login token. Without one, the click only opens the login
        // screen and no button action runs.
        if (AppPreferences.Companion.hasToken()) {
            switch (view.getId()) {
                case R.id.tv_connect_status:
                    //排队的时候
                    if (inQueue && queueDialog != null) {
                        queueDialog.show();
                    }
                    break;
                case R.id.tv_member:
                    //会员
                    MemberCenterActivity1.LAUNCHER.start(mainActivity);
                    break;
                case R.id.tv_help:
                    //新手引导
                    NoviceGuidanceActivity.Companion.start(mainActivity);
                    break;
                case R.id.tv_recharge:
                    //充值
                    RechargeActivity.Companion.start(mainActivity, mTvNetDot.getText().toString());
                    break;
                case R.id.tv_share:
                    //分享
                    WebViewActivity.Companion.start(mainActivity, AppPreferences.Companion.getShareUrl(), "");
                    break;
            }
        } else {
            LoginActivity.Companion.start(mainActivity);
            return;
        }
    }

    /**
     * Dismisses the dialog only when it exists and is showing. Any throwable from dismissing is
     * printed and swallowed, so onResume and onDestroyView go on with their remaining steps.
     */
    private void dismissQueueDialog() {
        try {
            if (queueDialog != null && queueDialog.isShowing()) {
                queueDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters the queue state. It starts polling, builds or reuses the queue dialog, marks every
     * device item as queued and sets the status text to show queuing.
     */
    @Override
    public void showError() {
        elapsedSeconds = 0L;
        // Calls queryQueueStatus at once and then every 3 seconds on the main thread, and
        // bindToLifecycle ends the calls with the fragment. The filter only records the tick index
        // in elapsedSeconds and never drops an item.
        pollDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .filter(aLong -> {
                    elapsedSeconds = aLong.longValue();
                    return true;
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(along -> presenter.queryQueueStatus(configId + ""),
                        Throwable::printStackTrace);

        if (queueDialog == null) {
            queueDialog = new RxDialogConnectQueue(getContext());
            // Members whose parsed expiry time is at or after now get no member button; for
            // example, an expiry of tomorrow hides it. Because the dialog is built only once, a
            // later VIP change does not alter the button.
            if (!TextUtils.isEmpty(vipActiveTime) && DateUtils.dateToMillis(vipActiveTime,
                    "yyyy-MM-dd") >= System.currentTimeMillis()) {
                queueDialog.getGotoMemberButton().setVisibility(View.GONE);
            } else {
                queueDialog.setGotoMemberListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MemberCenterActivity1.LAUNCHER.start(mainActivity);
                        dismissQueueDialog();
                    }
                });
            }

            queueDialog.setSureListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    queueDialog.dismiss();
                }
            });
            queueDialog.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks the presenter to leave the queue and stops polling. inQueue and the
                    // item flags are left for showEmpty to clear.
                    presenter.cancelQueue(configId + "");
                    if (pollDisposable != null && !pollDisposable.isDisposed()) {
                        pollDisposable.dispose();
                    }
                    queueDialog.dismiss();
                }
            });
        }
        // Shows a dash for the count; show(ConnectStatusResponse) replaces it when a count lower
        // than lastQueueNum arrives.
        queueDialog.setQueueNumberText(Html.fromHtml("您前面还有<font color='#63B0FF'>-</font>个人在排队"));
        queueDialog.show();
        // Marks every device item in every card as queued. Cards whose getData is null, such as
        // the game or connected card, are skipped.
        for (HomeItem homeItem : connectAdapter.getData()) {
            if (homeItem.getData() != null) {
                for (DeviceListResponse.DeviceItem item : homeItem.getData()) {
                    item.setQueue(true);
                }
            }
        }
        mTvConnectStatus.setVisibility(View.VISIBLE);
        mTvConnectStatus.setText("正在排队中");
        inQueue = true;
    }

    /**
     * Runs on the main thread for each OfflineResultEvent. Code -4 also shows the success toast
     * and stops the card ticker, and every code resets the connect state and reloads the account
     * info and both lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void offlineSuccess(OfflineResultEvent event) {
        if (-4 == event.getResultCode()) {
            ThreadToast.showLongToast("下机成功");
            disposeRefresh();
        }
        resetConnectState();
        refreshPresenterLists();
    }

    /**
     * Order matters: initRecyclerView creates homeItems and connectAdapter, which the message
     * listener and the load results use. The isRegistered check prevents EventBus from throwing on
     * a second register of the same subscriber.
     */
    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerAppHub();
        initRecyclerView();
        registerMessageListener();
        requestConnectState();
    }

    /**
     * Clears the connect state after going offline and rebuilds the cards from the cached lists.
     * If the rebuild throws, both lists are requested again instead.
     */
    @Override
    public void dismiss() {
        ThreadToast.showLongToast("下机成功");
        resetConnectState();
        try {
            boolean isLoadFailed = loadHomeItems();
            if (isLoadFailed)
                return;
        } catch (Throwable e) {
            e.printStackTrace();
            presenter.loadConfigList();
            presenter.loadGameList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Handles a status result. While connected, it replaces all cards with one type 1 card and
     * starts the redraw ticker. If not connected but an earlier status was, it stops the ticker
     * and hands off to show(ConnectStatusResult). Otherwise it hides the status text unless the
     * user is queuing.
     */
    @Override
    public void update(ConnectStatusResult result) {
        if ("Y".equals(result.getData().getIsConnect())) {
            connectStatus = result;
            // Example: a start time 90,000 ms before now gives connectedDuration 90000, which the
            // reconnect button later passes on.
            connectedDuration = System.currentTimeMillis() - result.getData().getStartTime();
            // Clearing removes the device and game cards, so the list holds only the connected
            // card until a not-connected status rebuilds it.
            homeItems.clear();
            HomeItem homeItem = new HomeItem();
            homeItem.setConnectData(result.getData());
            homeItem.setItemType(1);
            homeItems.add(0, homeItem);
            connectAdapter.setNewData(homeItems);
            connectAdapter.notifyDataSetChanged();
            mLlIndicator.setVisibility(View.INVISIBLE);
            mTvConnectStatus.setVisibility(View.VISIBLE);
            mTvConnectStatus.setText("正在使用云电脑");
            // Stores the PC name under pc_config_name, the same key handleOnlineMessage writes
            // when a PC is assigned.
            PreferenceUtils.putString(BaseApplication.appComponent.getContext(),
                    "pc_config_name", result.getData().getPc().getName());
            // The null check keeps a single ticker, so repeated connected statuses do not start
            // more of them.
            if (refreshDisposable == null) {
                refreshDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(along -> connectAdapter.notifyDataSetChanged(),
                                Throwable::printStackTrace);
            }
        } else if (connectStatus != null) {
            disposeRefresh();
            show(result);
        } else if (!inQueue) {
            mTvConnectStatus.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Handles an ONLINE push. It ends the queue state, then either opens the remote PC at once or
     * shows a 30-second countdown dialog. It also appends the message to the stored online record
     * and clears the queued flag on every device item. Any other connect type does nothing here.
     */
    private void handleOnlineMessage(PushMessage pushMsg) {
        if (pushMsg.getMsg() != null && pushMsg.getMsg().getConnectType() != null) {
            if ("ONLINE".equals(pushMsg.getMsg().getConnectType())) {
                RemoteLog.logRemote("我终于可以上机了...");
                if (pollDisposable != null && !pollDisposable.isDisposed()) {
                    pollDisposable.dispose();
                }
                if (connectLoadingDialog != null && connectLoadingDialog.isShowing()) {
                    connectLoadingDialog.dismiss();
                }
                dismissQueueDialog();
                inQueue = false;
                // Poll ticks 0 to 3, up to about 9 seconds of queuing, open the remote PC directly
                // and request a status refresh. A longer wait shows the assigned notification and
                // the countdown dialog instead.
                if (elapsedSeconds <= 3) {
                    RemoteActivity.startRemote(mainActivity, pushMsg.getMsg().getPc().getId(),
                            configId, pushMsg.getMsg().getPc().getToken(),
                            pushMsg.getMsg().getPc().getOuterIp(), pushMsg.getMsg().getPc().getOuterPort(),
                            pushMsg.getMsg().getPc().getOuterStreamPort(), pushMsg.getMsg().getPc().getOuterAudioPort(),
                            pushMsg.getMsg().getPc().getOuterUsbMousePort(), pushMsg.getMsg().getPc().getOuterUsbKeyboardPort(),
                            pushMsg.getMsg().getPc().getUsbMousePort(), pushMsg.getMsg().getPc().getUsbKeyboardPort(), connectType);
                    presenter.refreshConnectStatus();
                } else {
                    BaseApplication.appComponent.getConnectNotifier().cancel();
                    BaseApplication.appComponent.getConnectNotifier().notifyAssigned();
                    RxDialogCountDownConnect dialog = new RxDialogCountDownConnect(mainActivity);
                    // Ticks 0 to 29 show 30 minus the tick, so the dialog counts from 30 down to
                    // 1. Tick 30 switches to the missed message and stops the ticker.
                    // dialog.show() runs on every tick, including the last one.
                    countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (aLong < 30) {
                                    dialog.setCountDownHtml(Html.fromHtml("亲，您已分配云电脑成功，还剩<font color='#63B0FF'>" + (30 - aLong) + "</font><br>秒来进入云电脑，未进入则取消进<br>入哦"));
                                    // The click listener is set again on every tick with the same
                                    // pushMsg, so until the countdown ends the button opens the PC
                                    // from this message.
                                    dialog.setGotoRemoteListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            RemoteActivity.startRemote(mainActivity, pushMsg.getMsg().getPc().getId(),
                                                    configId, pushMsg.getMsg().getPc().getToken(),
                                                    pushMsg.getMsg().getPc().getOuterIp(), pushMsg.getMsg().getPc().getOuterPort(),
                                                    pushMsg.getMsg().getPc().getOuterStreamPort(), pushMsg.getMsg().getPc().getOuterAudioPort(),
                                                    pushMsg.getMsg().getPc().getOuterUsbMousePort(), pushMsg.getMsg().getPc().getOuterUsbKeyboardPort(),
                                                    pushMsg.getMsg().getPc().getUsbMousePort(), pushMsg.getMsg().getPc().getUsbKeyboardPort(), connectType);
                                            BaseApplication.appComponent.getConnectNotifier().cancel();
                                            presenter.refreshConnectStatus();
                                            mTvConnectStatus.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            countdownDisposable.dispose();
                                        }
                                    });
                                } else {
                                    BaseApplication.appComponent.getConnectNotifier().cancel();
                                    BaseApplication.appComponent.getConnectNotifier().notifyMissed();
                                    // From here on, the button only closes the dialog, so the
                                    // assigned PC can no longer be entered from it.
                                    dialog.setCountDownText("由于您未在线，所以您已经错过了当前云电脑的进入");
                                    dialog.setGotoRemoteText("确定");
                                    dialog.setGotoRemoteListener(v -> dialog.dismiss());
                                    mTvConnectStatus.setVisibility(View.GONE);
                                    countdownDisposable.dispose();
                                }
                                dialog.show();
                            }, throwable -> {
                                // On a stream error, the dialog and notification are cleared and
                                // the countdown is disposed.
                                throwable.printStackTrace();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                BaseApplication.appComponent.getConnectNotifier().cancel();
                                countdownDisposable.dispose();
                            });
                }
                // Updates the record on the scheduler from SchedulerUtils.io(). A stored JSON list
                // under pc_online_record gets this message appended with the current configId and
                // time, and an empty value starts a one-element list. Example: a stored list of
                // two messages becomes three.
                Observable.just("")
                        .observeOn(SchedulerUtils.io())
                        .subscribe(s -> {
                            String recordJson = PreferenceUtils.getStringWithDefault(
                                    BaseApplication.appComponent.getContext(), "pc_online_record", "");
                            if (!TextUtils.isEmpty(recordJson)) {
                                List<PushMessage> pushMsgs = new Gson().fromJson(recordJson, new TypeToken<List<PushMessage>>() {
                                }.getType());
                                // configId and createTime are set on the same pushMsg object that
                                // the countdown's click listener still uses.
                                pushMsg.setConfigId(configId);
                                pushMsg.setCreateTime(System.currentTimeMillis());
                                pushMsgs.add(pushMsg);
                                PreferenceUtils.putString(BaseApplication.appComponent.getContext(),
                                        "pc_online_record", new Gson().toJson(pushMsgs,
                                                new TypeToken<List<PushMessage>>() {
                                                }.getType()));
                                PreferenceUtils.putString(BaseApplication.appComponent.getContext(),
                                        "pc_config_name", pushMsg.getMsg().getPc().getName());
                            } else {
                                List<PushMessage> pushMsgs = new ArrayList();
                                pushMsg.setConfigId(configId);
                                pushMsg.setCreateTime(System.currentTimeMillis());
                                pushMsgs.add(pushMsg);
                                PreferenceUtils.putString(BaseApplication.appComponent.getContext(),
                                        "pc_online_record",
                                        new Gson().toJson(pushMsgs, new TypeToken<List<PushMessage>>() {
                                        }.getType()));
                                PreferenceUtils.putString(BaseApplication.appComponent.getContext(),
                                        "pc_config_name", pushMsg.getMsg().getPc().getName());
                            }
                        }, Throwable::printStackTrace);
                for (HomeItem homeItem : connectAdapter.getData()) {
                    if (homeItem.getData() != null) {
                        for (DeviceListResponse.DeviceItem item : homeItem.getData()) {
                            item.setQueue(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the queue state. It stops polling, clears the queued flag on every device item, hides
     * the status text and shows a toast that queuing was cancelled.
     */
    @Override
    public void showEmpty() {
        inQueue = false;
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
        for (HomeItem homeItem : connectAdapter.getData()) {
            if (homeItem.getData() != null) {
                for (DeviceListResponse.DeviceItem item : homeItem.getData()) {
                    item.setQueue(false);
                }
            }
        }
        mTvConnectStatus.setVisibility(View.INVISIBLE);
        ThreadToast.showLongToast("取消排队成功");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or the cast throws. mainActivity is the context for
        // most screens and dialogs opened here.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void show(DeviceListResponse response) {
        // The list is cached before the connection check, so a list that arrives during a session
        // is still there for the next rebuild.
        gameListData = response;
        if (connectStatus != null && "Y".equals(connectStatus.getData().getIsConnect())) {
            //云电脑在线不刷新
            return;
        }
        // Only the first type F entry sets the rates; a list without one keeps the previous
        // values.
        for (int i = 0; i < response.getData().size(); i++) {
            if ("F".equals(response.getData().get(i).getType())) {
                freeDotRate = response.getData().get(i).getFreeDot();
                costPerMinute = response.getData().get(i).getCostMinute();
                break;
            }
        }
        HomeItem homeItem = new HomeItem();
        homeItem.setData(response.getData());
        homeItem.setItemType(0);
        // The device card replaces the first card and keeps a game card that arrived first.
        if (homeItems.isEmpty() || homeItems.get(0).getItemType() == 2) {
            homeItems.add(0, homeItem);
        } else {
            homeItems.set(0, homeItem);
        }
        connectAdapter.setNewData(homeItems);
        connectAdapter.notifyDataSetChanged();
    }

    @Override
    public void show(GameListResult response) {
        // Cached before the connection check for the same reason as gameListData.
        pcListData = response;
        if (connectStatus != null && "Y".equals(connectStatus.getData().getIsConnect())) {
            //云电脑在线不刷新
            return;
        }
        for (int i = 0; i < response.getData().size(); i++) {
            if ("F".equals(response.getData().get(i).getPcType())) {
                freeDotRate = response.getData().get(i).getFreeDot();
                costPerMinute = response.getData().get(i).getCostMinute();
                break;
            }
        }
        HomeItem homeItem = new HomeItem();
        homeItem.setGameData(response.getData());
        homeItem.setItemType(2);
        // The game card replaces an earlier game card, after the other cards. Its "F" entry
        // overrides the rate taken from the device list.
        if (!homeItems.isEmpty() && homeItems.get(homeItems.size() - 1).getItemType() == 2) {
            homeItems.remove(homeItems.size() - 1);
        }
        homeItems.add(homeItem);
        connectAdapter.setNewData(homeItems);
        connectAdapter.notifyDataSetChanged();
        // The page indicator becomes visible once a game card exists.
        mLlIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Undoes initViews. It leaves EventBus, closes the queue dialog, disposes the timers and
        // the adapter's subscriptions, leaves the login dispatcher and removes the TIM listener.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissQueueDialog();
        releaseResources();
        TIMManager.getInstance().removeMessageListener(messageListener);
    }

    private void registerMessageListener() {
        // For each message, the elements are checked in order until the first text element. If
        // that text parses to a PushMessage with a connect type, it is handled and the callback
        // returns at once, so later messages in the batch are not examined. Invalid JSON, or text
        // without a connect type, moves on to the next message.
        TIMManager.getInstance().addMessageListener(messageListener = messages -> {
            for (TIMMessage msg : messages) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem.getType() == TIMElemType.Text) {
                        Gson gson = new Gson();
                        String text = ((TIMTextElem) elem).getText();
                        PushMessage pushMsg;
                        try {
                            pushMsg = gson.fromJson(text, new TypeToken<PushMessage>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            break;
                        }
                        if (pushMsg != null && pushMsg.getMsg() != null && pushMsg.getMsg().getConnectType() != null) {
                            switch (pushMsg.getMsg().getConnectType()) {
                                case "CLIENTOFFLINE":
                                    // Ends the session locally. It stops the ticker, clears the
                                    // connect state and rebuilds the cards from cache, or reloads
                                    // both lists if that throws. Then it replaces any notification
                                    // with the client-offline one.
                                    disposeRefresh();
                                    resetConnectState();
                                    try {
                                        loadHomeItems();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        presenter.loadConfigList();
                                        presenter.loadGameList();
                                    }

                                    BaseApplication.appComponent.getConnectNotifier().cancel();
                                    BaseApplication.appComponent.getConnectNotifier().notifyClientOffline();
                                    break;
                                case "BEOFFLINE":
                                    // Only replaces the notification; the cards and connect state
                                    // stay as they are.
                                    BaseApplication.appComponent.getConnectNotifier().cancel();
                                    BaseApplication.appComponent.getConnectNotifier().notifyBeOffline();
                                    break;
                                case "OFFLINE":
                                    // Posts a CloseEvent whose code depends on the last connect
                                    // type: -2 for F and -3 for any other type.
                                    if ("F".equals(connectType)) {
                                        EventBus.getDefault().post(new CloseEvent(-2));
                                    } else {
                                        EventBus.getDefault().post(new CloseEvent(-3));
                                    }
                                    break;
                                case "SPRINGFESTIVAL":
                                    // The banner dialog opens only when the push carries a link.
                                    // Tapping the banner opens that link in the web view and
                                    // leaves the dialog open.
                                    if (pushMsg.getMsg() != null && pushMsg.getMsg().getLinkUrl() != null) {
                                        final RxHomeBannerDialog bannerDialog = new RxHomeBannerDialog(mainActivity);
                                        bannerDialog.showDefaultBanner();
                                        bannerDialog.setCancelListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                bannerDialog.dismiss();
                                            }
                                        });
                                        bannerDialog.setBannerListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                WebViewActivity.Companion.start(mainActivity, pushMsg.getMsg().getLinkUrl(), "");
                                            }
                                        });
                                        bannerDialog.show();
                                    }
                                    break;
                                case "ONLINE":
                                    // Parses the text again into a new PushMessage, which
                                    // handleOnlineMessage then updates with configId and the time
                                    // before storing it.
                                    PushMessage pushMessage = new Gson().fromJson(text, new TypeToken<PushMessage>() {
                                    }.getType());
                                    handleOnlineMessage(pushMessage);
                                    break;
                            }
                            // Returning false lets the SDK pass the batch on to its other message
                            // listeners as well.
                            return false;
                        }
                        break;
                    }

                }
            }
            return false;
        });
    }

    private void requestConnectState() {
        presenter.loadHome();
    }

    /**
     * After a login the connection state is unknown, so it is cleared and the cards are rebuilt
     * from the cached lists; then account info and connection status are requested. With no cached
     * device list, or if the rebuild throws, it falls back to loadHome and skips those two
     * requests.
     */
    @Override
    public void onLogin() {
        disposeRefresh();
        connectStatus = null;
        try {
            if (gameListData == null) {
                presenter.loadHome();
                return;
            }
            // The game list's type F entry, read after this one, overrides these rates when both
            // lists are cached.
            for (int i = 0; i < gameListData.getData().size(); i++) {
                if ("F".equals(gameListData.getData().get(i).getType())) {
                    freeDotRate = gameListData.getData().get(i).getFreeDot();
                    costPerMinute = gameListData.getData().get(i).getCostMinute();
                    break;
                }
            }
            HomeItem homeItem = new HomeItem();
            homeItem.setData(gameListData.getData());
            homeItem.setItemType(0);
            homeItems.clear();
            homeItems.add(homeItem);
            connectAdapter.setNewData(homeItems);
            connectAdapter.notifyDataSetChanged();
            if (pcListData != null) {
                for (int i = 0; i < pcListData.getData().size(); i++) {
                    if ("F".equals(pcListData.getData().get(i).getPcType())) {
                        freeDotRate = pcListData.getData().get(i).getFreeDot();
                        costPerMinute = pcListData.getData().get(i).getCostMinute();
                        break;
                    }
                }
                HomeItem gameItem = new HomeItem();
                gameItem.setGameData(pcListData.getData());
                gameItem.setItemType(2);
                homeItems.add(gameItem);
                connectAdapter.setNewData(homeItems);
                connectAdapter.notifyDataSetChanged();
                mLlIndicator.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            presenter.loadHome();
            return;
        }
        presenter.loadAccountInfo();
        presenter.refreshConnectStatus();
    }

    /**
     * Drops the ticker and the connection state, then reloads the home data without a logged-in
     * account.
     */
    @Override
    public void onLogout() {
        disposeRefresh();
        connectStatus = null;
        presenter.loadHome();
    }

    @Override
    public void onQueueWait() {
        // Does nothing until showError has built the queue dialog.
        if (queueDialog != null) {
            queueDialog.show();
        }
    }

    /**
     * Hiding resets the adapter's connect state. Showing again reloads account and status only
     * when logged in and after the first resume, the same rule onResume uses.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //隐藏
            if (connectAdapter != null) {
                connectAdapter.resetConnectState();
            }
        } else {
            if (AppPreferences.Companion.hasToken()) {
                if (resumedOnce) {
                    presenter.loadAccountAndStatus();
                }
            }
        }
    }

    private void initRecyclerView() {
        homeItems = new ArrayList<>();
        connectAdapter = new HomeConnectAdapter(homeItems);
        connectAdapter.setListener(this);
        // Cards page horizontally one at a time through a PagerSnapHelper, whose snap target also
        // drives the two page indicator images.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper helper = new PagerSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // The scroll state constants are 0 and 1, so they are matched against snap
                // positions. Position 0, the first card, selects the connect indicator, and
                // position 1 selects the game-list indicator and resets the adapter's connect
                // state. Other positions change nothing.
                switch (position) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mViewHomeConnect.setImageResource(R.drawable.home_connect_select);
                        mViewHomeGameList.setImageResource(R.drawable.home_connect_unselect);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mViewHomeConnect.setImageResource(R.drawable.home_connect_unselect);
                        mViewHomeGameList.setImageResource(R.drawable.home_connect_select);
                        if (connectAdapter != null) {
                            connectAdapter.resetConnectState();
                        }
                        break;
                }
                return position;
            }
        };
        helper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(connectAdapter);
        connectAdapter.notifyDataSetChanged();
        connectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_home_reconnect:
                        //重连
                        if (connectStatus == null) {
                            presenter.refreshConnectStatus();
                            ThreadToast.showLongToast("当前网络异常,请重新尝试!");
                            return;
                        }

                        if (connectLoadingDialog == null) {
                            connectLoadingDialog = new RxDialogConnectLoading(getContext());
                        }
                        connectLoadingDialog.setContentText("正在进行重新连接请稍后...");
                        connectLoadingDialog.show();
                        // The loading dialog closes as soon as startRemoteReconnect and the
                        // refresh request return.
                        RemoteActivity.startRemoteReconnect(mainActivity, connectStatus.getData().getPc().getId(), configId,
                                connectStatus.getData().getPc().getToken(), connectStatus.getData().getPc().getOuterIp(),
                                connectStatus.getData().getPc().getOuterPort(), connectStatus.getData().getPc().getOuterStreamPort(),
                                connectStatus.getData().getPc().getOuterAudioPort(), connectStatus.getData().getPc().getOuterUsbMousePort(),
                                connectStatus.getData().getPc().getOuterUsbKeyboardPort(), connectStatus.getData().getPc().getUsbMousePort(),
                                connectStatus.getData().getPc().getUsbKeyboardPort(), true, connectedDuration,
                                connectStatus.getData().getPc().getType());
                        presenter.refreshConnectStatus();
                        if (connectLoadingDialog != null && connectLoadingDialog.isShowing()) {
                            connectLoadingDialog.dismiss();
                        }
                        break;
                    case R.id.fl_home_offline:
                        //下机
                        if (connectStatus == null) {
                            presenter.refreshConnectStatus();
                            ThreadToast.showLongToast("当前网络异常,请重新尝试!");
                            return;
                        }
                        // Stops the redraw ticker before asking to go offline. The new loading
                        // dialog has no cancel view and stays open until resetConnectState
                        // dismisses it.
                        disposeRefresh();
                        presenter.goOffline(connectStatus.getData().getPc().getId() + "");
                        connectLoadingDialog = new RxDialogConnectLoading(getContext());
                        connectLoadingDialog.setContentText("正在进行下机请稍后...");
                        connectLoadingDialog.getCancelView().setVisibility(View.GONE);
                        connectLoadingDialog.show();
                        break;
                }
            }
        });
    }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }

    private void registerAppHub() {
        LoginAndLogoutDispatcher.Companion.getInstance().addView(this);
    }

    @Override
    public void onPause() {
        // The redraw ticker stops while the fragment is paused; a later connected status in update
        // starts it again.
        super.onPause();
        disposeRefresh();
    }

    @Override
    public void onResume() {
        // Closes a queue dialog left open, then refreshes. Logged-in users get account and status
        // from the second resume on, and logged-out users reload the home data on every resume.
        super.onResume();
        dismissQueueDialog();
        if (AppPreferences.Companion.hasToken()) {
            if (resumedOnce) {
                presenter.loadAccountAndStatus();
            }
        } else {
            if (!AppPreferences.Companion.hasToken()) {
                presenter.loadHome();
            }
        }
        resumedOnce = true;
    }

    @Override
    public void show(Banner2 response) {
        // An empty banner list does nothing, so the banner keeps its earlier state.
        if (response.getData().size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
            List<String> list = new ArrayList<>();
            // Dots are rebuilt from scratch to match the image count, with the first one selected.
            mLlBannerDot.removeAllViews();
            LinearLayout.LayoutParams params;
            for (int i = 0; i < response.getData().size(); i++) {
                list.add(response.getData().get(i).getPicUrl());
                ImageView dotView = new ImageView(getContext());
                mLlBannerDot.addView(dotView);
                // addView gives the dot default LinearLayout params, so the cast holds; -2 is
                // WRAP_CONTENT for both width and height.
                params = (LinearLayout.LayoutParams) dotView.getLayoutParams();
                params.width = -2;
                params.height = -2;
                if (i == 0) {
                    dotView.setImageResource(R.mipmap.home_banner_select_dot);
                } else {
                    // Every dot after the first gets a 3.5 dp left gap.
                    params.leftMargin = DateUtils.dpToPx(BaseApplication.appComponent.getContext(), 3.5f);
                    dotView.setImageResource(R.mipmap.home_banner_unselect_dot);
                }
                dotView.setLayoutParams(params);
            }
            mLlBannerDot.requestLayout();
            mBanner.setImageLoader(new GlideImageLoaderUtils(BaseApplication.appComponent.getContext()));
            mBanner.setImages(list);
            mBanner.setOnBannerListener(position -> {
                // Entries with isLogin Y need a token; without one, the tap opens the login screen
                // and goes no further.
                if ("Y".equals(response.getData().get(position).getIsLogin())) {
                   if(!AppPreferences.Companion.hasToken()) {
                       //登录
                       LoginActivity.Companion.start(mainActivity);
                       return;
                   }
                }
                // linkUrl holds either a one-letter code (Q for the contact center, V for the
                // member center, R for recharge) or a URL opened in the web view under the app
                // name. An empty value does nothing.
                if ("Q".equals(response.getData().get(position).getLinkUrl())) {
                    if (getContext() != null)
                        ContactCenterActivity.launcher.start(getContext());
                } else if ("V".equals(response.getData().get(position).getLinkUrl())) {
                    MemberCenterActivity1.LAUNCHER.start(getContext());
                } else if ("R".equals(response.getData().get(position).getLinkUrl()) && getContext() != null) {
                    RechargeActivity.Companion.start(getContext(), "");
                } else if (!TextUtils.isEmpty(response.getData().get(position).getLinkUrl())) {
                    if (getActivity() != null)
                        WebViewActivity.Companion.start(getActivity(), response.getData().get(position).getLinkUrl(),
                                getString(R.string.app_name));
                }
            });
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Selects the dot whose index equals the reported page position and unselects
                    // the rest.
                    for (int i = 0; i < mLlBannerDot.getChildCount(); i++) {
                        if (i == position) {
                            ((ImageView) mLlBannerDot.getChildAt(i)).setImageResource(R.mipmap.home_banner_select_dot);
                        } else {
                            ((ImageView) mLlBannerDot.getChildAt(i)).setImageResource(R.mipmap.home_banner_unselect_dot);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mBanner.start();
        }
    }

    @Override
    public void onConfigSelected(DeviceListResponse.DeviceItem homeGameItem) {
        //重置队列数
        lastQueueNum = Integer.MAX_VALUE;
        connectAdapter.resetConnectState();
        final RxDialogConnect dialog = new RxDialogConnect(mainActivity);

        if ("F".equals(homeGameItem.getType())) {
            int dot = remainingFreeDot;
            int minute = 0;
            if (dot != 0) {
                // Example: 120 free dots at rate 10 give 12 minutes, and with costPerMinute 5 the
                // product 60 allows the connection. 5 dots at rate 10 give 0 by integer division,
                // so the end dialog opens. A rate of 0 uses the dots as minutes.
                minute = freeDotRate != 0 ? dot / freeDotRate : dot;
            }
            if ((minute * costPerMinute) <= 0) {
                //免费电脑,弹出提示框
                RxDialogFreeTimeEnd dialogFreeTimeEnd = new RxDialogFreeTimeEnd(mainActivity);
                dialogFreeTimeEnd.setSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RechargeActivity.Companion.start(mainActivity, netDot);
                        dialogFreeTimeEnd.dismiss();
                    }
                });
                dialogFreeTimeEnd.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogFreeTimeEnd.dismiss();
                    }
                });
                dialogFreeTimeEnd.show();
                return;
            }
        }
        // Types other than F, N, H and R keep the dialog's own text. The F branch repeats the
        // check above, which always passes when this point is reached.
        switch (homeGameItem.getType()) {
            case "F":
                int dot = remainingFreeDot;
                int minute = 0;
                if (dot != 0) {
                    minute = freeDotRate != 0 ? dot / freeDotRate : dot;
                }
                if ((minute * costPerMinute) > 0) {
                    // Shows the same number twice: (free dots / rate) * costPerMinute, or free
                    // dots * costPerMinute when the rate is 0.
                    dialog.setContentText(Html.fromHtml("您可以持续使用<font color='#63B0FF'>" + (freeDotRate == 0 ? (remainingFreeDot * costPerMinute) : ((remainingFreeDot / freeDotRate) * costPerMinute)) + "</font>分钟<font color='#63B0FF'>" + (freeDotRate == 0 ? (remainingFreeDot * costPerMinute) : ((remainingFreeDot / freeDotRate) * costPerMinute)) + "</font>分钟后会\n自动退出，中途退出可以重连"));
                }
                break;
            case "N":
                dialog.setContentText(Html.fromHtml("您将使用云电脑，标准性能<font color='#63B0FF'>" + homeGameItem.getNetDot()
                        + "网点每小时</font>。确定要开始连接吗？"));
                break;
            case "H":
                dialog.setContentText(Html.fromHtml("您将使用云电脑，高配性能<font color='#63B0FF'>" + homeGameItem.getNetDot()
                        + "网点每小时</font>。确定要开始连接吗？"));
                break;
            case "R":
                dialog.setContentText(Html.fromHtml("您将使用云电脑，尊享性能<font color='#63B0FF'>"
                        + homeGameItem.getNetDot() + "网点每小时</font>。确定要开始连接吗？"));
                break;
        }
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // configId and connectType change only on confirm, so a cancelled dialog keeps the
                // previous connect's values.
                configId = homeGameItem.getId();
                connectType = homeGameItem.getType();
                presenter.connectPc(homeGameItem.getId() + "", homeGameItem.getType());
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onConfigSelected(GameListResult.GameItem gameItem) {
        // For a game entry the flow is the same, with two more guards: a logged-out user goes to
        // login, and a user already queuing only sees the queue dialog again.
        if (!AppPreferences.Companion.hasToken() && getContext() != null) {
            //登录
            LoginActivity.Companion.start(getContext());
            return;
        }
        if (inQueue) {
            //已经在排队中
            if (queueDialog != null) {
                queueDialog.show();
            }
            return;
        }
        //重置队列数
        lastQueueNum = Integer.MAX_VALUE;
        final RxDialogConnect dialog = new RxDialogConnect(getContext());
        if ("F".equals(gameItem.getPcType())) {
            int dot = remainingFreeDot;
            int minute = 0;
            if (dot != 0) {
                minute = freeDotRate != 0 ? dot / freeDotRate : dot;
            }
            // The same free-minute check as for device entries; the worked example there applies
            // here.
            if ((minute * costPerMinute) <= 0) {
                //免费电脑,弹出提示框
                RxDialogFreeTimeEnd dialogFreeTimeEnd = new RxDialogFreeTimeEnd(getContext());
                dialogFreeTimeEnd.setSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RechargeActivity.Companion.start(mainActivity, netDot);
                        dialogFreeTimeEnd.dismiss();
                    }
                });
                dialogFreeTimeEnd.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogFreeTimeEnd.dismiss();
                    }
                });
                dialogFreeTimeEnd.show();
                return;
            }
        }
        switch (gameItem.getPcType()) {
            case "F":
                int dot = remainingFreeDot;
                int minute = 0;
                if (dot != 0) {
                    minute = freeDotRate != 0 ? dot / freeDotRate : dot;
                }
                if ((minute * costPerMinute) > 0) {
                    dialog.setContentText(Html.fromHtml("您可以持续使用<font color='#63B0FF'>" + (freeDotRate == 0 ? (remainingFreeDot * costPerMinute) : ((remainingFreeDot / freeDotRate) * costPerMinute))  + "</font>分钟<font color='#63B0FF'>" + (freeDotRate == 0 ? (remainingFreeDot * costPerMinute) : ((remainingFreeDot / freeDotRate) * costPerMinute)) + "</font>分钟后会\n自动退出，中途退出可以重连"));
                }
                break;
            case "N":
                dialog.setContentText(Html.fromHtml("您将使用云电脑，标准性能<font color='#63B0FF'>" + gameItem.getNetDot()
                        + "网点每小时</font>。确定要开始连接吗？"));
                break;
            case "H":
                dialog.setContentText(Html.fromHtml("您将使用云电脑，高配性能<font color='#63B0FF'>" + gameItem.getNetDot()
                        + "网点每小时</font>。确定要开始连接吗？"));
                break;
            case "R":
                dialog.setContentText(Html.fromHtml("您将使用云电脑，尊享性能<font color='#63B0FF'>"
                        + gameItem.getNetDot() + "网点每小时</font>。确定要开始连接吗？"));
                break;
        }
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id comes from getConfigId, and connectPcWithGame also receives the entry's
                // game selection id.
                configId = gameItem.getConfigId();
                connectType = gameItem.getPcType();
                presenter.connectPcWithGame(gameItem.getConfigId(), gameItem.getGameSelectId(), gameItem.getPcType());
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void show(String err, int errCode) {
        try {
            // Handles a failed connect. Code 4002 shows no toast; other codes show the server
            // message, or a generic retry message when it is empty.
            if (!TextUtils.isEmpty(err) && errCode != 4002) {
                ThreadToast.showLongToast(err);
            } else {
                if (errCode != 4002) {
                    ThreadToast.showLongToast("上机失败,请重新尝试");
                }
            }
            if (connectLoadingDialog != null && connectLoadingDialog.isShowing()) {
                connectLoadingDialog.dismiss();
            }
            // connectType is the last confirmed type. F gets the free-time-end dialog and returns
            // at once; other types get the recharge hint, and then the status text is hidden.
            if ("F".equals(connectType)) {
                RxDialogFreeTimeEnd dialogFreeTimeEnd = new RxDialogFreeTimeEnd(getContext());
                dialogFreeTimeEnd.setSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogFreeTimeEnd.dismiss();
                    }
                });
                dialogFreeTimeEnd.show();
                return;
            } else {
                RxDialogReChargeHint dialog = new RxDialogReChargeHint(getContext());
                dialog.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRechargeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RechargeActivity.Companion.start(mainActivity, netDot);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            mTvConnectStatus.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(ConnectStatusResponse response) {
        // Requires showError to have built queueDialog. Example after a reset: counts 5, 6, 3
        // arrive; 5 is shown, 6 is ignored and 3 is shown. A count of 0 is shown as 1.
        int queueNum = response.getData().getQueueNum();
        if (lastQueueNum <= queueNum) {
            return;
        }
        queueDialog.setQueueNumberText(Html.fromHtml("您前面还有<font color='#63B0FF'>" + (queueNum == 0 ? 1 : queueNum)
                + "</font>个人在排队"));
        lastQueueNum = queueNum;
    }

    @Override
    public void onConfigSelected(VipResponse response) {
        // A response without data keeps the previous free dots, VIP expiry and balance.
        if (response.getData() != null) {
            remainingFreeDot = response.getData().getFreeDot();
            vipActiveTime = response.getData().getVipActiveTimeStr();
            netDot = response.getData().getNetDot() + "";
            mTvNetDot.setText(netDot);
        }
    }

    private void releaseResources() {
        if (connectAdapter != null) {
            connectAdapter.disposeSubscriptions();
        }
        // Releases the queue poll, the assignment countdown, the card refresh and the login
        // dispatcher registration made in registerAppHub.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        disposeRefresh();
        LoginAndLogoutDispatcher.Companion.getInstance().removeView(this);
    }

    private void disposeRefresh() {
        // The field is set to null only after a live ticker is disposed, which is what lets update
        // create a new one.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    /**
     * 加载界面
     *
     * @return 没有设备列表数据时返回 true
     */
    private boolean loadHomeItems() {
        // Rebuilds the cards from cache. A cached device list gives card 0 and, when the game list
        // is cached too, card 2, whose type F entry overrides the rates. A missing game list is
        // requested, and the device card stands alone until it arrives.
        if (gameListData != null) {
            for (int i = 0; i < gameListData.getData().size(); i++) {
                if ("F".equals(gameListData.getData().get(i).getType())) {
                    freeDotRate = gameListData.getData().get(i).getFreeDot();
                    costPerMinute = gameListData.getData().get(i).getCostMinute();
                    break;
                }
            }
            HomeItem homeItem = new HomeItem();
            homeItem.setData(gameListData.getData());
            homeItem.setItemType(0);
            homeItems.clear();
            homeItems.add(homeItem);
            connectAdapter.setNewData(homeItems);
            connectAdapter.notifyDataSetChanged();
            if (pcListData != null) {
                for (int i = 0; i < pcListData.getData().size(); i++) {
                    if ("F".equals(pcListData.getData().get(i).getPcType())) {
                        freeDotRate = pcListData.getData().get(i).getFreeDot();
                        costPerMinute = pcListData.getData().get(i).getCostMinute();
                        break;
                    }
                }
                HomeItem gameItem = new HomeItem();
                gameItem.setGameData(pcListData.getData());
                gameItem.setItemType(2);
                homeItems.add(gameItem);
                connectAdapter.setNewData(homeItems);
                connectAdapter.notifyDataSetChanged();
                mLlIndicator.setVisibility(View.VISIBLE);
            } else {
                presenter.loadGameList();
            }
        } else {
            // Without a device list nothing is rebuilt: the list is requested, and true tells
            // callers to stop.
            presenter.loadConfigList();
            return true;
        }
        return false;
    }

    /**
     * 刷新数据列表
     */
    private void refreshPresenterLists() {
        if (presenter != null) {
            presenter.loadAccountInfo();
        }
        if (presenter != null) {
            presenter.loadConfigList();
            presenter.loadGameList();
        }
    }

    @Override
    public void show(String err) {
        // Shows a non-empty error, asks for the connect status again, and closes the loading
        // dialog and the status text. Any throwable is printed, so the caller continues.
        try {
            if (!TextUtils.isEmpty(err)) {
                ThreadToast.showLongToast(err);
            }
            presenter.loadConnectStatus();
            if (connectLoadingDialog != null && connectLoadingDialog.isShowing()) {
                connectLoadingDialog.dismiss();
            }
            mTvConnectStatus.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(ConnectStatusResult responseBody) {
        // Acts only on N: clears the connect state and rebuilds the cards, or reloads both lists
        // if the rebuild throws. Other values change nothing here.
        if ("N".equals(responseBody.getData().getIsConnect())) {
            resetConnectState();
            try {
                boolean isLoadFailed = loadHomeItems();
                if (isLoadFailed)
                    return;
            } catch (Throwable e) {
                e.printStackTrace();
                presenter.loadConfigList();
                presenter.loadGameList();
            }
        }
    }

    private void resetConnectState() {
        // A loading dialog that is not showing is kept and reused by the reconnect button; a
        // showing one is dismissed and dropped.
        if (connectLoadingDialog != null && connectLoadingDialog.isShowing()) {
            //释放loading
            connectLoadingDialog.dismiss();
            connectLoadingDialog = null;
        }
        // The null check covers calls made while the status view is not bound.
        if (mTvConnectStatus != null) {
            mTvConnectStatus.setVisibility(View.INVISIBLE);
        }
        connectStatus = null;
    }
}
