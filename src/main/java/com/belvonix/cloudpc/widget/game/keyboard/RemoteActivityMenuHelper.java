/*
 * Drives the menu panels laid over a remote session's video view and turns touches on virtual keys
 * into mouse and keyboard calls on the activity's services. The constructor binds the views, asks
 * the presenter for categories and sets up the paged lists of hot, collected, own and searched key
 * configs; the load results come back through the public on...Loaded methods. Clicks bound with
 * @OnClick go through onViewClicked, which debounces them before handleViewClick switches on the
 * view id. Key layouts are stored as GamekeyBean lists in JSON with positions given as percentages
 * of the video size: loadCustomKeys turns them into editable views, saveKeyConfig turns those back
 * into JSON, and buildKeyboardOverlay builds the playable GameKeyView whose callbacks land in this
 * class. Shared state such as currentTab, the page counters, creatingNewKey and searchMode decides
 * which list a use, update or save acts on.
 */
package com.belvonix.cloudpc.widget.game.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.GamekeyBean;
import com.belvonix.cloudpc.entity.CategoryListResult;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.entity.SelectItem;
import com.belvonix.cloudpc.entity.VipResponse;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.utils.DateUtils;
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity;
import com.belvonix.cloudpc.view.activity.remote.RemoteActivity;
import com.belvonix.cloudpc.view.activity.remote.adapter.RemoteChildGameAdapter;
import com.belvonix.cloudpc.view.activity.remote.adapter.RemoteGameAdapter;
import com.belvonix.cloudpc.view.activity.remote.adapter.RemoteMyGameAdapter;
import com.belvonix.cloudpc.view.activity.remote.adapter.RemoteShareAdapter;
import com.belvonix.cloudpc.view.activity.remote.adapter.SettingAdapter;
import com.belvonix.cloudpc.widget.game.keyboard.RockerView.Direction;

import app.ui.support.SchedulerUtils;
import app.ui.support.DebounceClick;
import app.ui.support.ClickAspect;
import app.ui.support.ClickUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.support.KeyMapPresenterImpl;
import com.app.hubert.guide.NewbieGuide;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the listener for pull-to-refresh, the support lines, the overlay's mouse and rocker
 * controls and the editable keys. Views created here pass this instance as their callback target,
 * so these callbacks all run against the same helper state.
 */
public class RemoteActivityMenuHelper implements SwipeRefreshLayout.OnRefreshListener, SupportLineView.OnSupportLineViewClickListener, GameKeyView.KeyMouseListener, GameKeyView.RockerListener, CustomKeyView.OnKeyClickListener {
    /**
     * Tag for the log lines written by the mouse callbacks that send nothing.
     */
    private final String logTag = RemoteActivityMenuHelper.class.getName();
    private RemoteActivity activity;
    private RemoteControlListener controlListener;

    /**
     * Direction last handled by onRockerDirection. Its keys are released when a different
     * direction arrives. onRockerRelease does not clear it.
     */
    private RockerView.Direction lastDirection;
    private GestureDetector gestureDetector;
    /**
     * Direction passed to the latest onWheelScroll, cast to a byte. The scroll listener reads it
     * for each scrollWheel call, including the calls of a long-press loop that is already running.
     */
    private byte wheelDirection;
    private boolean wheelUp;
    /**
     * Flipped by the mouse-mode click. Here only the icon and label read it; the control listener
     * is told through refreshMouseMode after each flip.
     */
    private boolean mouseMode;
    private KeyMapPresenterImpl presenter;
    /**
     * Hot tab adapters: categories on one side, the configs of the checked category on the other.
     */
    private RemoteGameAdapter hotGameAdapter;
    private RemoteChildGameAdapter hotChildAdapter;
    private List<CategoryListResult.CategoryItem> hotCategories;
    private List<PostListResult.PostItem> hotChildList;
    /**
     * Selected config tab: 1 for hot, 2 for collected, 3 for the user's own. useSelectedKeyConfig,
     * updateKeyConfig, saveCustomKeyConfig, saveKeyConfig and onRefresh read it to pick the list
     * to act on. It is public and starts at 1 in initPresenter; the menu guide also changes it.
     */
    public int currentTab;
    /**
     * Page last requested for the hot configs. It is set to 1 on a category change, a refresh or a
     * hot-tab click, raised by one on load-more, and compared with the total page count in
     * onHotPostsLoaded.
     */
    private int hotPage;
    private RemoteMyGameAdapter myGameAdapter;
    private List<PostListResult.PostItem> myGameList;
    /**
     * Same role as hotPage for the user's own configs, compared in onMyPostsLoaded.
     */
    private int myGamePage;
    private List<CategoryListResult.CategoryItem> shareCategories;
    private RemoteShareAdapter shareAdapter;
    private List<PostListResult.PostItem> collectList;
    private RemoteChildGameAdapter collectAdapter;
    /**
     * Same role as hotPage for the collected configs, compared in onCollectPostsLoaded.
     */
    private int collectPage;

    /**
     * Overlay made by the latest buildKeyboardOverlay. The opacity bar walks its children when a
     * drag ends. It stays null until the first overlay is built.
     */
    private GameKeyView gameKeyView;
    /**
     * Time of the last accepted collect or like tap. The hot and collected lists share it, so a
     * tap in one list within 1000 ms of a tap in the other is dropped.
     */
    private long lastClickTime = 0;
    private List<PostListResult.PostItem> searchList;
    private RemoteMyGameAdapter searchAdapter;
    /**
     * True while the search panel is open. useSelectedKeyConfig and updateKeyConfig then act on
     * searchList and ignore currentTab.
     */
    private boolean searchMode;

    /**
     * These views are injected by ButterKnife.bind at the start of the constructor; the init
     * methods that run after it rely on them being set.
     */
    @BindView(R.id.tv_pc_num)
    TextView mTvPcNum;
    @BindView(R.id.img_menu_help)
    ImageView mImgMenuHelp;
    @BindView(R.id.tv_dot_net)
    TextView mTvDotNet;
    @BindView(R.id.tv_recharge)
    TextView mTvRecharge;
    @BindView(R.id.tv_use_game_key)
    TextView mTvUseGameKey;
    @BindView(R.id.rg_game_container)
    RadioGroup mRgGameContainer;
    @BindView(R.id.rb_hot_game)
    RadioButton mRbHotGame;
    @BindView(R.id.rb_my_game)
    RadioButton mRbMyGame;
    @BindView(R.id.rl_fun_menu)
    public RelativeLayout mRlFunMenuContainer;
    @BindView(R.id.img_mouse_model)
    ImageView mImgMouseModel;
    @BindView(R.id.tv_mouse_model)
    TextView mTvMouseModel;
    @BindView(R.id.rg_menu_container)
    RadioGroup mRgMenuContainer;
    @BindView(R.id.rb_game_menu)
    RadioButton mRbGameMenu;
    @BindView(R.id.rb_fun_menu)
    RadioButton mRbFunMenu;
    @BindView(R.id.rv_hot_game_key)
    RecyclerView mRvHotGameKey;
    @BindView(R.id.ll_hot_game)
    public LinearLayout mLlHotGame;
    @BindView(R.id.tv_create_game_key)
    TextView mTvCreateGameKey;
    @BindView(R.id.tv_update_game_key)
    TextView mTvUpdateGameKey;
    @BindView(R.id.tv_upload_share)
    TextView mTvUploadShare;
    @BindView(R.id.tv_delete_game_key)
    TextView mTvDeleteGameKey;
    @BindView(R.id.rv_my_game_key)
    RecyclerView mRvMyGameKey;
    @BindView(R.id.ll_my_game)
    LinearLayout mLlMyGame;
    @BindView(R.id.rl_game_menu)
    public RelativeLayout mRlGameMenuContainer;
    @BindView(R.id.rv_change_display)
    RecyclerView mRvChangeDisplay;
    @BindView(R.id.rv_change_quality)
    RecyclerView mRvChangeQuality;
    @BindView(R.id.rl_display_menu)
    LinearLayout mRlDisplayMenuContainer;
    @BindView(R.id.ll_menu_container)
    public LinearLayout mLlMenuContainer;
    @BindView(R.id.rl_offline_tips)
    RelativeLayout mRlOfflineTips;
    @BindView(R.id.ll_setting_menu)
    FrameLayout mLlSettingMenu;
    @BindView(R.id.et_config_name)
    EditText mEtConfigName;
    @BindView(R.id.btn_dialog_cancel_add_cancel)
    View mBtnDialogCancelAddCancel;
    @BindView(R.id.btn_dialog_cancel_add_ok)
    View mBtnDialogCancelAddOk;
    @BindView(R.id.ll_dialog_cancel_add)
    View mLlDialogCancelAdd;
    @BindView(R.id.ll_key_choose_mouse)
    View mLlKeyChooseMouse;
    @BindView(R.id.ll_key_choose_shake)
    View mLlKeyChooseShake;
    @BindView(R.id.ll_key_choose_support)
    View mLlKeyChooseSupport;
    @BindView(R.id.ll_custom_key_add_mouse_left)
    LinearLayout mLlKeyMouseLeft;
    @BindView(R.id.fl_custom_key_choose_container)
    View mFlCustomKeyChooseContainer;
    @BindView(R.id.fl_custom_key_container)
    FrameLayout mFlCustomKeyContainer;
    @BindView(R.id.dialog_custom_key)
    View mDialogCustomKey;
    @BindView(R.id.iv_close)
    RelativeLayout mIvClose;
    @BindView(R.id.tv_remove)
    TextView mTvRemove;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.rb_key)
    RoundView mRbKey;
    @BindView(R.id.key_size_seek_bar)
    ImageSeekBar mKeySizeSeekBar;
    @BindView(R.id.rocker)
    RockerView mRocker;
    @BindView(R.id.tv_long)
    TextView mTvLong;
    @BindView(R.id.tv_once)
    TextView mTvOnce;
    @BindView(R.id.rl_key_delete_container)
    RelativeLayout mFlKeyDeleteContainer;
    @BindView(R.id.tv_online_time)
    TextView mTvOnlineTime;
    @BindView(R.id.ll_key_cons)
    public View mLlKeyCons;
    @BindView(R.id.fl_key_container)
    public FrameLayout mFlKeyContainer;
    @BindView(R.id.ll_save_config)
    View mLlSaveConfig;
    @BindView(R.id.tv_config_save)
    View mTvConfigSave;
    @BindView(R.id.tv_config_save2use)
    View mTvConfigSaveUse;
    @BindView(R.id.iv_config_close)
    View mIvConfigClose;
    @BindView(R.id.iv_cons_state)
    ImageView mIvConsState;
    @BindView(R.id.fl_share_container)
    RelativeLayout mFlShareContainer;
    @BindView(R.id.tv_share_cancel)
    TextView mTvShareCancel;
    @BindView(R.id.tv_share_upload)
    TextView mTvShareUpload;
    @BindView(R.id.fl_game_key_alpha)
    FrameLayout mFlGameKeyAlpha;
    @BindView(R.id.game_key_alpha)
    ImageSeekBar mGameKeyAlpha;
    @BindView(R.id.refresh_device)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.ed_search_key)
    EditText mEdSearchKey;
    @BindView(R.id.tv_search_cancel)
    TextView mTvSearchCancel;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.ll_search_game)
    LinearLayout mLlSearchGame;
    @BindView(R.id.rv_search_game_key)
    RecyclerView mRvSearchGameKey;
    @BindView(R.id.ll_tab_title)
    LinearLayout mLlTabTitle;
    @BindView(R.id.tv_share_select)
    TextView mTvShareSelect;
    @BindView(R.id.rv_select_list)
    RecyclerView mRvSelectList;
    @BindView(R.id.rv_collect_game_key)
    RecyclerView mRvCollectGameKey;
    @BindView(R.id.ll_collect_game)
    LinearLayout mLlCollectGame;
    @BindView(R.id.iv_custom_key_key)
    View mIvCustomKeyKey;
    @BindView(R.id.iv_custom_key_save)
    View mIvCustomKeySave;
    @BindView(R.id.iv_custom_key_cancel)
    View mIvCustomKeyCancel;
    @BindView(R.id.iv_custom_key_mouse)
    View mIvCustomKeyMouse;
    @BindView(R.id.iv_custom_key_shake)
    View mIvCustomKeyShake;
    @BindView(R.id.iv_custom_key_support)
    View mIvCustomKeySupport;
    @BindView(R.id.fl_key_custom)
    View mFlKeyCustom;
    @BindView(R.id.ll_key_review)
    FrameLayout mLlKeyReview;
    @BindView(R.id.rv_hot_child_game_key)
    RecyclerView mRvHotChildGameKey;
    @BindView(R.id.ll_key_config_cons_container)
    View mLlKeyConfigConsContainer;
    @BindView(R.id.ll_key_config_cons)
    View mLlKeyConfigCons;
    /**
     * Size step of the key being edited in onKeyClick. The seek bar listener keeps it between 1
     * and 10, and OK writes it to the key.
     */
    private int keySize;
    /**
     * Long-press choice shown in the key dialog. It reaches the key only when OK is tapped.
     */
    private boolean longPressMode;
    /**
     * True when the next saveKeyConfig must create a config instead of updating the checked one.
     * The create click sets it, and so does updateKeyConfig for items whose isUpload is "Y". The
     * two update clicks clear it.
     */
    private boolean creatingNewKey;
    /**
     * Whether the editor's tool bar is expanded. It flips after each tap on the state icon.
     */
    private boolean consExpanded;
    /**
     * Copy of the edited key's layout params, taken when its dialog opens. Close puts it back,
     * which undoes live resizing from the seek bar.
     */
    private FrameLayout.LayoutParams savedLayoutParams;
    /**
     * Size of the video player in pixels, read once after its first layout. Key widths and
     * heights, and left margins, are scaled by videoWidth; top margins use videoHeight. Both stay
     * 0 until the posted read runs.
     */
    private int videoWidth;
    private int videoHeight;
    private List<SelectItem> qualityItems;
    private List<SelectItem> displayItems;
    private SettingAdapter qualityAdapter;
    /**
     * Index of the quality item picked but not yet confirmed. refreshQuality applies it when
     * qualityChanged is set.
     */
    private int selectedIndex;
    /**
     * Set by a quality tap and cleared by refreshQuality once the pick is shown and saved.
     */
    private boolean qualityChanged;
    /**
     * Seconds shown by the online timer, raised by one on each tick.
     */
    private long onlineSeconds;
    /**
     * Static description of an onViewClicked execution. It is built once in the static initializer
     * and used to create a join point for each click.
     */
    private static JoinPoint.StaticPart onViewClickPoint;
    /**
     * Static, so it is shared by every helper instance. It is set by onSwitchToggle and
     * cleared by the key-change, key-out and key-update clicks.
     */
    public static boolean swapMouseButtons;

    static {
        // The join point part must exist before the first click arrives. swapMouseButtons starts
        // false for the process.
        initJoinPoints();
        swapMouseButtons = false;
    }

    /**
     * Order matters. Views must be bound before any init method touches them. bindActivity must
     * store activity and controlListener before the timer and the list setups use activity for
     * subscriptions and layout managers. initPresenter already requests the categories, whose
     * answer arrives through onCategoriesLoaded.
     */
    public RemoteActivityMenuHelper(RemoteActivity activity, View parent, KeyMapPresenterImpl presenter, RemoteControlListener controlListener) {
        ButterKnife.bind(this, parent);
        initPresenter(presenter);
        bindActivity(activity, controlListener);
        initOnlineTimer();
        initHotList();
        initCollectList();
        initMyList();
        initShareList();
        initSearchList();
        initQualityList();
        initAlphaSeekBar();
    }

    /**
     * Builds the three quality choices and the two display choices, each as a three-column grid. A
     * quality tap only sends the level to the connect service and records it; refreshQuality
     * changes the selection shown later.
     */
    private void initQualityList() {
        qualityItems = new ArrayList<>();
        // Level saved by an earlier confirmed change; it is empty when none was saved, and then
        // the middle item stays selected.
        String config = PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.getTopActivity(), "qualityModify");
        SelectItem item1 = new SelectItem("低", "L", false);
        SelectItem item2 = new SelectItem("中", "M", true);
        SelectItem item3 = new SelectItem("高", "H", false);
        qualityItems.add(item1);
        qualityItems.add(item2);
        qualityItems.add(item3);

        // A saved level marks its matching item and unmarks the others. For a saved "H" only the
        // third item stays selected. A saved value that matches no level leaves no item selected.
        if (config != null && !TextUtils.isEmpty(config)) {
            for (int i = 0; i < qualityItems.size(); i++) {
                if (qualityItems.get(i).getLevel().equals(config)) {
                    qualityItems.get(i).setSelect(true);
                } else {
                    qualityItems.get(i).setSelect(false);
                }
            }
        }

        // The adapter gets the same list that refreshQuality later changes, so its notify calls
        // show those changes.
        qualityAdapter = new SettingAdapter(qualityItems);
        mRvChangeQuality.setLayoutManager(new GridLayoutManager(activity, 3));
        mRvChangeQuality.setAdapter(qualityAdapter);
        qualityAdapter.notifyDataSetChanged();
        // Tapping the item already selected does nothing. Otherwise the level goes to the service
        // at once, but the selection shown and the saved preference wait for refreshQuality.
        qualityAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (qualityItems.get(position).isSelect()) {
                return;
            }
            activity.connectService.setQuality(qualityItems.get(position).getLevel());
            selectedIndex = position;
            qualityChanged = true;

        });
        // Display items carry an empty level; only their position is used.
        displayItems = new ArrayList<>();
        SelectItem displayItem1 = new SelectItem("默认", "", true);
        SelectItem displayItem2 = new SelectItem("全屏", "", false);
        displayItems.add(displayItem1);
        displayItems.add(displayItem2);

        SettingAdapter settingDisplayAdapter = new SettingAdapter(displayItems);
        mRvChangeDisplay.setLayoutManager(new GridLayoutManager(activity, 3));
        mRvChangeDisplay.setAdapter(settingDisplayAdapter);
        settingDisplayAdapter.notifyDataSetChanged();
        // Moves the single selection to the tapped item, then tells the control listener. Position
        // 0 turns key editing off and position 1 turns it on. Without a listener only the
        // selection changes.
        settingDisplayAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (displayItems.get(position).isSelect()) {
                return;
            }
            for (int i = 0; i < displayItems.size(); i++) {
                displayItems.get(i).setSelect(false);
            }
            displayItems.get(position).setSelect(true);
            settingDisplayAdapter.setNewData(displayItems);
            settingDisplayAdapter.notifyDataSetChanged();
            if (controlListener != null) {
                if (position == 0) {
                    // min sized
                    controlListener.setKeyEditing(false);
                } else {
                    // full sized
                    controlListener.setKeyEditing(true);
                }
            }

        });
    }

    /**
     * Sets up two lists: the categories and the configs of the checked category. Choosing a
     * category reloads the config list from page 1. Scrolling to the end of the config list asks
     * for the next page.
     */
    private void initHotList() {
        hotCategories = new ArrayList<>();
        hotGameAdapter = new RemoteGameAdapter(hotCategories);
        mRvHotGameKey.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvHotGameKey.setAdapter(hotGameAdapter);
        hotGameAdapter.notifyDataSetChanged();

        hotChildList = new ArrayList<>();
        hotChildAdapter = new RemoteChildGameAdapter(hotChildList);
        mRvHotChildGameKey.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvHotChildGameKey.setAdapter(hotChildAdapter);
        hotChildAdapter.notifyDataSetChanged();
        // Child-view taps on a config row: the row body checks it, the collect and star icons send
        // collect and like requests.
        hotChildAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rl_key_container:
                    // Checks the tapped config alone. Use, update and save look for the checked
                    // item in this list.
                    for (int i = 0; i < hotChildAdapter.getData().size(); i++) {
                        hotChildAdapter.getData().get(i).setCheck(false);
                    }
                    hotChildAdapter.getData().get(position).setCheck(true);
                    hotChildAdapter.notifyDataSetChanged();
                    break;
                case R.id.img_collect:
                    // A tap within 1000 ms of the last accepted collect or like tap is dropped.
                    // For example, a second tap 400 ms after the first sends nothing.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        // Sends 1 to collect an item not yet collected and 0 to remove it, then
                        // flips the local flag without waiting for the server.
                        presenter.collectKeyMap(hotChildAdapter.getData().get(position).getId(), !hotChildAdapter.getData().get(position).isIscollect() ? 1 : 0);
                        hotChildAdapter.getData().get(position).setIscollect(!hotChildAdapter.getData().get(position).isIscollect());
                        hotChildAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.img_star:
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        presenter.likeKeyMap(hotChildAdapter.getData().get(position).getId(), !hotChildAdapter.getData().get(position).isIslike() ? 1 : 0);
                        // The like count changes before the flag flips, so it reads the old state.
                        // An unliked item with 5 likes becomes liked with 6, and the next accepted
                        // tap returns it to 5.
                        hotChildAdapter.getData().get(position).setLikeNum(hotChildAdapter.getData().get(position).isIslike() ? hotChildAdapter.getData().get(position).getLikeNum() - 1 : hotChildAdapter.getData().get(position).getLikeNum() + 1);
                        hotChildAdapter.getData().get(position).setIslike(!hotChildAdapter.getData().get(position).isIslike());
                        hotChildAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        });
        // hotPage rises before the request. If no category is checked, the page still rises but
        // nothing is requested.
        hotChildAdapter.setOnLoadMoreListener(() -> {
            hotPage = hotPage + 1;
            for (int i = 0; i < hotCategories.size(); i++) {
                if (hotCategories.get(i).isCheck()) {
                    presenter.loadKeyMapByCategory(hotCategories.get(i).getId(), hotPage, 10);
                    break;
                }
            }
        }, mRvHotChildGameKey);
        // A tap on the checked category is ignored. Any other category becomes the single checked
        // one, and its configs are fetched from page 1 with a page size of 10.
        hotGameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (hotGameAdapter.getData().get(position).isCheck()) {
                return;
            }
            for (int i = 0; i < hotGameAdapter.getData().size(); i++) {
                hotGameAdapter.getData().get(i).setCheck(false);
            }
            hotGameAdapter.getData().get(position).setCheck(true);
            hotGameAdapter.notifyDataSetChanged();
            // Clearing the list and resetting hotPage here lets onHotPostsLoaded treat the reply
            // as a fresh first page.
            hotChildList.clear();
            hotPage = 1;
            presenter.loadKeyMapByCategory(((CategoryListResult.CategoryItem) adapter.getData().get(position)).getId(), 1, 10);
        });
    }

    /**
     * Own configs list with single-check taps and load-more paging through loadKeyMapConfig. The
     * replies come back through onMyPostsLoaded.
     */
    private void initMyList() {
        myGameList = new ArrayList<>();
        myGameAdapter = new RemoteMyGameAdapter(myGameList);
        mRvMyGameKey.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvMyGameKey.setAdapter(myGameAdapter);
        myGameAdapter.notifyDataSetChanged();
        myGameAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < myGameAdapter.getData().size(); i++) {
                myGameAdapter.getData().get(i).setCheck(false);
            }
            myGameAdapter.getData().get(position).setCheck(true);
            myGameAdapter.notifyDataSetChanged();
        });
        // myGamePage rises by one and that page is requested with a page size of 10.
        myGameAdapter.setOnLoadMoreListener(() -> {
            myGamePage = myGamePage + 1;
            presenter.loadKeyMapConfig(myGamePage, 10);
        }, mRvMyGameKey);
    }

    /**
     * Shows the results of presenter.searchKeyMaps, requested from page 1 with size 10. They
     * arrive through onSearchResultsLoaded without paging or load-more.
     */
    private void initSearchList() {
        searchList = new ArrayList<>();
        searchAdapter = new RemoteMyGameAdapter(searchList);
        mRvSearchGameKey.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvSearchGameKey.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        // Single-check taps, as in the own list; use and update in search mode read the checked
        // result.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < searchAdapter.getData().size(); i++) {
                searchAdapter.getData().get(i).setCheck(false);
            }
            searchAdapter.getData().get(position).setCheck(true);
            searchAdapter.notifyDataSetChanged();
        });
        // Only the keyboard's search action is consumed. A blank trimmed query sends nothing but
        // still consumes the action, so the keyboard stays open.
        mEdSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {

                if (!TextUtils.isEmpty(mEdSearchKey.getText().toString().trim())) {
                    presenter.searchKeyMaps(mEdSearchKey.getText().toString().trim(), 1, 10);
                    hideSearchKeyboard();
                }

                return true;
            }
            return false;
        });
    }

    /**
     * Category list for uploading a config. onCategoriesLoaded fills it with a copy of the hot
     * categories.
     */
    private void initShareList() {
        shareCategories = new ArrayList<>();
        shareAdapter = new RemoteShareAdapter(shareCategories);
        mRvSelectList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvSelectList.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();
        // Picking a category checks it alone, shows its name on the selector and folds the list.
        // tv_share_upload later reads the checked category.
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < shareAdapter.getData().size(); i++) {
                shareAdapter.getData().get(i).setCheck(false);
            }
            shareAdapter.getData().get(position).setCheck(true);
            shareAdapter.notifyDataSetChanged();
            mTvShareSelect.setText(shareAdapter.getData().get(position).getCategoryName());
            mRvSelectList.setVisibility(View.GONE);
        });
    }

    /**
     * Counts the online time shown in the menu. When the pc_start_time extra is positive, it is
     * divided by 1000 and seeds the second count; otherwise counting starts from 0.
     */
    private void initOnlineTimer() {
        long pcStartTime = activity.getIntent().getLongExtra("pc_start_time", 0L);
        if (pcStartTime > 0) {
            onlineSeconds = pcStartTime / 1000L;
        }
        // The interval emits at once and then every second on the main thread, and stops with the
        // activity's lifecycle. The first tick already adds one, so a seed of 7200 shows 7201
        // seconds, which formats as hour "02" and minute "00".
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindToLifecycle()).subscribe(aLong -> {
                    onlineSeconds = onlineSeconds + 1L;
                    mTvOnlineTime.setText(formatDuration(onlineSeconds));
                },
                Throwable::printStackTrace);

    }

    /**
     * Collected configs list. Tapping the collect icon sends the toggled state and drops a
     * collected item from the list at once; like taps behave as in the hot list.
     */
    private void initCollectList() {
        collectList = new ArrayList<>();
        collectAdapter = new RemoteChildGameAdapter(collectList);
        mRvCollectGameKey.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRvCollectGameKey.setAdapter(collectAdapter);
        collectAdapter.notifyDataSetChanged();
        collectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.rl_key_container:
                    for (int i = 0; i < collectAdapter.getData().size(); i++) {
                        collectAdapter.getData().get(i).setCheck(false);
                    }
                    collectAdapter.getData().get(position).setCheck(true);
                    collectAdapter.notifyDataSetChanged();
                    break;
                case R.id.img_collect:
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        presenter.collectKeyMap(collectAdapter.getData().get(position).getId(), !collectAdapter.getData().get(position).isIscollect() ? 1 : 0);
                        // The item is removed before notifyDataSetChanged, so the rows after it
                        // move up by one.
                        if (collectAdapter.getData().get(position).isIscollect()) {
                            collectAdapter.getData().remove(position);
                        }

                        collectAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.img_star:
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        presenter.likeKeyMap(collectAdapter.getData().get(position).getId(), !collectAdapter.getData().get(position).isIslike() ? 1 : 0);
                        collectAdapter.getData().get(position).setLikeNum(collectAdapter.getData().get(position).isIslike() ? collectAdapter.getData().get(position).getLikeNum() - 1 : collectAdapter.getData().get(position).getLikeNum() + 1);
                        collectAdapter.getData().get(position).setIslike(!collectAdapter.getData().get(position).isIslike());
                        collectAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        });

        // collectPage rises and that page is requested with a page size of 10.
        collectAdapter.setOnLoadMoreListener(() -> {
            collectPage = collectPage + 1;
            presenter.loadCollectedKeyMaps(collectPage, 10);
        }, mRvCollectGameKey);
    }

    private static final void onViewClickAspect(RemoteActivityMenuHelper helper, View view, JoinPoint joinPoint, ClickAspect clickAspect, ProceedingJoinPoint clickJoinPoint) {
        View targetView = null;
        Object[] args = clickJoinPoint.getArgs();
        for (Object a : args) {
            if (a instanceof View) {
                targetView = (View) a;
                break;
            }
        }
        if (null == targetView) {
            return;
        }

        // The annotation is looked up on the method behind the join point, so it must stay on
        // onViewClicked for any click to be dispatched.
        MethodSignature signature = (MethodSignature) clickJoinPoint.getSignature();
        if (!signature.getMethod().isAnnotationPresent(DebounceClick.class)) {
            return;
        }
        DebounceClick annotation = signature.getMethod().getAnnotation(DebounceClick.class);
        if (!ClickUtils.isFastClick(targetView, annotation.value())) {
            handleViewClick(helper, view, clickJoinPoint);
        }
    }

    /**
     * String.matches needs the whole name to fit: one or more characters from the CJK Unified
     * Ideographs range U+4E00 to U+9FA5 or from \w, that is ASCII letters, digits and underscore.
     * "Key_1" passes; a name with a space or a hyphen fails, and so does an empty one.
     */
    private static boolean isValidName(String name) {
        String regex = "[\u4e00-\u9fa5\\w]+";
        return name.matches(regex);
    }

    /**
     * Turns seconds into zero-padded hour and minute text and drops the seconds. For 3725 s, m =
     * 62, so h = 1 and m = 2, which gives "01" and "02" around the two marker characters. Below
     * one hour the hour part is a plain "0"; for example 59 s gives "0" and "00". Hours from 100
     * up print all their digits.
     */
    private String formatDuration(Long second) {
        long m = second / 60;

        long h = 0;
        if (m >= 60) {
            h = m / 60;
            m = m % 60;
        }
        String t;
        if (m < 10) {
            t = "0" + m;
        } else {
            t = "" + m;
        }

        String p;
        if (h < 10) {
            p = "0" + h;
        } else {
            p = "" + h;
        }

        if (h != 0) {
            return p + "时" + t + "分";
        } else {
            return "0时" + t + "分";
        }

    }

    /**
     * Restores the saved key opacity into the shared GameKeyView.KEY_ALPHA and lets the seek bar
     * change it. A stored 0.6 puts the bar at 60.
     */
    private void initAlphaSeekBar() {
        GameKeyView.KEY_ALPHA = PreferenceUtils.getFloat(BaseApplication.appComponent.getAppContext(), "user_LOCAL_KEY_ALPHA");
        mGameKeyAlpha.setProgress((int) (GameKeyView.KEY_ALPHA * 100));
        mGameKeyAlpha.setOnProgressChangeListener(new ImageSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int level, float percent) {
                // Percent values below 10 are ignored, so this bar cannot set the opacity below
                // 0.1. A drag down to 4 keeps the last value of 10 or more.
                if (percent >= 10) {
                    GameKeyView.KEY_ALPHA = percent / 100;
                }

            }

            @Override
            public void onDragEnd() {
                // The value is saved and applied to the current overlay only when the drag ends.
                // The loop expects each overlay child to be a FrameLayout and sets the alpha of
                // the RoundView and RockerView children inside it. Any throwable is printed and
                // ends the walk.
                PreferenceUtils.putFloat(BaseApplication.appComponent.getAppContext(), "user_LOCAL_KEY_ALPHA", GameKeyView.KEY_ALPHA);
                try {
                    if (gameKeyView != null) {
                        for (int i = 0; i < gameKeyView.getChildCount(); i++) {
                            FrameLayout frameLayout = (FrameLayout) gameKeyView.getChildAt(i);
                            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                                if (frameLayout.getChildAt(j) instanceof RoundView) {
                                    ((RoundView) frameLayout.getChildAt(j)).setAlpha(GameKeyView.KEY_ALPHA);
                                } else if (frameLayout.getChildAt(j) instanceof RockerView) {
                                    ((RockerView) frameLayout.getChildAt(j)).setAlpha(GameKeyView.KEY_ALPHA);
                                }
                            }
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * First step of saving the editor. It needs at least one key, then opens the name panel, hides
     * the menu and the chooser, and fills in the name. saveKeyConfig runs later from the panel's
     * save buttons.
     */
    private void saveCustomKeyConfig() {
        if (mFlCustomKeyContainer.getChildCount() <= 0) {
            ThreadToast.showLongToast("请添加按键");
            return;
        }
        enableView(mIvCustomKeySave);
        mLlSaveConfig.setVisibility(View.VISIBLE);
        controlListener.hideMenu();
        mFlCustomKeyChooseContainer.setVisibility(View.GONE);

        // A new config starts with an empty name. An edited one takes the title of the checked
        // item in the current tab; if no item is checked, the field keeps its earlier text.
        if (creatingNewKey) {
            mEtConfigName.setText("");
        } else {
            if (currentTab == 1) {
                for (int i = 0; i < hotChildList.size(); i++) {
                    if (hotChildList.get(i).isCheck()) {
                        mEtConfigName.setText(hotChildList.get(i).getTitle());
                        break;
                    }
                }
            } else if (currentTab == 2) {
                for (int i = 0; i < collectList.size(); i++) {
                    if (collectList.get(i).isCheck()) {
                        mEtConfigName.setText(collectList.get(i).getTitle());
                    }
                }
            } else if (currentTab == 3) {
                for (int i = 0; i < myGameList.size(); i++) {
                    if (myGameList.get(i).isCheck()) {
                        mEtConfigName.setText(myGameList.get(i).getTitle());
                    }
                }
            }
        }

    }


    /**
     * Asks the input method to show the keyboard for the search field; a missing manager is
     * skipped.
     */
    private void showSearchKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEdSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(mEdSearchKey, 0);
        }
    }

    /**
     * Parses the map JSON of the checked item and builds the playable overlay from it. In search
     * mode it uses the first checked search result, returns quietly on an empty list, and shows a
     * toast when nothing is checked.
     */
    private void useSelectedKeyConfig() {
        try {
            if (searchMode) {
                if (searchList.size() <= 0) {
                    return;
                }

                for (int i = 0; i < searchList.size(); i++) {
                    if (searchList.get(i).isCheck()) {
                        String keyJson = searchList.get(i).getMapJson();
                        Gson gson = new Gson();

                        List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                        }.getType());

                        buildKeyboardOverlay(gamekeyBeans);
                        return;
                    }
                }

                ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");

                return;
            }


            // Outside search mode the checked item of the current tab is used; tab 2 stops at the
            // first match.
            if (currentTab == 1) {
                for (int i = 0; i < hotChildAdapter.getData().size(); i++) {
                    if (hotChildAdapter.getData().get(i).isCheck()) {
                        String keyJson = hotChildAdapter.getData().get(i).getMapJson();
                        // A null or empty map JSON shows a toast instead of building an overlay.
                        if (keyJson != null && !TextUtils.isEmpty(keyJson)) {
                            Gson gson = new Gson();

                            List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                            }.getType());

                            buildKeyboardOverlay(gamekeyBeans);
                        } else {
                            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
                        }


                    }
                }
            } else if (currentTab == 2) {
                for (int i = 0; i < collectList.size(); i++) {
                    if (collectList.get(i).isCheck()) {
                        String keyJson = collectList.get(i).getMapJson();
                        if (keyJson != null && !TextUtils.isEmpty(keyJson)) {
                            Gson gson = new Gson();

                            List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                            }.getType());

                            buildKeyboardOverlay(gamekeyBeans);
                            break;
                        } else {
                            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
                            break;
                        }

                    }
                }
            } else if (currentTab == 3) {
                for (int i = 0; i < myGameList.size(); i++) {
                    if (myGameList.get(i).isCheck()) {
                        String keyJson = myGameList.get(i).getMapJson();
                        if (keyJson != null && !TextUtils.isEmpty(keyJson)) {
                            Gson gson = new Gson();

                            List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                            }.getType());

                            buildKeyboardOverlay(gamekeyBeans);
                        } else {
                            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
                        }

                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while parsing or building, such as malformed JSON, ends here with the
            // same toast and a printed stack trace.
            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
            e.printStackTrace();
        }


    }

    /**
     * Creates the static part for an execution of the public void onViewClicked(View) method
     * through the AspectJ runtime Factory. onViewClicked pairs it with this helper and the clicked
     * view on each call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RemoteActivityMenuHelper.java", RemoteActivityMenuHelper.class);
        onViewClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewClicked", "com.belvonix.cloudpc.widget.game.keyboard.RemoteActivityMenuHelper", "android.view.View", "view", "", "void"), 753);
    }

    /**
     * Same lookup as useSelectedKeyConfig, but the parsed keys go into the editor through
     * loadCustomKeys so they can be moved and resized. An item whose isUpload is "Y" turns on
     * creatingNewKey, so the later save creates a new config instead of overwriting that item.
     */
    private void updateKeyConfig() {
        try {
            if (searchMode) {
                if (searchList.size() <= 0) {
                    return;
                }

                for (int i = 0; i < searchList.size(); i++) {
                    if (searchList.get(i).isCheck()) {
                        String keyJson = searchList.get(i).getMapJson();
                        Gson gson = new Gson();

                        List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                        }.getType());

                        if ("Y".equals(searchList.get(i).getIsUpload())) {
                            creatingNewKey = true;
                        }

                        // The editor opens with this item's keys; saveCustomKeyConfig later fills
                        // the name field from the checked item.
                        loadCustomKeys(gamekeyBeans);
                        return;
                    }
                }

                ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");

                return;
            }


            if (currentTab == 1) {
                for (int i = 0; i < hotChildAdapter.getData().size(); i++) {
                    if (hotChildAdapter.getData().get(i).isCheck()) {
                        String keyJson = hotChildAdapter.getData().get(i).getMapJson();
                        if (keyJson != null && !TextUtils.isEmpty(keyJson)) {
                            Gson gson = new Gson();

                            List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                            }.getType());

                            if ("Y".equals(hotChildAdapter.getData().get(i).getIsUpload())) {
                                creatingNewKey = true;
                            }
                            loadCustomKeys(gamekeyBeans);
                        } else {
                            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
                        }

                    }
                }
            } else if (currentTab == 2) {
                for (int i = 0; i < collectList.size(); i++) {
                    if (collectList.get(i).isCheck()) {
                        String keyJson = collectList.get(i).getMapJson();
                        if (keyJson != null && !TextUtils.isEmpty(keyJson)) {
                            Gson gson = new Gson();

                            List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                            }.getType());
                            if ("Y".equals(collectList.get(i).getIsUpload())) {
                                creatingNewKey = true;
                            }
                            loadCustomKeys(gamekeyBeans);
                        } else {
                            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
                        }

                    }
                }
            } else if (currentTab == 3) {
                for (int i = 0; i < myGameList.size(); i++) {
                    if (myGameList.get(i).isCheck()) {
                        String keyJson = myGameList.get(i).getMapJson();
                        if (keyJson != null && !TextUtils.isEmpty(keyJson)) {
                            Gson gson = new Gson();

                            List<GamekeyBean> gamekeyBeans = gson.fromJson(keyJson, new TypeToken<List<GamekeyBean>>() {
                            }.getType());
                            if ("Y".equals(myGameList.get(i).getIsUpload())) {
                                creatingNewKey = true;
                            }
                            loadCustomKeys(gamekeyBeans);
                        } else {
                            ThreadToast.showLongToast("当前按键存在问题,请尝试使用其他按键");
                        }

                    }
                }
            }
        } catch (Throwable e) {
            // Failures end with a toast and a printed stack trace. loadCustomKeys adds views one
            // by one, so a failure partway leaves the keys added so far in the editor.
            ThreadToast.showLongToast("当前按键存在问题,请尝编辑用其他按键");
            e.printStackTrace();
        }
    }

    private void hideSearchKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEdSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEdSearchKey.getWindowToken(), 0);
        }
    }

    /**
     * Closes the delete confirmation. The tv_key_delete click sends the request but leaves this
     * panel open, so it is closed by this method or by the cancel button.
     */
    public void hideDeleteContainer() {
        mFlKeyDeleteContainer.setVisibility(View.GONE);
    }


    /**
     * Applies the quality state to the grid. A pending pick becomes the single selection, is saved
     * under "qualityModify" and is confirmed with a toast. Without one, the selection is rebuilt
     * from the saved level, and an empty saved level leaves no item selected.
     */
    public void refreshQuality() {
        for (int i = 0; i < qualityItems.size(); i++) {
            qualityItems.get(i).setSelect(false);
        }

        if (qualityChanged) {
            qualityItems.get(selectedIndex).setSelect(true);
            qualityAdapter.notifyDataSetChanged();
            PreferenceUtils.putString(BaseApplication.appComponent.getTopActivity(), "qualityModify", qualityItems.get(selectedIndex).getLevel());
            qualityChanged = false;
            ThreadToast.showLongToast("画质切换成功!");
        } else {
            String config = PreferenceUtils.getStringOrEmpty(BaseApplication.appComponent.getTopActivity(), "qualityModify");

            for (int i = 0; i < qualityItems.size(); i++) {
                if (qualityItems.get(i).getLevel().equals(config)) {
                    qualityItems.get(i).setSelect(true);
                    qualityAdapter.notifyDataSetChanged();
                    continue;
                }
            }
        }


    }

    /**
     * Stops the refresh spinner if it is running.
     */
    public void onRefreshDone() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh reloads page 1 of the current tab and pauses load-more until the reply turns
     * it back on. For tab 1 it returns once the request is sent and leaves the spinner for
     * onHotPostsLoaded to stop. Tabs 2 and 3, and tab 1 without a checked category, stop the
     * spinner at once.
     */
    @Override
    public void onRefresh() {

        if (currentTab == 1) {
            hotChildAdapter.setEnableLoadMore(false);
            hotPage = 1;
            for (int i = 0; i < hotGameAdapter.getData().size(); i++) {
                if (hotGameAdapter.getData().get(i).isCheck()) {
                    presenter.loadKeyMapByCategory(hotGameAdapter.getData().get(i).getId(), 1, 10);
                    return;
                }
            }
        } else if (currentTab == 2) {
            collectAdapter.setEnableLoadMore(false);
            collectPage = 1;
            presenter.loadCollectedKeyMaps(1, 10);
        } else if (currentTab == 3) {
            myGameAdapter.setEnableLoadMore(false);
            myGamePage = 1;
            presenter.loadKeyMapConfig(1, 10);
        }

        mRefresh.setRefreshing(false);

    }

    /**
     * Each listed id is routed through the debounce gate to handleViewClick. An id missing from
     * this list is not dispatched, even if handleViewClick has a case for it.
     */
    @OnClick({R.id.tv_recharge, R.id.tv_config_save, R.id.tv_config_save2use, R.id.rb_hot_game, R.id.rb_my_game, R.id.rb_collect_game,
            R.id.rb_game_menu, R.id.rb_fun_menu, R.id.rb_display_menu, R.id.tv_create_game_key, R.id.tv_update_game_key, R.id.tv_delete_game_key,
            R.id.tv_upload_share, R.id.tv_use_game_key, R.id.tv_back_menu, R.id.tv_menu_keyboard, R.id.img_keyboard, R.id.tv_mouse_model, R.id.img_mouse_model,
            R.id.tv_task_switch, R.id.img_task_switch, R.id.tv_task_manage, R.id.img_task_manage, R.id.tv_menu_exit, R.id.img_display_menu_help,
            R.id.img_menu_help, R.id.tv_off_line, R.id.tv_offline_confirm, R.id.tv_offline_cancel, R.id.iv_custom_key_key, R.id.iv_custom_key_save, R.id.iv_custom_key_cancel,
            R.id.iv_custom_key_help, R.id.iv_custom_key_mouse, R.id.iv_custom_key_shake, R.id.iv_custom_key_support, R.id.iv_custom_key_choose_container_close,
            R.id.ll_custom_key_add_change_mode, R.id.ll_custom_key_add_mouse_left, R.id.ll_custom_key_add_mouse_middle,
            R.id.ll_custom_key_add_mouse_right, R.id.ll_custom_key_add_scroller_up, R.id.ll_custom_key_add_scroller_down, R.id.ll_custom_key_add_shake_wasd,
            R.id.ll_custom_key_add_shake_arrow, R.id.ll_custom_key_add_support_vertical, R.id.ll_custom_key_add_support_horizontal, R.id.ll_custom_key_add_fire,
            R.id.iv_config_close, R.id.iv_cons_state, R.id.tv_share_cancel, R.id.tv_share_upload,
            R.id.tv_game_key_alpha, R.id.iv_alpha_close, R.id.tv_key_cancel, R.id.tv_key_update, R.id.tv_key_out, R.id.tv_key_delete,
            R.id.tv_key_change, R.id.tv_search, R.id.tv_search_cancel, R.id.ll_go_search, R.id.tv_share_select})
    @DebounceClick
    public void onViewClicked(View view) {
        // The join point has this helper as both this and target, and the clicked view as its only
        // argument, which is where onViewClickAspect finds the view.
        JoinPoint joinPoint = Factory.makeJP(onViewClickPoint, this, this, view);
        // ClickAspect.aspectOf supplies the aspect instance. The same join point is passed both as
        // a plain and as a proceeding join point.
        onViewClickAspect(this, view, joinPoint, ClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Requests page 1 of the user's configs without touching myGamePage or the tab.
     */
    public void reloadMyKeyMaps() {
        presenter.loadKeyMapConfig(1, 10);
    }

    /**
     * Handles all menu and editor clicks. It is static and reaches the helper through its
     * parameter, so every field access goes through that parameter.
     */
    private static final void handleViewClick(RemoteActivityMenuHelper helper, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            // Opens the chooser with only the mouse key group visible, after hiding the menu.
            case R.id.iv_custom_key_mouse:
                helper.controlListener.hideMenu();
                helper.enableView(helper.mIvCustomKeyMouse);
                helper.mFlCustomKeyChooseContainer.setVisibility(View.VISIBLE);
                helper.mLlKeyChooseMouse.setVisibility(View.VISIBLE);
                helper.mLlKeyChooseShake.setVisibility(View.GONE);
                helper.mLlKeyChooseSupport.setVisibility(View.GONE);

                break;
            // Game menu tab: hides the other two panels and shows the config panel, and shows the
            // hot list when tab 1 is current.
            case R.id.rb_game_menu:
                helper.mRlFunMenuContainer.setVisibility(View.GONE);
                helper.mRlDisplayMenuContainer.setVisibility(View.GONE);
                if (helper.mRlGameMenuContainer.getVisibility() == View.GONE) {
                    helper.mRlGameMenuContainer.setVisibility(View.VISIBLE);
                }

                if (helper.currentTab == 1) {
                    helper.mLlHotGame.setVisibility(View.VISIBLE);
                    helper.mRlGameMenuContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rb_fun_menu:
                helper.mRlGameMenuContainer.setVisibility(View.GONE);
                helper.mRlDisplayMenuContainer.setVisibility(View.GONE);
                if (helper.mRlFunMenuContainer.getVisibility() == View.GONE) {
                    helper.mRlFunMenuContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rb_display_menu:
                helper.mRlFunMenuContainer.setVisibility(View.GONE);
                helper.mRlGameMenuContainer.setVisibility(View.GONE);
                if (helper.mRlDisplayMenuContainer.getVisibility() == View.GONE) {
                    helper.mRlDisplayMenuContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_config_save2use:
                // Saves and at once builds the overlay from the saved keys.
                helper.saveKeyConfig(true);
                break;

            // Adds one horizontal support line across the editor, 60 px high and placed at half
            // the video height. A second one is refused: finding a line with orientation 2 ends
            // the click.
            case R.id.ll_custom_key_add_support_horizontal:
                for (int i = 0; i < helper.mFlCustomKeyContainer.getChildCount(); i++) {
                    View v = helper.mFlCustomKeyContainer.getChildAt(i);
                    if ((v instanceof SupportLineView) && (((SupportLineView) v).getOrientation() == 2)) {
                        return;
                    }
                }
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);

                params1.topMargin = helper.videoHeight / 2;
                SupportLineView lineView1 = new SupportLineView(helper.activity);
                lineView1.setLayoutParams(params1);

                helper.mFlCustomKeyContainer.addView(lineView1);

                // Later clicks check for duplicates by reading this orientation value.
                lineView1.setOrientation(2);
                lineView1.setOnSupportLineViewClickListener(helper);

                break;
            // Vertical version: one line with orientation 1, 60 px wide, placed at half the video
            // width.
            case R.id.ll_custom_key_add_support_vertical:
                for (int i = 0; i < helper.mFlCustomKeyContainer.getChildCount(); i++) {
                    View v = helper.mFlCustomKeyContainer.getChildAt(i);
                    if ((v instanceof SupportLineView) && (((SupportLineView) v).getOrientation() == 1)) {
                        return;
                    }
                }
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(60, ViewGroup.LayoutParams.MATCH_PARENT);

                params2.leftMargin = helper.videoWidth / 2;
                SupportLineView lineView2 = new SupportLineView(helper.activity);
                lineView2.setLayoutParams(params2);

                helper.mFlCustomKeyContainer.addView(lineView2);

                lineView2.setOrientation(1);
                lineView2.setOnSupportLineViewClickListener(helper);
                break;
            // Each add button creates a CustomRoundView with a fixed scan code and normal and
            // pressed images, then addRoundKey sizes and places it. The scan code goes into the
            // saved JSON unchanged.
            case R.id.ll_custom_key_add_mouse_left:

                CustomRoundView roundKeyLeft = new CustomRoundView(helper.activity);
                roundKeyLeft.setScanCode(-10);
                roundKeyLeft.setBackground(helper.activity.getResources().getDrawable(R.mipmap.key_mouse_left_normal));
                roundKeyLeft.setNormalBackground(R.mipmap.key_mouse_left_normal);
                roundKeyLeft.setPressBackground(R.mipmap.key_mouse_left_press);

                helper.addRoundKey(roundKeyLeft);
                break;


            case R.id.ll_custom_key_add_mouse_middle:

                CustomRoundView roundKeyMiddle = new CustomRoundView(helper.activity);
                roundKeyMiddle.setScanCode(-11);
                roundKeyMiddle.setBackground(helper.activity.getResources().getDrawable(R.mipmap.key_mouse_middle_normal));
                roundKeyMiddle.setNormalBackground(R.mipmap.key_mouse_middle_normal);
                roundKeyMiddle.setPressBackground(R.mipmap.key_mouse_middle_press);

                helper.addRoundKey(roundKeyMiddle);

                break;

            case R.id.ll_custom_key_add_mouse_right:

                CustomRoundView roundKeyRight = new CustomRoundView(helper.activity);
                roundKeyRight.setScanCode(-20);
                roundKeyRight.setBackground(helper.activity.getResources().getDrawable(R.mipmap.key_mouse_right_normal));
                roundKeyRight.setNormalBackground(R.mipmap.key_mouse_right_normal);
                roundKeyRight.setPressBackground(R.mipmap.key_mouse_right_press);

                helper.addRoundKey(roundKeyRight);

                break;

            // The fire key uses the same scan code -10 as the left mouse key. It differs only in
            // its images and the fling flag, which is saved with it.
            case R.id.ll_custom_key_add_fire:

                CustomRoundView roundFire = new CustomRoundView(helper.activity);
                roundFire.setScanCode(-10);
                roundFire.setBackground(helper.activity.getResources().getDrawable(R.mipmap.key_fire_normal));
                roundFire.setNormalBackground(R.mipmap.key_fire_normal);
                roundFire.setPressBackground(R.mipmap.key_fire_press);
                roundFire.setFling(true);

                helper.addRoundKey(roundFire);
                break;

            case R.id.ll_custom_key_add_scroller_up:

                CustomRoundView roundScrollerUp = new CustomRoundView(helper.activity);
                roundScrollerUp.setBackground(helper.activity.getResources().getDrawable(R.mipmap.scroll_up_normal));
                roundScrollerUp.setNormalBackground(R.mipmap.scroll_up_normal);
                roundScrollerUp.setPressBackground(R.mipmap.scroll_up_press);
                roundScrollerUp.setScanCode(-30);
                helper.addRoundKey(roundScrollerUp);
                break;

            case R.id.ll_custom_key_add_scroller_down:
                CustomRoundView roundScrollerDown = new CustomRoundView(helper.activity);
                roundScrollerDown.setBackground(helper.activity.getResources().getDrawable(R.mipmap.scroll_down_normal));
                roundScrollerDown.setNormalBackground(R.mipmap.scroll_down_normal);
                roundScrollerDown.setPressBackground(R.mipmap.scroll_down_press);
                roundScrollerDown.setScanCode(-31);
                helper.addRoundKey(roundScrollerDown);
                break;

            // Scan code -40 with long press on. onKeyClick hides the single-press option for this
            // code, so the choice cannot be switched in the dialog.
            case R.id.ll_custom_key_add_change_mode:

                CustomRoundView roundChangeMode = new CustomRoundView(helper.activity);
                roundChangeMode.setBackground(helper.activity.getResources().getDrawable(R.mipmap.left_mouse_button_up));
                roundChangeMode.setNormalBackground(R.mipmap.left_mouse_button_up);
                roundChangeMode.setPressBackground(R.mipmap.right_mouse_button_down);
                roundChangeMode.setScanCode(-40);
                roundChangeMode.setLongPress(true);
                helper.addRoundKey(roundChangeMode);

                break;

            // The WASD rocker is a square whose side is 15% of the video width, read from its
            // alpha and scale fields; for a 2000 px wide video that is 300 px. It is centered
            // under the tool bar using a fixed half width of 100 dp and sits 20 px below it. Rock
            // type 0 picks the WASD images here and in loadCustomKeys and buildKeyboardOverlay.
            case R.id.ll_custom_key_add_shake_wasd:

                CustomRockerView rockerWASD = (CustomRockerView) helper.activity.getLayoutInflater().inflate(R.layout.custom_rocker, null);
                rockerWASD.scale = 15;
                rockerWASD.alpha = 15;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (rockerWASD.alpha / 100.0 * helper.videoWidth), (int) (rockerWASD.scale / 100.0 * helper.videoWidth));
                int left = helper.mLlKeyConfigCons.getLeft();
                int cw = helper.mLlKeyConfigCons.getWidth() / 2;
                int sw = DateUtils.dip2px(helper.activity, 100) / 2;

                int top = helper.mLlKeyConfigCons.getTop();
                int ch = helper.mLlKeyConfigCons.getHeight();

                params.leftMargin = left + cw - sw;
                params.topMargin = top + ch + 20;

                rockerWASD.setLayoutParams(params);
                rockerWASD.setOnCusKeyViewClickListener(helper);
                rockerWASD.setKeyType(2);
                rockerWASD.setRockType(0);


                // The outer and inner rocker images must be bitmaps, because the drawables are
                // cast to BitmapDrawable.
                rockerWASD.setRockBackOut(((BitmapDrawable) helper.activity.getResources().getDrawable(R.mipmap.rock_wasd_normal)).getBitmap());

                rockerWASD.setRockBackIn(((BitmapDrawable) helper.activity.getResources().getDrawable(R.mipmap.rock_bg_in)).getBitmap());
                rockerWASD.setBackground(helper.activity.getResources().getDrawable(R.mipmap.rock_wasd_press));

                helper.mFlCustomKeyContainer.addView(rockerWASD);

                break;


            // Same size and placement as the WASD rocker, with rock type 1 and the arrow images.
            case R.id.ll_custom_key_add_shake_arrow:

                CustomRockerView rockerArrow = (CustomRockerView) helper.activity.getLayoutInflater().inflate(R.layout.custom_rocker, null);
                rockerArrow.scale = 15;
                rockerArrow.alpha = 15;
                FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams((int) (rockerArrow.alpha / 100.0 * helper.videoWidth), (int) (rockerArrow.scale / 100.0 * helper.videoWidth));

                int left1 = helper.mLlKeyConfigCons.getLeft();
                int cw1 = helper.mLlKeyConfigCons.getWidth() / 2;
                int sw1 = DateUtils.dip2px(helper.activity, 100) / 2;

                int top1 = helper.mLlKeyConfigCons.getTop();
                int ch1 = helper.mLlKeyConfigCons.getHeight();

                param2.leftMargin = left1 + cw1 - sw1;
                param2.topMargin = top1 + ch1 + 20;

                rockerArrow.setLayoutParams(param2);
                rockerArrow.setOnCusKeyViewClickListener(helper);
                rockerArrow.setKeyType(2);
                rockerArrow.setRockType(1);


                rockerArrow.setRockBackOut(((BitmapDrawable) helper.activity.getResources().getDrawable(R.mipmap.rock_bg_out_normal)).getBitmap());

                rockerArrow.setRockBackIn(((BitmapDrawable) helper.activity.getResources().getDrawable(R.mipmap.rock_bg_in)).getBitmap());
                rockerArrow.setBackground(helper.activity.getResources().getDrawable(R.mipmap.rock_bg_out_press));

                helper.mFlCustomKeyContainer.addView(rockerArrow);
                break;


            // Asks before discarding the editor. Both dialog buttons get new listeners each time
            // the dialog opens, and both re-enable the cancel icon. Confirming removes all keys,
            // leaves edit mode and shows the menu again.
            case R.id.iv_custom_key_cancel:

                helper.enableView(helper.mIvCustomKeyCancel);
                helper.mLlDialogCancelAdd.setVisibility(View.VISIBLE);
                helper.mBtnDialogCancelAddCancel.setOnClickListener(v -> {
                    helper.mLlDialogCancelAdd.setVisibility(View.GONE);
                    helper.mIvCustomKeyCancel.setEnabled(true);
                });

                helper.mBtnDialogCancelAddOk.setOnClickListener(v -> {
                    helper.mIvCustomKeyCancel.setEnabled(true);
                    helper.mLlDialogCancelAdd.setVisibility(View.GONE);
                    helper.mLlKeyChooseMouse.setVisibility(View.GONE);
                    helper.mLlKeyConfigCons.setVisibility(View.GONE);
                    helper.mFlCustomKeyContainer.removeAllViews();
                    helper.mFlCustomKeyContainer.setVisibility(View.GONE);
                    helper.mFlCustomKeyChooseContainer.setVisibility(View.GONE);
                    helper.mLlSaveConfig.setVisibility(View.GONE);
                    helper.activity.mCustomKeyboard.editMode = false;
                    helper.mLlMenuContainer.setVisibility(View.VISIBLE);
                });

                if (helper.controlListener != null) {
                    helper.controlListener.hideMenu();
                }
                break;

            // Switches between mouse and touch mode, updates the icon and label, then lets the
            // listener apply the mode.
            case R.id.tv_mouse_model:
            case R.id.img_mouse_model:
                helper.mouseMode = !helper.mouseMode;
                if (helper.mouseMode) {
                    helper.mImgMouseModel.setImageResource(R.mipmap.ic_remote_mouse_mode);
                    helper.mTvMouseModel.setText("鼠标模式");
                } else {
                    helper.mImgMouseModel.setImageResource(R.mipmap.ic_remote_touch_mode);
                    helper.mTvMouseModel.setText("触控模式");
                }

                if (helper.controlListener != null) {
                    helper.controlListener.refreshMouseMode();
                }

                break;
            // Opens the chooser with only the support-line group visible.
            case R.id.iv_custom_key_support:
                helper.controlListener.hideMenu();
                helper.enableView(helper.mIvCustomKeySupport);
                helper.mFlCustomKeyChooseContainer.setVisibility(View.VISIBLE);
                helper.mLlKeyChooseShake.setVisibility(View.GONE);
                helper.mLlKeyChooseMouse.setVisibility(View.GONE);
                helper.mLlKeyChooseSupport.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_task_switch:
            case R.id.img_task_switch:
                // Task switching and the task manager are passed straight to the listener.
                helper.controlListener.switchTask();
                break;
            case R.id.tv_task_manage:
            case R.id.img_task_manage:
                helper.controlListener.openTaskManager();
                break;
            case R.id.iv_custom_key_choose_container_close:
                helper.mFlCustomKeyChooseContainer.setVisibility(View.GONE);
                break;
            case R.id.iv_custom_key_shake:
                helper.controlListener.hideMenu();
                helper.enableView(helper.mIvCustomKeyShake);
                helper.mLlKeyChooseMouse.setVisibility(View.GONE);
                helper.mLlKeyChooseSupport.setVisibility(View.GONE);
                helper.mLlKeyChooseShake.setVisibility(View.VISIBLE);
                helper.mFlCustomKeyChooseContainer.setVisibility(View.VISIBLE);

                break;

            // Shows the listener's keyboard menu for picking keyboard keys and closes the chooser
            // groups.
            case R.id.iv_custom_key_key:
                helper.controlListener.showKeyboardMenu();
                helper.enableView(helper.mIvCustomKeyKey);

                helper.mFlCustomKeyChooseContainer.setVisibility(View.GONE);
                helper.mLlKeyChooseMouse.setVisibility(View.GONE);
                helper.mLlKeyChooseShake.setVisibility(View.GONE);
                helper.mLlKeyChooseSupport.setVisibility(View.GONE);

                break;

            case R.id.iv_custom_key_help:
                // Passing true shows the keyboard guide even if it has been shown before.
                helper.showKeyboardGuide(true);
                break;
            case R.id.img_display_menu_help:
            case R.id.img_menu_help:
                helper.showMenuGuide(true);
                break;
            case R.id.tv_off_line:
                // Going offline needs a second tap on the confirm button in this panel.
                helper.mRlOfflineTips.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_offline_confirm:
                helper.controlListener.confirmOffline();
                helper.mRlOfflineTips.setVisibility(View.GONE);
                break;
            case R.id.tv_offline_cancel:
                helper.mRlOfflineTips.setVisibility(View.GONE);
                break;
            case R.id.tv_menu_exit:
                helper.controlListener.exitRemote();
                break;
            case R.id.img_keyboard:
            case R.id.tv_menu_keyboard:
                // Besides toggling the keyboard through the listener, a visible game-key overlay
                // is emptied and hidden along with its tool bar.
                helper.controlListener.toggleKeyboard();

                if (helper.mFlKeyContainer.getVisibility() == View.VISIBLE) {
                    helper.mFlKeyContainer.removeAllViews();
                    helper.mLlKeyCons.setVisibility(View.GONE);
                    helper.mFlKeyContainer.setVisibility(View.GONE);
                }


                break;
            case R.id.tv_back_menu:
                helper.controlListener.backToMenu();
                break;
            case R.id.tv_use_game_key:
                // Builds the overlay from the checked config of the current tab or of the search
                // results.
                helper.useSelectedKeyConfig();
                break;
            case R.id.ll_go_search:
                // Search mode hides the tab titles and, in tab 3, the upload and delete buttons,
                // then focuses the field and raises the keyboard. From now on, use and update act
                // on the search list.
                helper.searchMode = true;
                if (helper.currentTab == 3) {
                    helper.mTvUploadShare.setVisibility(View.GONE);
                    helper.mTvDeleteGameKey.setVisibility(View.GONE);
                }
                helper.mLlTabTitle.setVisibility(View.GONE);
                helper.mLlSearch.setVisibility(View.VISIBLE);
                helper.mLlSearchGame.setVisibility(View.VISIBLE);

                helper.mEdSearchKey.setFocusable(true);
                helper.mEdSearchKey.setFocusableInTouchMode(true);
                helper.mEdSearchKey.requestFocus();
                helper.showSearchKeyboard();
                break;
            case R.id.tv_search:
                // Same query rule as the keyboard's search action, but a blank query shows a toast
                // here.
                if (!TextUtils.isEmpty(helper.mEdSearchKey.getText().toString().trim())) {
                    helper.presenter.searchKeyMaps(helper.mEdSearchKey.getText().toString().trim(), 1, 10);
                    helper.hideSearchKeyboard();
                } else {
                    ThreadToast.showLongToast("请输入您的搜索内容");
                }
                break;
            case R.id.tv_search_cancel:
                // Leaves search mode and restores the tab view. The results are cleared, and the
                // field loses focus and focusability so the keyboard can close.
                helper.searchMode = false;
                if (helper.currentTab == 3) {
                    helper.mTvUploadShare.setVisibility(View.VISIBLE);
                    helper.mTvDeleteGameKey.setVisibility(View.VISIBLE);
                }
                helper.mLlSearch.setVisibility(View.GONE);
                helper.mLlSearchGame.setVisibility(View.GONE);
                helper.mLlTabTitle.setVisibility(View.VISIBLE);
                helper.mEdSearchKey.setText("");

                helper.searchList.clear();
                helper.searchAdapter.setNewData(helper.searchList);
                helper.searchAdapter.notifyDataSetChanged();

                helper.mEdSearchKey.setFocusable(false);
                helper.mEdSearchKey.setFocusableInTouchMode(false);
                helper.mEdSearchKey.clearFocus();

                helper.hideSearchKeyboard();
                break;
            case R.id.tv_share_select:
                // With no categories loaded the selector shows a toast; otherwise each tap folds
                // or unfolds the category list.
                if (helper.shareCategories.size() <= 0) {
                    ThreadToast.showLongToast("暂无游戏类型,敬请期待");
                    return;
                }
                helper.mRvSelectList.setVisibility(helper.mRvSelectList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Tab 3: upload and delete are shown, myGamePage is reset and page 1 is reloaded.
            case R.id.rb_my_game:
                // The own list is shown and page 1 requested; onMyPostsLoaded then checks its
                // first item.
                helper.currentTab = 3;
                helper.mLlHotGame.setVisibility(View.GONE);
                helper.mLlCollectGame.setVisibility(View.GONE);
                helper.mTvUploadShare.setVisibility(View.VISIBLE);
                helper.mTvDeleteGameKey.setVisibility(View.VISIBLE);
                if (helper.mLlMyGame.getVisibility() == View.GONE) {
                    helper.mLlMyGame.setVisibility(View.VISIBLE);
                }
                helper.myGamePage = 1;
                helper.presenter.loadKeyMapConfig(1, 10);
                break;
            case R.id.rb_hot_game:
                // Hot tab: reloads page 1 of the checked category and clears the list first. With
                // no checked category the list keeps its content.
                helper.currentTab = 1;
                helper.mLlMyGame.setVisibility(View.GONE);
                helper.mLlCollectGame.setVisibility(View.GONE);
                helper.mTvUploadShare.setVisibility(View.GONE);
                helper.mTvDeleteGameKey.setVisibility(View.GONE);
                if (helper.mLlHotGame.getVisibility() == View.GONE) {
                    helper.mLlHotGame.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < helper.hotCategories.size(); i++) {
                    if (helper.hotCategories.get(i).isCheck()) {
                        helper.hotChildList.clear();
                        helper.hotPage = 1;
                        helper.presenter.loadKeyMapByCategory(helper.hotGameAdapter.getData().get(i).getId(), 1, 10);
                        break;
                    }
                }
                break;
            case R.id.rb_collect_game:
                // Collected tab: requests page 1 but leaves collectPage as it is.
                helper.currentTab = 2;
                helper.mLlMyGame.setVisibility(View.GONE);
                helper.mLlHotGame.setVisibility(View.GONE);
                helper.mTvUploadShare.setVisibility(View.GONE);
                helper.mTvDeleteGameKey.setVisibility(View.GONE);
                if (helper.mLlCollectGame.getVisibility() == View.GONE) {
                    helper.mLlCollectGame.setVisibility(View.VISIBLE);
                }
                helper.presenter.loadCollectedKeyMaps(1, 10);
                break;
            case R.id.tv_key_change:
                // Back to editing: clears the shared swap flag, opens the key editor through the
                // listener, and hides the overlay and its tool bar without removing the overlay.
                swapMouseButtons = false;
                helper.controlListener.openKeyEditor();
                helper.mLlMenuContainer.setVisibility(View.VISIBLE);
                helper.mFlKeyContainer.setVisibility(View.GONE);
                helper.mLlKeyCons.setVisibility(View.GONE);

                break;

            case R.id.tv_key_delete:
                // Deletes the first checked own config by id. The confirmation panel stays
                // visible.
                for (int i = 0; i < helper.myGameList.size(); i++) {
                    if (helper.myGameList.get(i).isCheck()) {
                        helper.presenter.deleteKeyMap(helper.myGameList.get(i).getId());
                        break;
                    }
                }
                break;

            case R.id.tv_key_out:
                // Leaves the overlay: clears the swap flag, removes the overlay views and returns
                // to the menu.
                swapMouseButtons = false;
                helper.mFlKeyContainer.removeAllViews();
                helper.mLlKeyCons.setVisibility(View.GONE);
                helper.mFlKeyContainer.setVisibility(View.GONE);
                helper.mLlMenuContainer.setVisibility(View.VISIBLE);
                helper.controlListener.backToMenu();
                break;

            case R.id.tv_key_update:
                // Edits the shown config from the overlay bar. creatingNewKey is reset before
                // updateKeyConfig may turn it on again.
                helper.creatingNewKey = false;
                swapMouseButtons = false;
                helper.updateKeyConfig();
                break;

            case R.id.tv_key_cancel:
                helper.mFlKeyDeleteContainer.setVisibility(View.GONE);
                break;

            case R.id.tv_game_key_alpha:
                // Shows the opacity panel whose bar was set up in initAlphaSeekBar.
                helper.mFlGameKeyAlpha.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_alpha_close:
                helper.mFlGameKeyAlpha.setVisibility(View.GONE);
                break;

            case R.id.tv_share_upload:
                // Uploads the first checked own config under the first checked share category and
                // closes the share panel. Without both checks nothing happens and the panel stays
                // open.
                for (int i = 0; i < helper.myGameList.size(); i++) {
                    if (helper.myGameList.get(i).isCheck()) {
                        for (int j = 0; j < helper.shareCategories.size(); j++) {
                            if (helper.shareCategories.get(j).isCheck()) {
                                helper.mFlShareContainer.setVisibility(View.GONE);
                                helper.presenter.uploadKeyMap(helper.shareCategories.get(j).getId(), helper.myGameList.get(i).getId());
                                return;
                            }
                        }
                    }
                }

                break;

            case R.id.tv_share_cancel:
                helper.mFlShareContainer.setVisibility(View.GONE);
                break;

            case R.id.iv_cons_state:
                // The icon shows the action of the next tap: open while collapsed, close while
                // expanded. The flag flips after the views change.
                if (helper.consExpanded) {
                    helper.mIvConsState.setImageResource(R.mipmap.edit_cons_open);
                    helper.mLlKeyConfigConsContainer.setVisibility(View.GONE);
                } else {
                    helper.mIvConsState.setImageResource(R.mipmap.edit_cons_close);
                    helper.mLlKeyConfigConsContainer.setVisibility(View.VISIBLE);
                }

                helper.consExpanded = !helper.consExpanded;
                break;

            case R.id.iv_config_close:
                // Closing the name panel re-enables the save icon so saving can be started again.
                helper.mIvCustomKeySave.setEnabled(true);
                helper.mLlSaveConfig.setVisibility(View.GONE);
                break;

            case R.id.tv_config_save:
                // Saves without using the keys; save2use passes true to also build the overlay.
                helper.saveKeyConfig(false);
                break;

            case R.id.iv_custom_key_save:
                helper.saveCustomKeyConfig();
                break;

            case R.id.tv_update_game_key:
                // Menu update button: same as tv_key_update, except that the swap flag is not
                // cleared.
                helper.creatingNewKey = false;
                helper.updateKeyConfig();
                break;

            case R.id.tv_upload_share:
                // Opens the share panel only when an own config is checked.
                for (int i = 0; i < helper.myGameList.size(); i++) {
                    if (helper.myGameList.get(i).isCheck()) {
                        helper.mFlShareContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                break;
            case R.id.tv_delete_game_key:
                // Shows the delete confirmation when an own config is checked; tv_key_delete then
                // sends the request.
                for (int i = 0; i < helper.myGameList.size(); i++) {
                    if (helper.myGameList.get(i).isCheck()) {
                        if (helper.myGameList.get(i).isCheck()) {
                            helper.mFlKeyDeleteContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;

            case R.id.tv_create_game_key:
                // Starts a new config. It opens the editor with an empty key container and the
                // tool bar, turns on edit mode on the activity's keyboard, and shows the keyboard
                // guide only if it has not been shown yet.
                helper.creatingNewKey = true;
                helper.controlListener.openKeyEditor();
                helper.mLlKeyCons.setVisibility(View.GONE);
                helper.mFlKeyContainer.setVisibility(View.GONE);
                helper.mLlMenuContainer.setVisibility(View.GONE);
                helper.mFlKeyCustom.setVisibility(View.VISIBLE);
                helper.mLlKeyConfigCons.setVisibility(View.VISIBLE);
                helper.mFlCustomKeyContainer.removeAllViews();
                helper.activity.mCustomKeyboard.editMode = true;
                helper.mFlCustomKeyContainer.setVisibility(View.VISIBLE);

                helper.showKeyboardGuide(false);
                break;

            case R.id.tv_recharge:
                // The recharge screen receives the net-dot text shown at that moment.
                RechargeActivity.Companion.start(helper.activity, String.valueOf(helper.mTvDotNet.getText()));
                break;

        }
    }

    /**
     * Folds the category list after a successful upload and shows a toast.
     */
    public void onUploadSuccess() {
        mRvSelectList.setVisibility(View.GONE);
        ThreadToast.showLongToast("按键上传成功");
    }

    /**
     * Accepts null. Several panel clicks call it on the icon that opened them.
     */
    private void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
        }
    }

    /**
     * Lifecycle hooks with no work; the online timer is already bound to the activity lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The overlay's wheel-up press holds the secondary button of the mouse service, and
     * onWheelRelease lets it go. Both do nothing while the service is null.
     */
    @Override
    public void onWheelUpPress() {
        if (activity.mouseService != null) {
            activity.mouseService.pressSecondaryButton();
        }
    }

    @Override
    public void onWheelRelease() {
        if (activity.mouseService != null) {
            activity.mouseService.releaseSecondaryButton();
        }
    }

    /**
     * Only logs; no mouse event is sent for this press.
     */
    @Override
    public void onWheelDownPress() {
        Log.i(logTag, "鼠标-右长下");


    }

    /**
     * Pointer moves go to onTouchRegion together with the mouse area size. Nothing happens without
     * a listener.
     */
    @Override
    public void onPointerMove(int x, int y, int mouseWidth, int mouseHeight) {
        if (controlListener != null) {
            controlListener.onTouchRegion(x, y, mouseWidth, mouseHeight);
        }
    }

    @Override
    public void onPointerDown(MotionEvent event) {
        // A pointer down goes to onKeyTouch and a pointer up to onMouseTouch, so the two ends of a
        // touch reach different listener methods.
        if (controlListener != null) {
            controlListener.onKeyTouch(event);
        }
    }

    @Override
    public void onPointerUp(MotionEvent event) {
        if (controlListener != null) {
            controlListener.onMouseTouch(event);
        }
    }

    /**
     * The right-button down callback sends middleClick; the matching up callback only logs.
     */
    @Override
    public void onRightButtonDown() {
        Log.i(logTag, "鼠标-中间按下");
        if (activity.mouseService != null) {
            activity.mouseService.middleClick();
        }


    }

    @Override
    public void onRightButtonUp() {
        Log.i(logTag, "鼠标-中间抬起");
    }

    /**
     * Left down and up map to press and release of the primary button, so holding the key holds
     * the button.
     */
    @Override
    public void onLeftButtonDown() {
        if (activity.mouseService != null) {
            activity.mouseService.pressPrimaryButton();
        }
    }

    @Override
    public void onLeftButtonUp() {
        if (activity.mouseService != null) {
            activity.mouseService.releasePrimaryButton();
        }
    }

    /**
     * wheelUp is true only for ACTION_UP or ACTION_CANCEL and must be set before the event reaches the detector,
     * because the repeat loop in onLongPress polls it to stop.
     */
    @Override
    public void onWheelScroll(int direction, MotionEvent event) {
        // The direction is stored before the event is handled, so onDown and the long-press loop
        // scroll the right way.
        wheelDirection = (byte) direction;
        wheelUp = true;
        if (gestureDetector == null) {
            // The detector is created on the first scroll event and reused after that; the wheel
            // keys share it and its listener.
            gestureDetector = new GestureDetector(activity, new RemoteKeyMouseScrollListener(), null, true);
        }
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            wheelUp = false;
        }
        // The detector calls onDown on a down event, and onLongPress after the long-press timeout
        // if the finger stays down.
        gestureDetector.onTouchEvent(event);
    }

    /**
     * Scroll behaviour of the wheel keys: one scroll on touch down and, on a long press, repeated
     * scrolls until wheelUp is set.
     */
    private class RemoteKeyMouseScrollListener extends GestureDetector.SimpleOnGestureListener {
        private Disposable disposable;

        @Override
        public boolean onDown(MotionEvent e) {
            if (activity.mouseService != null) {
                activity.mouseService.scrollWheel(wheelDirection);
            }
            // Returning false only changes what onTouchEvent returns, which onWheelScroll ignores;
            // GestureDetector arms its long-press timer on the down event anyway.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            // keep scrolling every 200 ms until the finger is lifted
            disposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS).observeOn(SchedulerUtils.background()).subscribe(aLong -> {

                // The interval fires at once and then every 200 ms on a background scheduler.
                // wheelUp is checked after the scroll, so the first tick after the finger lifts
                // still scrolls. A 1 s hold after the long press starts gives ticks at 0, 200, up
                // to 1000 ms, plus that final one, on top of the scroll from onDown.
                activity.mouseService.scrollWheel(wheelDirection);

                if (wheelUp && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }, Throwable::printStackTrace, () -> {

            });
        }
    }

    /**
     * Turns rocker directions into key presses and releases on the keyboard service. With no
     * service nothing is sent and lastDirection keeps its value.
     */
    @Override
    public void onRockerDirection(RockerView.Direction direction, int type) {

        try {
            if (activity.keyBoardService == null) {
                return;
            }

            // type 1 maps to the arrow keys, any other type to WASD
            int wKey = type == 1 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_W;
            // For example, with type 1 an up push presses the up arrow; with type 0 it presses W.
            int sKey = type == 1 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_S;
            int aKey = type == 1 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_A;
            int dKey = type == 1 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_D;
            // On a change, the keys held for the old direction are released first. From UP_LEFT to
            // RIGHT, W and A go up, then D goes down and A is released once more.
            if (lastDirection != null && direction != lastDirection) {
                if (lastDirection == Direction.DIRECTION_UP) {
                    activity.keyBoardService.sendKey(wKey, false);
                } else if (lastDirection == Direction.DIRECTION_DOWN) {
                    activity.keyBoardService.sendKey(sKey, false);
                } else if (lastDirection == Direction.DIRECTION_LEFT) {
                    activity.keyBoardService.sendKey(aKey, false);
                } else if (lastDirection == Direction.DIRECTION_RIGHT) {
                    activity.keyBoardService.sendKey(dKey, false);
                } else if (lastDirection == Direction.DIRECTION_UP_LEFT) {
                    activity.keyBoardService.sendKey(wKey, false);
                    activity.keyBoardService.sendKey(aKey, false);
                } else if (lastDirection == Direction.DIRECTION_UP_RIGHT) {
                    activity.keyBoardService.sendKey(wKey, false);
                    activity.keyBoardService.sendKey(dKey, false);
                } else if (lastDirection == Direction.DIRECTION_DOWN_LEFT) {
                    activity.keyBoardService.sendKey(sKey, false);
                    activity.keyBoardService.sendKey(aKey, false);
                } else if (lastDirection == Direction.DIRECTION_DOWN_RIGHT) {
                    activity.keyBoardService.sendKey(sKey, false);
                    activity.keyBoardService.sendKey(dKey, false);
                }
            }

            // Each branch presses the keys of direction and releases the opposite ones.
            // Because of this, W and S, or A and D, are never sent as held together.
            if (direction == Direction.DIRECTION_UP) {

                // The same direction arriving twice presses its keys again; the release step runs
                // only when the direction changes.
                activity.keyBoardService.sendKey(wKey, true);

                activity.keyBoardService.sendKey(sKey, false);
            } else if (direction == Direction.DIRECTION_DOWN) {
                activity.keyBoardService.sendKey(sKey, true);
                activity.keyBoardService.sendKey(wKey, false);
            } else if (direction == Direction.DIRECTION_LEFT) {
                activity.keyBoardService.sendKey(aKey, true);
                activity.keyBoardService.sendKey(dKey, false);
            } else if (direction == Direction.DIRECTION_RIGHT) {
                activity.keyBoardService.sendKey(dKey, true);
                activity.keyBoardService.sendKey(aKey, false);
            } else if (direction == Direction.DIRECTION_UP_LEFT) {
                activity.keyBoardService.sendKey(wKey, true);
                activity.keyBoardService.sendKey(aKey, true);
                activity.keyBoardService.sendKey(sKey, false);
                activity.keyBoardService.sendKey(dKey, false);
            } else if (direction == Direction.DIRECTION_UP_RIGHT) {
                activity.keyBoardService.sendKey(wKey, true);
                activity.keyBoardService.sendKey(dKey, true);
                activity.keyBoardService.sendKey(sKey, false);
                activity.keyBoardService.sendKey(aKey, false);
            } else if (direction == Direction.DIRECTION_DOWN_LEFT) {
                activity.keyBoardService.sendKey(sKey, true);
                activity.keyBoardService.sendKey(aKey, true);
                activity.keyBoardService.sendKey(wKey, false);
                activity.keyBoardService.sendKey(dKey, false);
            } else if (direction == Direction.DIRECTION_DOWN_RIGHT) {
                activity.keyBoardService.sendKey(sKey, true);
                activity.keyBoardService.sendKey(dKey, true);
                activity.keyBoardService.sendKey(wKey, false);
                activity.keyBoardService.sendKey(aKey, false);
            }

            // The new direction is stored even if it matched none of the eight branches, and a
            // later change then releases nothing for it.
            lastDirection = direction;
        } catch (Throwable e) {
            // Errors from the service are printed and swallowed; lastDirection is then not
            // updated.
            e.printStackTrace();
        }
    }


    /**
     * Pressing the rocker sends nothing; keys go out only through direction callbacks.
     */
    @Override
    public void onRockerPress(int type) {

    }

    @Override
    public void onRockerRelease(int type) {
        // Releasing lets go of every key at once rather than those of lastDirection, which keeps
        // its value. A new move in the same direction then presses again with no release step.
        if (activity.keyBoardService == null) {
            return;
        }
        activity.keyBoardService.releaseAll();
    }

    @Override
    public void onSwitchToggle(boolean editing) {
        // Stores the editor switch state in the static flag. The change, out and tv_key_update
        // clicks reset it to false.
        swapMouseButtons = editing;
    }

    /**
     * Starts on the hot tab with all three page counters at 1, then asks for the categories, which
     * fill the hot and share lists.
     */
    private void initPresenter(KeyMapPresenterImpl presenter) {
        currentTab = 1;
        hotPage = 1;
        myGamePage = 1;
        collectPage = 1;
        this.presenter = presenter;
        this.presenter.loadCategories();
    }

    /**
     * Merges a page of hot configs. Page 1 replaces the list. A single-page result is shown with
     * load-more off. With more pages, the result is appended with load-more on while the page
     * count exceeds hotPage; at the last page it is added and load-more ends. With 3 pages,
     * hotPage 1 and 2 keep load-more on and hotPage 3 ends it.
     */
    public void onHotPostsLoaded(PostListResult result) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (result.getPagination().getPageNum() == 1) {
            hotChildList.clear();
        }

        // A result with 0 pages takes the else path: 0 is not above hotPage, so the empty data is
        // added and load-more ends.
        if (result.getPagination().getPages() == 1) {
            hotChildList.addAll(result.getData());
            hotChildAdapter.setNewData(hotChildList);
            hotChildAdapter.notifyDataSetChanged();
            hotChildAdapter.setEnableLoadMore(false);
        } else {
            // hot game
            if (result.getPagination().getPages() > hotPage) {
                hotChildList.addAll(result.getData());
                hotChildAdapter.setNewData(hotChildList);
                hotChildAdapter.loadMoreComplete();
                hotChildAdapter.setEnableLoadMore(true);
            } else {
                hotChildAdapter.addData(result.getData());
                hotChildAdapter.loadMoreEnd();
            }

        }
    }

    /**
     * Same paging as onHotPostsLoaded, compared against collectPage.
     */
    public void onCollectPostsLoaded(PostListResult result) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }

        if (result.getPagination().getPageNum() == 1) {
            collectList.clear();
        }

        if (result.getPagination().getPages() == 1) {
            collectList.addAll(result.getData());
            collectAdapter.setNewData(collectList);
            collectAdapter.notifyDataSetChanged();
            collectAdapter.setEnableLoadMore(false);
        } else {
            // collect game
            if (result.getPagination().getPages() > collectPage) {
                collectList.addAll(result.getData());
                collectAdapter.setNewData(collectList);
                collectAdapter.loadMoreComplete();
                collectAdapter.setEnableLoadMore(true);
            } else {
                collectAdapter.addData(result.getData());
                collectAdapter.loadMoreEnd();
            }

        }
    }

    /**
     * An empty category list changes nothing. Otherwise the first category becomes checked and
     * shown, its configs are requested from page 1, and the share selector starts on the same
     * category. hotPage is not reset here.
     */
    public void onCategoriesLoaded(List<CategoryListResult.CategoryItem> model) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }

        if (model.size() > 0) {
            // The check is set before the copy below, so the share copy also starts with its first
            // category checked, matching the selector label.
            model.get(0).setCheck(true);
            hotCategories = model;
            hotGameAdapter.setNewData(hotCategories);
            hotGameAdapter.notifyDataSetChanged();
            presenter.loadKeyMapByCategory(model.get(0).getId(), 1, 10);
            mTvShareSelect.setText(model.get(0).getCategoryName());
            // The share chooser gets its own copy, so its check stays apart from the hot categories.
            shareCategories = new Gson().fromJson(new Gson().toJson(model), new TypeToken<List<CategoryListResult.CategoryItem>>() {
            }.getType());
            // From here the share list and the hot list hold separate objects, so a check in one
            // does not show in the other.
            shareAdapter.setNewData(shareCategories);
            shareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same paging as onHotPostsLoaded, compared against myGamePage.
     */
    public void onMyPostsLoaded(PostListResult result) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }

        if (result.getPagination().getPageNum() == 1) {
            myGameList.clear();
        }

        // A non-empty first page checks its first item, so "use" has a selection without a tap.
        if (result.getPagination().getPageNum() == 1 && result.getData().size() > 0) {
            // The check goes on the result's item before it joins myGameList, so the adapter shows
            // it right away.
            result.getData().get(0).setCheck(true);
        }

        if (result.getPagination().getPages() == 1) {
            myGameList.addAll(result.getData());
            myGameAdapter.setNewData(myGameList);
            myGameAdapter.notifyDataSetChanged();
            myGameAdapter.setEnableLoadMore(false);
        } else {
            // my game
            if (result.getPagination().getPages() > myGamePage) {
                myGameList.addAll(result.getData());
                myGameAdapter.setNewData(myGameList);
                myGameAdapter.loadMoreComplete();
                myGameAdapter.setEnableLoadMore(true);
            } else {
                myGameAdapter.addData(result.getData());
                myGameAdapter.loadMoreEnd();
            }

        }
    }

    /**
     * The three failure callbacks only stop the spinner; lists and page counters keep their state.
     */
    public void onCollectedKeyMapsFailed() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    public void onKeyMapConfigFailed() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    public void onSearchFailed() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * searchList now refers to the delivered list itself, so the later clear on search cancel
     * empties that list. No paging or first-item check is done.
     */
    public void onSearchResultsLoaded(List<PostListResult.PostItem> model) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        searchList = model;
        searchAdapter.setNewData(searchList);
        searchAdapter.notifyDataSetChanged();

    }

    /**
     * Stores the activity and listener, wires pull-to-refresh and sets the starting state: fun
     * menu and hot tab checked, and the PC name shown when one is saved.
     */
    private void bindActivity(RemoteActivity activity, RemoteControlListener controlListener) {
        this.activity = activity;
        this.controlListener = controlListener;
        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        // RadioGroup.check changes the checked button without a click, so handleViewClick does not
        // run for these defaults.
        mRgMenuContainer.check(R.id.rb_fun_menu);
        mRgGameContainer.check(R.id.rb_hot_game);
        // Name saved under "pc_config_name"; an empty name hides the label.
        mTvPcNum.setText(PreferenceUtils.getStringWithDefault(BaseApplication.appComponent.getTopActivity(), "pc_config_name", ""));
        if (TextUtils.isEmpty(mTvPcNum.getText().toString())) {
            mTvPcNum.setVisibility(View.GONE);
        }
        // The size is read through post after the player's layout pass, and only once. Keys added
        // or loaded before that see 0 sizes, and a later resize is not picked up.
        this.activity.mVideoPlayer.post(() -> {
            videoWidth = activity.mVideoPlayer.getWidth();
            videoHeight = activity.mVideoPlayer.getHeight();
        });

        // Underlines the recharge label and turns on anti-aliasing for its paint.
        mTvRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvRecharge.getPaint().setAntiAlias(true);
    }

    /**
     * Shows the net-dot value of the VIP response; the recharge click passes this text on.
     */
    public void showNetDot(VipResponse vipResponse) {
        mTvDotNet.setText(vipResponse.getData().getNetDot() + "");
    }

    /**
     * Builds the twelve-page editor guide labelled "gameDevice". alwaysShow takes the argument, so
     * true forces the guide while false lets NewbieGuide skip a label already shown. Page changes
     * open or close the chooser groups, and removal hides them again.
     */
    private void showKeyboardGuide(boolean show) {

        Builder c = NewbieGuide.with(activity);
        c.setLabel("gameDevice");
        c.alwaysShow(show);
        c.setOnPageChangedListener(index -> {

            // Page 3 opens the chooser with the mouse group, page 6 keeps the chooser open without
            // that group, and page 9 closes it.
            if (index == 3) {
                mLlKeyChooseShake.setVisibility(View.GONE);
                mLlKeyChooseSupport.setVisibility(View.GONE);
                mLlKeyChooseMouse.setVisibility(View.VISIBLE);
                mFlCustomKeyChooseContainer.setVisibility(View.VISIBLE);
            }

            if (index == 6) {
                mLlKeyChooseMouse.setVisibility(View.GONE);
                mFlCustomKeyChooseContainer.setVisibility(View.VISIBLE);
            }

            if (index == 9) {
                mLlKeyChooseMouse.setVisibility(View.GONE);
                mFlCustomKeyChooseContainer.setVisibility(View.GONE);
            }
        });
        c.setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                // Whenever the guide is removed, the mouse group and the chooser are hidden,
                // whichever page it ended on.
                mLlKeyChooseMouse.setVisibility(View.GONE);
                mFlCustomKeyChooseContainer.setVisibility(View.GONE);
            }
        });


        com.app.hubert.guide.model.GuidePage guide1 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide1.setEverywhereCancelable(false);
        guide1.setLayoutRes(R.layout.view_mouse_menu_tip0, R.id.tip_text);
        guide1.setOnLayoutInflatedListener((view, controller) -> {
            // Each page but the last gets a close button that ends the guide; the last page has no
            // such listener.
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide1);
        com.app.hubert.guide.model.GuidePage guide2 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide2.setEverywhereCancelable(false);
        guide2.setLayoutRes(R.layout.view_mouse_menu_tip, R.id.iv_next);
        guide2.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide2);
        com.app.hubert.guide.model.GuidePage guide3 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide3.setEverywhereCancelable(false);
        guide3.setLayoutRes(R.layout.view_mouse_tip, R.id.iv_next);
        guide3.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide3);
        com.app.hubert.guide.model.GuidePage guide4 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide4.setEverywhereCancelable(false);
        guide4.setLayoutRes(R.layout.view_mouse_tip3, R.id.iv_next);
        guide4.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide4);
        com.app.hubert.guide.model.GuidePage guide5 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide5.setEverywhereCancelable(false);
        guide5.setLayoutRes(R.layout.view_mouse_tip4, R.id.iv_next);
        guide5.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide5);
        com.app.hubert.guide.model.GuidePage guide6 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide6.setEverywhereCancelable(false);
        guide6.setLayoutRes(R.layout.view_mouse_tip5, R.id.iv_next);
        guide6.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide6);
        com.app.hubert.guide.model.GuidePage guide7 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide7.setEverywhereCancelable(false);
        guide7.setLayoutRes(R.layout.view_mouse_tip6, R.id.iv_next);
        guide7.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide7);
        com.app.hubert.guide.model.GuidePage guide8 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide8.setEverywhereCancelable(false);
        guide8.setLayoutRes(R.layout.view_keyboard_tip0, R.id.iv_custom_key_key);
        guide8.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide8);
        com.app.hubert.guide.model.GuidePage guide9 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide9.setEverywhereCancelable(false);
        guide9.setLayoutRes(R.layout.view_keyboard_tip, R.id.iv_next);
        guide9.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide9);
        com.app.hubert.guide.model.GuidePage guide10 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide10.setEverywhereCancelable(false);
        guide10.setLayoutRes(R.layout.view_keyboard_tip3, R.id.iv_next);
        guide10.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide10);
        com.app.hubert.guide.model.GuidePage guide11 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide11.setEverywhereCancelable(false);
        guide11.setLayoutRes(R.layout.view_keyboard_tip4, R.id.iv_next);
        guide11.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide11);
        com.app.hubert.guide.model.GuidePage guide12 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide12.setEverywhereCancelable(false);
        guide12.setLayoutRes(R.layout.view_keyboard_tip5, R.id.iv_next);
        c.addGuidePage(guide12);
        c.show();


    }

    /**
     * Builds the ten-page menu guide labelled "guide1". When forced, the menu is reset through
     * backToMenu first. Pages 4 to 9 drive the real menu: toggle the keyboard, hide the menu, show
     * it, open the game panel, switch to the own tab and back to hot with the fun menu.
     */
    public void showMenuGuide(boolean show) {
        if (show) {
            if (controlListener != null) {
                controlListener.backToMenu();
            }
        }

        Builder c = NewbieGuide.with(activity);
        c.setLabel("guide1");
        c.alwaysShow(show);
        c.setOnPageChangedListener(index -> {

            if (index == 4) {
                if (controlListener != null) {
                    controlListener.toggleKeyboard();
                }
            }
            if (index == 5) {
                if (controlListener != null) {
                    controlListener.hideMenu();
                }
            }

            if (index == 6) {
                if (mLlMenuContainer.getVisibility() != View.INVISIBLE || mLlMenuContainer.getVisibility() == View.GONE) {
                    mLlMenuContainer.setVisibility(View.VISIBLE);
                }
            }

            if (index == 7) {
                mRlFunMenuContainer.setVisibility(View.GONE);
                if (mRlGameMenuContainer.getVisibility() != View.INVISIBLE || mRlGameMenuContainer.getVisibility() == View.GONE) {
                    mRlGameMenuContainer.setVisibility(View.VISIBLE);
                }
                mRbGameMenu.setChecked(true);
            }
            if (index == 8) {
                // Page 8 does the same as the rb_my_game click, but does not reset myGamePage.
                currentTab = 3;
                mLlHotGame.setVisibility(View.GONE);
                mLlCollectGame.setVisibility(View.GONE);
                mTvUploadShare.setVisibility(View.VISIBLE);
                mTvDeleteGameKey.setVisibility(View.VISIBLE);
                if (mLlMyGame.getVisibility() == View.GONE) {
                    mLlMyGame.setVisibility(View.VISIBLE);
                }

                presenter.loadKeyMapConfig(1, 10);
                mRbMyGame.setChecked(true);
            }

            if (index == 9) {
                mLlMyGame.setVisibility(View.GONE);
                mLlCollectGame.setVisibility(View.GONE);
                mTvUploadShare.setVisibility(View.GONE);
                mTvDeleteGameKey.setVisibility(View.GONE);
                if (mLlHotGame.getVisibility() == View.GONE) {
                    mLlHotGame.setVisibility(View.VISIBLE);
                }
                mRlGameMenuContainer.setVisibility(View.GONE);

                if (mRlFunMenuContainer.getVisibility() != View.INVISIBLE || mRlFunMenuContainer.getVisibility() == View.GONE) {
                    mRlFunMenuContainer.setVisibility(View.VISIBLE);
                }


                mRbFunMenu.setChecked(true);
            }
        });

        c.setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                if (controlListener != null) {
                    controlListener.hideMenu();
                }
                currentTab = 1;
                mLlHotGame.setVisibility(View.GONE);
                mLlMyGame.setVisibility(View.GONE);
                mLlCollectGame.setVisibility(View.GONE);
                mTvUploadShare.setVisibility(View.GONE);
                mTvDeleteGameKey.setVisibility(View.GONE);
                mLlMenuContainer.setVisibility(View.GONE);
                mRlGameMenuContainer.setVisibility(View.GONE);
                mRlFunMenuContainer.setVisibility(View.VISIBLE);
                mRbHotGame.setChecked(true);
                mRbFunMenu.setChecked(true);
                controlListener.backToMenu();
                if (mRlDisplayMenuContainer.getVisibility() == View.VISIBLE) {
                    mRlDisplayMenuContainer.setVisibility(View.GONE);
                }
            }
        });
        com.app.hubert.guide.model.GuidePage guide1 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide1.setEverywhereCancelable(false);
        guide1.setLayoutRes(R.layout.view_guide_simple, R.id.iv);
        guide1.setOnLayoutInflatedListener((view, controller) -> {
            // The first page closes through its img_old view and the following pages through
            // tv_close, except the last page.
            view.findViewById(R.id.img_old).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide1);
        com.app.hubert.guide.model.GuidePage guide2 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide2.setEverywhereCancelable(false);
        guide2.setLayoutRes(R.layout.view_guide_simple2, R.id.iv_next);
        guide2.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide2);
        com.app.hubert.guide.model.GuidePage guide3 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide3.setEverywhereCancelable(false);
        guide3.setLayoutRes(R.layout.view_guide_simple6, R.id.iv_next);
        guide3.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide3);
        com.app.hubert.guide.model.GuidePage guide4 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide4.setEverywhereCancelable(false);
        guide4.setLayoutRes(R.layout.view_guide_simple3, R.id.iv_next);
        guide4.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide4);
        com.app.hubert.guide.model.GuidePage guide5 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide5.setEverywhereCancelable(false);
        guide5.setLayoutRes(R.layout.view_guide_simple4, R.id.iv_next);
        guide5.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide5);
        com.app.hubert.guide.model.GuidePage guide6 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide6.setEverywhereCancelable(false);
        guide6.setLayoutRes(R.layout.view_guide_simple5, R.id.iv_next);
        guide6.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide6);
        com.app.hubert.guide.model.GuidePage guide7 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide7.setEverywhereCancelable(false);
        guide7.setLayoutRes(R.layout.view_guide_simple8, R.id.iv_next);
        guide7.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide7);
        com.app.hubert.guide.model.GuidePage guide8 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide8.setEverywhereCancelable(false);
        guide8.setLayoutRes(R.layout.view_game_keyboard_tip, R.id.iv_next);
        guide8.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide8);
        com.app.hubert.guide.model.GuidePage guide9 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide9.setEverywhereCancelable(false);
        guide9.setLayoutRes(R.layout.view_game_keyboard_tip2, R.id.iv_next);
        guide9.setOnLayoutInflatedListener((view, controller) -> {
            view.findViewById(R.id.tv_close).setOnClickListener(v -> controller.remove());
        });
        c.addGuidePage(guide9);
        com.app.hubert.guide.model.GuidePage guide10 = com.app.hubert.guide.model.GuidePage.newInstance();
        guide10.setEverywhereCancelable(false);
        guide10.setLayoutRes(R.layout.view_guide_simple9, R.id.iv_next);
        c.addGuidePage(guide10);
        c.show();


    }

    /**
     * Checks and saves the editor's keys. It needs at least one child, a non-blank name and a name
     * that passes isValidName, and it shows a toast and stops at the first check that fails.
     */
    private void saveKeyConfig(boolean use) {
        int childCount = mFlCustomKeyContainer.getChildCount();
        if (childCount == 0) {
            ThreadToast.showLongToast("请添加虚拟按键");
            return;
        }
        String configName = mEtConfigName.getText().toString().trim();
        if (configName.isEmpty()) {
            ThreadToast.showLongToast("请填写配置名称");
            return;
        }
        if (!isValidName(configName)) {
            ThreadToast.showLongToast("按键名称不合规");
            return;
        }
        // From here the editor panels close before the save request is sent, so a failed request
        // leaves no editor to retry from.
        controlListener.hideMenu();
        mIvCustomKeySave.setEnabled(true);
        mLlKeyChooseMouse.setVisibility(View.GONE);
        mLlKeyChooseShake.setVisibility(View.GONE);
        mLlSaveConfig.setVisibility(View.GONE);

        // key positions and sizes are stored as percentages of the video view
        ArrayList<GamekeyBean> gamekeyBeans = new ArrayList<>();
        // For a 2000 x 1000 video, a key at left 500 and top 250 that is 160 px wide and high
        // stores 25, 25, 8 and 8: top over videoHeight, but width and height over videoWidth.
        // Children that are not CustomKeyView instances are left out.
        for (int i = 0; i < childCount; i++) {
            if (mFlCustomKeyContainer.getChildAt(i) instanceof CustomKeyView) {
                CustomKeyView keyView = (CustomKeyView) mFlCustomKeyContainer.getChildAt(i);
                GamekeyBean bean = new GamekeyBean();
                bean.setLeftMargin((float) keyView.getLeft() / videoWidth * 100.0F);
                bean.setTopMargin((float) keyView.getTop() / videoHeight * 100.0F);
                bean.setWidth((float) keyView.getWidth() / videoWidth * 100.0F);
                bean.setHeight((float) keyView.getHeight() / videoWidth * 100.0F);
                bean.setScanCode(keyView.getScanCode());
                bean.setRockType(keyView.getRockType());
                bean.setKeyType(keyView.getKeyType());
                bean.setLongPress(keyView.isLongPress());
                bean.setFling(keyView.isFling());
                bean.setSize(keyView.getSize());
                // Only round views carry the round flag; rockers and other key views store false.
                if (mFlCustomKeyContainer.getChildAt(i) instanceof CustomRoundView) {
                    bean.setRound(((CustomRoundView) mFlCustomKeyContainer.getChildAt(i)).isRound());
                } else {
                    bean.setRound(false);
                }
                gamekeyBeans.add(bean);
            }
        }
        // The JSON holds the GamekeyBean list and is parsed back with the same TypeToken type by
        // use and update.
        String keyJson = new Gson().toJson(gamekeyBeans, new TypeToken<List<GamekeyBean>>() {
        }.getType());

        // A new config is sent with an empty id and "0". Afterwards page 1 of the user's configs
        // is reloaded with a page size of 10.
        if (creatingNewKey) {
            mLlKeyConfigCons.setVisibility(View.GONE);
            mFlCustomKeyChooseContainer.setVisibility(View.GONE);
            mFlCustomKeyContainer.removeAllViews();
            mFlCustomKeyContainer.setVisibility(View.GONE);
            // With use true, the overlay is built from the beans in memory, not from the JSON, and
            // the key menu is shown.
            if (use) {
                buildKeyboardOverlay(gamekeyBeans);
                controlListener.showKeyMenu();
                activity.mCustomKeyboard.editMode = false;
            } else {
                activity.mCustomKeyboard.editMode = false;
                mLlMenuContainer.setVisibility(View.VISIBLE);
            }
            presenter.saveKeyMap(keyJson, configName, "", "0");
            // myGamePage goes back to 1 along with the page-1 reload of the user's configs.
            myGamePage = 1;
            presenter.loadKeyMapConfig(1, 10);
        } else {
            mLlKeyConfigCons.setVisibility(View.GONE);
            mFlCustomKeyChooseContainer.setVisibility(View.GONE);
            mFlCustomKeyContainer.removeAllViews();
            mFlCustomKeyContainer.setVisibility(View.GONE);
            if (use) {
                buildKeyboardOverlay(gamekeyBeans);
            } else {
                mLlMenuContainer.setVisibility(View.VISIBLE);
            }

            // An update saves under the checked item's id with "1". If no item is checked in the
            // current tab, no save is sent, though the editor is already closed.
            if (currentTab == 1) {
                for (int i = 0; i < hotChildList.size(); i++) {
                    if (hotChildList.get(i).isCheck()) {
                        presenter.saveKeyMap(keyJson, configName, "" + hotChildList.get(i).getId(), "1");
                        return;
                    }
                }
            } else if (currentTab == 2) {
                for (int i = 0; i < collectList.size(); i++) {
                    if (collectList.get(i).isCheck()) {
                        presenter.saveKeyMap(keyJson, configName, "" + collectList.get(i).getId(), "1");
                        return;
                    }
                }
            } else if (currentTab == 3) {
                // Only the first checked item in the list is saved.
                for (int i = 0; i < myGameList.size(); i++) {
                    if (myGameList.get(i).isCheck()) {
                        presenter.saveKeyMap(keyJson, configName, "" + myGameList.get(i).getId(), "1");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Opens the editor with the keys of a stored config and removes the overlay first. Percentages
     * turn back into pixels on the same bases as saveKeyConfig: left 25 and width 8 on a 2000 px
     * wide video give 500 and 160. The editor container is not cleared, so keys already in it
     * stay.
     */
    private void loadCustomKeys(List<GamekeyBean> gamekeyBeans) {
        mLlKeyCons.setVisibility(View.GONE);
        mFlKeyContainer.setVisibility(View.GONE);
        mLlMenuContainer.setVisibility(View.GONE);
        mFlKeyContainer.removeAllViews();
        mFlKeyCustom.setVisibility(View.VISIBLE);
        mFlCustomKeyContainer.setVisibility(View.VISIBLE);
        mLlKeyConfigCons.setVisibility(View.VISIBLE);

        for (GamekeyBean bean : gamekeyBeans) {
            // The 100 x 100 size is replaced at once by the scaled width and height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
            lp.leftMargin = (int) (bean.getLeftMargin() / 100.0 * videoWidth);
            lp.topMargin = (int) (bean.getTopMargin() / 100.0 * videoHeight);
            lp.width = (int) (bean.getWidth() / 100.0 * videoWidth);
            lp.height = (int) (bean.getHeight() / 100.0 * videoWidth);
            // keyType 1 becomes an editable round key and any other type becomes a rocker. The
            // stored height and width percentages go into scale and alpha.
            if (bean.getKeyType() == 1) {
                CustomRoundView roundView = new CustomRoundView(activity);
                roundView.setSize(bean.getSize());
                roundView.scale = bean.getHeight();
                roundView.alpha = bean.getWidth();
                roundView.setScanCode(bean.getScanCode());
                roundView.setRound(bean.isRound());
                // Round keys take their images from KeyIconRes by scan code and fling flag; other
                // keys use the wide space images.
                if (bean.isRound()) {
                    roundView.setBackground(activity.getResources().getDrawable(KeyIconRes.getKeyNormalIcon(roundView.getScanCode(), roundView.isFling())));
                    roundView.setNormalBackground(KeyIconRes.getKeyNormalIcon(roundView.getScanCode(), roundView.isFling()));
                    roundView.setPressBackground(KeyIconRes.getKeyPressIcon(roundView.getScanCode(), roundView.isFling()));
                } else {
                    roundView.setBackground(activity.getResources().getDrawable(R.drawable.key_space_normal));
                    roundView.setNormalBackground(R.drawable.key_space_normal);
                    roundView.setPressBackground(R.drawable.key_space_press);
                }
                roundView.setGravity(Gravity.CENTER);
                roundView.setTypeface(Typeface.DEFAULT_BOLD);
                roundView.setTextColor(Color.WHITE);
                roundView.setKeyType(1);
                roundView.setLongPress(bean.isLongPress());
                roundView.setFling(bean.isFling());
                roundView.setLayoutParams(lp);
                // Taps on the key open its dialog through onKeyClick.
                roundView.setOnCusKeyViewClickListener(this);
                mFlCustomKeyContainer.addView(roundView);
                continue;
            }
            // Rockers get their radius from the stored size and the WASD or arrow images by rock
            // type, as when they were first added.
            CustomRockerView rocker = (CustomRockerView) activity.getLayoutInflater().inflate(R.layout.custom_rocker, null);
            rocker.setKeyType(2);
            rocker.setRockType(bean.getRockType());
            rocker.setOnCusKeyViewClickListener(this);
            rocker.setLayoutParams(lp);
            rocker.setSize(bean.getSize());
            rocker.setRockerRadiusBySize(bean.getSize());
            rocker.scale = bean.getHeight();
            rocker.alpha = bean.getWidth();
            if (bean.getRockType() == 0) {
                rocker.setRockBackOut(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_wasd_normal)).getBitmap());
                rocker.setRockBackIn(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_bg_in)).getBitmap());
                rocker.setBackground(activity.getResources().getDrawable(R.mipmap.rock_wasd_press));
            } else {
                rocker.setRockBackOut(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_bg_out_normal)).getBitmap());
                rocker.setRockBackIn(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_bg_in)).getBitmap());
                rocker.setBackground(activity.getResources().getDrawable(R.mipmap.rock_bg_out_press));
            }
            mFlCustomKeyContainer.addView(rocker);
        }
    }

    /**
     * Builds the playable overlay. Each key gets pixel bounds from its percentages, rounded with
     * Math.round, and goes into an inflated group that becomes the overlay's content. keyType 1
     * makes a RoundView, 2 a RockerView, and other types are skipped. The new overlay replaces
     * gameKeyView, so the opacity bar acts on it.
     */
    private void buildKeyboardOverlay(List<GamekeyBean> gamekeyBeans) {
        gameKeyView = new GameKeyView(activity);
        gameKeyView.setLayoutParams(new
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup group = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_key_custom, null);

        for (int i = 0; i < gamekeyBeans.size(); i++) {

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(150, 150);
            lp.leftMargin = Math.round((float) (gamekeyBeans.get(i).getLeftMargin() / 100.0) * videoWidth);
            lp.topMargin = Math.round((float) (gamekeyBeans.get(i).getTopMargin() / 100.0) * videoHeight);
            lp.width = Math.round((float) (gamekeyBeans.get(i).getWidth() / 100.0) * videoWidth);
            // Height is scaled by the video width, matching how saveKeyConfig stored it; for 8 on
            // a 2000 px wide video that gives 160 px.
            lp.height = Math.round((float) (gamekeyBeans.get(i).getHeight() / 100.0) * videoWidth);
            if (gamekeyBeans.get(i).getKeyType() == 1) {
                RoundView roundView = new RoundView(activity);
                roundView.setScanCode(gamekeyBeans.get(i).getScanCode());
                roundView.setLongPress(gamekeyBeans.get(i).isLongPress());
                roundView.setFling(gamekeyBeans.get(i).isFling());
                roundView.setTextColor(Color.WHITE);
                roundView.setTypeface(Typeface.DEFAULT_BOLD);
                roundView.setGravity(Gravity.CENTER);

                // Round keys and scan code 62 take their images from KeyIconRes; other keys use
                // the tab images.
                if (gamekeyBeans.get(i).isRound() || roundView.getScanCode() == 62) {
                    roundView.setBackground(activity.getResources().getDrawable(KeyIconRes.getKeyNormalIcon(roundView.getScanCode(), roundView.isFling())));
                    roundView.setNormalBackground(KeyIconRes.getKeyNormalIcon(roundView.getScanCode(), roundView.isFling()));
                    roundView.setPressBackground(KeyIconRes.getKeyPressIcon(roundView.getScanCode(), roundView.isFling()));
                } else {
                    roundView.setBackground(activity.getResources().getDrawable(R.mipmap.key_tab_normal));
                    roundView.setNormalBackground(R.mipmap.key_tab_normal);
                    roundView.setPressBackground(R.mipmap.key_tab_press);
                }
                roundView.setRound(gamekeyBeans.get(i).isRound());
                roundView.setLayoutParams(lp);
                group.addView(roundView);

            } else if (gamekeyBeans.get(i).getKeyType() == 2) {
                // rocker

                RockerView rocker = (RockerView) activity.getLayoutInflater().inflate(R.layout.rocker, null);
                rocker.setRockerType(gamekeyBeans.get(i).getRockType());
                rocker.setLayoutParams(lp);

                // The rocker radius follows the stored size, and the images follow rock type 0 or
                // any other value.
                rocker.setRockerRadiusBySize(gamekeyBeans.get(i).getSize());

                if (gamekeyBeans.get(i).getRockType() == 0) {


                    rocker.setRockBackOut(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_wasd_normal)).getBitmap());
                    rocker.setRockBackIn(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_bg_in)).getBitmap());
                    rocker.setBackground(activity.getResources().getDrawable(R.mipmap.rock_wasd_press));
                } else {
                    rocker.setRockBackOut(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_bg_out_normal)).getBitmap());
                    rocker.setRockBackIn(((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.rock_bg_in)).getBitmap());
                    rocker.setBackground(activity.getResources().getDrawable(R.mipmap.rock_bg_out_press));

                }

                group.addView(rocker);
            }

        }


        gameKeyView.setContentView(group);

        // showKeyboardOverlay wires the listeners and swaps the view in; the listener then shows
        // the key menu.
        showKeyboardOverlay(gameKeyView);
        controlListener.showKeyMenu();

    }


    /**
     * Key events go to the activity, mouse and rocker events to this helper. Any earlier overlay
     * is removed, the menu hidden and the overlay's tool bar shown.
     */
    private void showKeyboardOverlay(GameKeyView keyView) {
        keyView.setKeyListener(activity);
        keyView.setKeyMouseListener(RemoteActivityMenuHelper.this);
        keyView.setRockerViewListener(this);

        mLlMenuContainer.setVisibility(View.GONE);
        mFlKeyContainer.removeAllViews();
        mFlKeyContainer.addView(keyView);
        mFlKeyContainer.setVisibility(View.VISIBLE);
        mLlKeyCons.setVisibility(View.VISIBLE);


    }

    /**
     * New round keys are squares 8% of the video width, for example 160 px on a 2000 px wide
     * video. They are centered under the tool bar by a fixed 75 px half width and placed 20 px
     * below it, and they report taps here for the key dialog.
     */
    public void addRoundKey(CustomRoundView customRoundKey) {

        customRoundKey.alpha = 8;
        customRoundKey.scale = 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (customRoundKey.alpha / 100.0 * videoWidth), (int) (customRoundKey.scale / 100.0 * videoWidth));
        int left = mLlKeyConfigCons.getLeft();
        int cw = mLlKeyConfigCons.getWidth() / 2;
        int sw = 150 / 2;
        int top = mLlKeyConfigCons.getTop();
        int ch = mLlKeyConfigCons.getHeight();

        params.leftMargin = left + cw - sw;
        params.topMargin = top + ch + 20;
        customRoundKey.setTextColor(activity.getResources().getColor(R.color.white));
        customRoundKey.setOnCusKeyViewClickListener(this);
        customRoundKey.setKeyType(1);
        customRoundKey.setLayoutParams(params);
        mFlCustomKeyContainer.addView(customRoundKey);
    }

    /**
     * Opens the key dialog for a tapped editor key. It saves a copy of the key's layout, shows the
     * rocker or the round preview, and binds the seek bar, close, remove, once, long and OK
     * controls to this key. These listeners are set again each time the dialog opens.
     */
    @Override
    public void onKeyClick(CustomKeyView roundView) {
        if (controlListener != null) {
            controlListener.hideMenu();
        }
        int width = 0;
        keySize = roundView.getSize();
        savedLayoutParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) roundView.getLayoutParams());
        if (roundView instanceof CustomRockerView) {
            width = 15;
            mRocker.setVisibility(View.VISIBLE);
            mRbKey.setVisibility(View.INVISIBLE);
        } else {
            RoundView rbKey = mDialogCustomKey.findViewById(R.id.rb_key);
            rbKey.setText(roundView.getText());
            rbKey.setGravity(Gravity.CENTER);
            rbKey.setBackgroundResource(KeyIconRes.getKeyNormalIcon(roundView.getScanCode(), roundView.isFling()));
            mRbKey.setVisibility(View.VISIBLE);
            mRocker.setVisibility(View.INVISIBLE);
            // The base width is 15% of the video width for rockers, 20% for a key whose text is
            // "space", and 8% otherwise; on a 2000 px wide video that is 300, 400 and 160 px.
            width = roundView.getText().toString().equalsIgnoreCase("space") ? 20 : 8;
        }


        width = (int) (width / 100.0 * videoWidth);

        longPressMode = roundView.isLongPress();
        // Scan code -40 hides the single-press option, as set when that key was added.
        if (roundView.getScanCode() == -40) {
            mTvOnce.setVisibility(View.INVISIBLE);
        } else {
            mTvOnce.setVisibility(View.VISIBLE);
        }


        if (longPressMode) {
            mTvLong.setTextColor(Color.parseColor("#86FF02"));
            mTvOnce.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            mTvOnce.setTextColor(Color.parseColor("#86FF02"));
            mTvLong.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // Size 1 maps to 0 and size 10 to 100, other sizes to size times 10, so size 4 starts at
        // 40.
        if (keySize == 1) {
            mKeySizeSeekBar.setProgress(0);
        } else if (keySize == 10) {
            mKeySizeSeekBar.setProgress(100);
        } else {
            mKeySizeSeekBar.setProgress(keySize * 10);
        }

        int finalWidth = width;
        // The bar label shows progress times 10 over 100, rounded, and at least 1: progress 47
        // shows 5 and progress 3 shows 1.
        mKeySizeSeekBar.setOnDrawTextListener(progress -> String.valueOf((Math.round((progress * 10) / 100.0f)) == 0 ? 1 : Math.round((progress * 10) / 100.0f)));
        mKeySizeSeekBar.setOnProgressChangeListener(new ImageSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int value, float progress) {
                ViewGroup.LayoutParams params = roundView.getLayoutParams();
                if (roundView instanceof CustomRockerView) {


                    // Rockers grow from 200 px by (base - 200) * 0.02 px per progress step. With a
                    // 300 px base, progress 50 gives 200 + 100 = 300 px. keySize is value / 10 and
                    // at least 1.
                    float perSize = (finalWidth - 200) * 0.02f;
                    keySize = value / 10;
                    keySize = keySize <= 0 ? 1 : keySize;
                    int size = Math.round(progress <= 0 ? 1f : perSize * progress);

                    ((CustomRockerView) roundView).setRockerRadiusBySize(keySize);
                    params.width = size + 200;
                    params.height = size + 200;
                } else if (roundView instanceof CustomRoundView) {
                    // Round keys grow from 100 px the same way. With a 160 px base, progress 50
                    // gives 100 + 60 = 160 px and progress 100 gives 220 px.
                    float perSize = (finalWidth - 100) * 0.02f;
                    keySize = value / 10;
                    keySize = keySize <= 0 ? 1 : keySize;
                    int size = Math.round(progress <= 0 ? 1f : perSize * progress);
                    params.width = size + 100;
                    params.height = size + 100;
                }

                // The size is applied live; only OK stores keySize, and close restores the copy
                // taken when the dialog opened.
                roundView.setLayoutParams(params);

            }

            @Override
            public void onDragEnd() {

            }
        });


        // Close undoes the live resize, including the rocker radius, and drops the long-press
        // choice.
        mIvClose.setOnClickListener(v -> {
            if (roundView instanceof CustomRockerView) {
                ((CustomRockerView) roundView).setRockerRadiusBySize(roundView.getSize());
            }

            roundView.setLayoutParams(savedLayoutParams);
            mDialogCustomKey.setVisibility(View.GONE);
        });

        mTvRemove.setOnClickListener(v -> {

            // Remove drops the key from the editor, so the next save leaves it out.
            mFlCustomKeyContainer.removeView(roundView);
            mDialogCustomKey.setVisibility(View.GONE);
        });

        mTvOnce.setOnClickListener(v -> {
            // Once and long only change the pending choice and its highlight; the key keeps its
            // mode until OK.
            longPressMode = false;
            mTvOnce.setTextColor(Color.parseColor("#86FF02"));
            mTvLong.setTextColor(activity.getResources().getColor(R.color.white));
        });

        mTvLong.setOnClickListener(v -> {
            longPressMode = true;
            mTvLong.setTextColor(Color.parseColor("#86FF02"));
            mTvOnce.setTextColor(activity.getResources().getColor(R.color.white));
        });
        mTvOk.setOnClickListener(v -> {
            // OK commits the long-press choice and the size step; the pixel size already set by
            // the bar stays.
            roundView.setLongPress(longPressMode);
            roundView.setSize(keySize);
            mDialogCustomKey.setVisibility(View.GONE);
        });

        mDialogCustomKey.setVisibility(View.VISIBLE);

    }

    /**
     * Callbacks into the screen that owns the menu. This helper calls them to show or hide menus,
     * open the key editor, switch keyboard and mouse modes, forward pointer events, and go offline
     * or leave the session.
     */
    public interface RemoteControlListener {
        void hideMenu();

        void showKeyMenu();

        void backToMenu();

        void openKeyEditor();

        void setKeyEditing(boolean on);

        void toggleKeyboard();

        void switchTask();

        void openTaskManager();

        void onKeyTouch(MotionEvent event);

        void onMouseTouch(MotionEvent event);

        void onTouchRegion(int x, int y, int mouseWidth, int mouseHeight);

        void refreshMouseMode();

        void showKeyboardMenu();

        void confirmOffline();

        void exitRemote();
    }

    /**
     * A tap on a support line opens a dialog with the image for its orientation, 1 or any other
     * value. Remove takes the line out of the editor, after which a new line of that orientation
     * can be added.
     */
    @Override
    public void onSupportLineViewClick(SupportLineView view) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_layout_supportline, null);

        Dialog dialog = DialogHelper.createDialog(activity, dialogView);

        if (view.getOrientation() == 1) {
            ((ImageView) dialogView.findViewById(R.id.iv_img)).setImageResource(R.mipmap.support_1);
        } else {
            ((ImageView) dialogView.findViewById(R.id.iv_img)).setImageResource(R.mipmap.support_2);
        }

        dialogView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialogView.findViewById(R.id.tv_remove).setOnClickListener(v -> {
            mFlCustomKeyContainer.removeView(view);
            dialog.dismiss();
        });

        // The dialog is built anew on each tap and closed by either of its two buttons.
        dialog.show();


    }

}
