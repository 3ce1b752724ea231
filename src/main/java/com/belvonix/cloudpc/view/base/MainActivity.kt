/*
 * Hosts the app's home and mine tabs and runs the start-up work from initViews. That work covers
 * the user-protocol prompt, a storage-permission request that leads to a version check, IM
 * auto-login with push registration by phone brand, and an optional banner load. Tab changes from
 * MainBottomTabLayout go through switchTab, which hides both fragments and then shows or lazily
 * adds the chosen one; users without a token are sent to LoginActivity instead of the mine tab.
 * The presenter reports back through onBannerSuccess and onVersionSuccess, and CloseEvent posts
 * can open one reused recharge dialog. EventBus, the login/logout dispatcher and the permission
 * subscription are set up in initViews and released in onDestroy.
 */
package com.belvonix.cloudpc.view.base

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.common.handler.ConnectHandler
import com.huawei.android.hms.agent.push.handler.GetTokenHandler
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.Banner2
import com.belvonix.cloudpc.entity.CloseEvent
import com.belvonix.cloudpc.entity.OfflineResultEvent
import com.belvonix.cloudpc.entity.UpdateResponse
import com.belvonix.cloudpc.receiver.PushManager
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.AppUtils
import com.belvonix.cloudpc.utils.CustomDialogUtils
import com.belvonix.cloudpc.utils.DateUtils
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.utils.RxDialogProtocol
import com.belvonix.cloudpc.utils.RxHomeBannerDialog
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.utils.update.UpdateManager
import com.belvonix.cloudpc.view.activity.account.LoginActivity
import com.belvonix.cloudpc.view.activity.mine.ContactCenterActivity
import com.belvonix.cloudpc.view.activity.mine.MemberCenterActivity1
import com.belvonix.cloudpc.view.activity.mine.RechargeActivity
import com.belvonix.cloudpc.view.fragment.HomeFragment
import com.belvonix.cloudpc.view.fragment.MineFragment
import com.belvonix.cloudpc.widget.MainBottomTabLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.utils.IMFunc
import com.trello.rxlifecycle3.LifecycleTransformer
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import io.reactivex.disposables.Disposable

import app.ui.support.Consumer
import app.ui.support.ActivityComponent
import app.ui.support.ConnectView
import app.ui.support.LoginAndLogoutDispatcher
import app.ui.support.MainPresenter
import app.ui.support.MainView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseCompatActivity<MainPresenter>(), MainView, MainBottomTabLayout.TabSelectListener, ConnectView {

    companion object {
        private val TAG = MainActivity::class.java.name
        @JvmField val navigator = this

        /**
         * Launches this activity from any context with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * Created only in requestStoragePermissions. attachPresenter dereferences it with !!, so it
     * must not run before a permission request has been made.
     */
    private var rxPermissions: RxPermissions? = null
    private var homeFragment: HomeFragment? = null
    private var mineFragment: MineFragment? = null
    private var dialogUtils: CustomDialogUtils? = null
    /**
     * Set by the first back press and cleared by a delayed post 2000 ms later; a second press
     * while it is set closes the activity.
     */
    private var backPressedOnce = false
    /**
     * Kept so onDestroy can dispose the pending permission subscription if it is still live.
     */
    private var permissionDisposable: Disposable? = null

    @BindView(R.id.main_tab_layout)
    lateinit var mMainBottomTabLayout: MainBottomTabLayout

    /**
     * Starts on the home tab and changes only when switchTab actually commits a tab. A mine-tab
     * attempt that redirects to login leaves it unchanged.
     */
    private var selectedTab: Int = MainBottomTabLayout.homeTabIndex

    private fun attachPresenter() {
        // Both storage permissions are re-read here instead of trusting the emitted flag, so the
        // version check runs only when read and write are both granted.
        val readGranted = rxPermissions!!.isGranted("android.permission.READ_EXTERNAL_STORAGE")
        val writeGranted = rxPermissions!!.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")
        if (readGranted && writeGranted) {
            presenter.checkVersion()
        }
    }

    private fun autoLoginIm() {
        // Runs only when the IM SDK has no logged-in user and the app holds a token, so it is
        // skipped on a fresh install or when IM is already logged in.
        if (TIMManager.getInstance().loginUser == null && AppPreferences.hasToken()) {
            TIMManager.getInstance().autoLogin(PreferenceUtils.getStringOrEmpty(BaseApplication.mComponent.context, "member_id"), object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    // autoLogin failed, so this falls back to a full IM login with the stored
                    // member_id and im_token.
                    val memberId = PreferenceUtils.getStringOrEmpty(BaseApplication.mComponent.context, "member_id")
                    val imToken = PreferenceUtils.getStringOrEmpty(BaseApplication.mComponent.context, "im_token")
                    TIMManager.getInstance().login(memberId, imToken, object : TIMCallBack {
                        override fun onError(code: Int, desc: String) {
                            // When both IM logins fail, the stored token, phone and registerFrom
                            // are cleared before LoginActivity opens, so needLoginRedirect and
                            // onResume treat the user as logged out.
                            AppPreferences.token = ""
                            AppPreferences.phone = ""
                            AppPreferences.registerFrom = ""
                            LoginActivity.start(this@MainActivity)
                            ThreadToast.showLongToast("登录失效,请重新登录！")
                        }

                        override fun onSuccess() {
                            // The first matching brand wins and other brands register nothing. On
                            // this fallback path, Huawei only gets HMSAgent.init.
                            when {
                                IMFunc.isBrandXiaoMi() -> MiPushClient.registerPush(BaseApplication.mComponent.application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                                IMFunc.isBrandHuawei() -> HMSAgent.init(BaseApplication.mComponent.application)
                                IMFunc.isBrandVivo() -> PushClient.getInstance(this@MainActivity).initialize()
                            }
                        }
                    })
                }

                override fun onSuccess() {
                    when {
                        IMFunc.isBrandXiaoMi() -> MiPushClient.registerPush(BaseApplication.mComponent.application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                        // Only this success path also calls initHuaweiPush, which connects HMS and
                        // requests a push token.
                        IMFunc.isBrandHuawei() -> {
                            HMSAgent.init(BaseApplication.mComponent.application)
                            initHuaweiPush()
                        }
                        IMFunc.isBrandVivo() -> PushClient.getInstance(this@MainActivity).initialize()
                    }
                }
            })
        }
    }

    private fun requestStoragePermissions() {
        rxPermissions = RxPermissions(this)
        // RxPermissions emits a single combined result for the two permissions, so granted is true
        // only when both are allowed.
        permissionDisposable = rxPermissions!!.request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe({ granted ->
                    if (granted!!) {
                        attachPresenter()
                    }
                }, ErrorPrinter)
    }

    private fun checkUserProtocol() {
        // The protocol dialog appears until the user accepts it once. Accepting stores
        // user_protocol and is_first_main_banner, while cancelling closes the activity.
        if (!PreferenceUtils.getBoolean(BaseApplication.mComponent.context, "user_protocol", false)) {
            val protocolDialog = RxDialogProtocol(this)
            protocolDialog.setSureListener(View.OnClickListener {
                requestStoragePermissions()
                PreferenceUtils.putBoolean(BaseApplication.mComponent.context, "user_protocol", true)
                // The dialog is still open when initViews reads is_first_main_banner, so on the
                // first launch this flag cannot trigger loadBanner in that same initViews call.
                PreferenceUtils.putBoolean(BaseApplication.mComponent.context, "is_first_main_banner", true)
                protocolDialog.dismiss()
            })
            protocolDialog.setCancelListener(View.OnClickListener {
                protocolDialog.dismiss()
                finish()
            })
            protocolDialog.show()
        } else {
            requestStoragePermissions()
        }
    }

    private fun initHuaweiPush() {
        // Returns at once without a token. Both HMS callbacks below only log their result codes.
        if (AppPreferences.hasToken()) {
            PushManager.getInstance().register()
            if (IMFunc.isBrandHuawei()) {
                HMSAgent.connect(this, HuaweiConnectCallback)
                HMSAgent.Push.getToken(HuaweiTokenCallback)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private fun switchTab(tabIndex: Int) {
        // Both fragments are hidden first so that exactly one is visible after commit. Each is
        // created on first use and then kept, which preserves its state across tab switches.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        homeFragment?.let { fragmentTransaction.hide(it) }
        mineFragment?.let { fragmentTransaction.hide(it) }
        when (tabIndex) {
            MainBottomTabLayout.homeTabIndex -> {
                selectedTab = MainBottomTabLayout.homeTabIndex
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    fragmentTransaction.add(R.id.frame_layout, homeFragment!!)
                } else {
                    fragmentTransaction.show(homeFragment!!)
                }
            }
            MainBottomTabLayout.mineTabIndex -> {
                // A user without a token is sent to LoginActivity and the method returns here, so
                // the transaction is never committed and the current tab stays visible.
                if (needLoginRedirect()) {
                    return
                }
                selectedTab = MainBottomTabLayout.mineTabIndex
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    fragmentTransaction.add(R.id.frame_layout, mineFragment!!)
                } else {
                    fragmentTransaction.show(mineFragment!!)
                    homeFragment?.let { fragmentTransaction.hide(it) }
                }
            }
        }
        // Reached only when no login redirect happened. A log-out switches tabs while Main is
        // stopped under Settings, after its state was saved.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun initViews() {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        checkUserProtocol()
        autoLoginIm()
        mMainBottomTabLayout.selectTab(selectedTab)
        mMainBottomTabLayout.setListener(this)
        // Shows the fragment for selectedTab; on first creation that is the home fragment.
        switchTab(selectedTab)
        // The screen width is measured once and cached, and showTipDialog reuses the cached value.
        if (PreferenceUtils.getIntWithDefault(BaseApplication.mComponent.context, "screen_width", 0) == 0) {
            PreferenceUtils.putInt(BaseApplication.mComponent.context, "screen_width", DateUtils.getScreenWidth(this))
        }
        // Registers this activity for onLogin and onLogout callbacks; onDestroy removes it.
        LoginAndLogoutDispatcher.getInstance().addView(this)
        if (PreferenceUtils.getBoolean(BaseApplication.mComponent.context, "is_first_main_banner", false)) {
            presenter.loadBanner()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the permission request if it has not finished, so its callback cannot reach a
        // destroyed activity.
        permissionDisposable?.let { if (!it.isDisposed) it.dispose() }
        LoginAndLogoutDispatcher.getInstance().removeView(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed here. For example, a press at 0 ms shows a toast and
        // sets the flag; a press at 1500 ms finishes, while one at 2500 ms only repeats the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedOnce) {
                finish()
            } else {
                ThreadToast.showLongToast("再按一次退出")
                backPressedOnce = true
                Handler().postDelayed({ backPressedOnce = false }, 2000)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // An empty stored phone forces the home tab on each resume, so the mine tab is not left
        // showing for a logged-out user.
        if (TextUtils.isEmpty(AppPreferences.phone)) {
            switchTab(MainBottomTabLayout.homeTabIndex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pcConnectStatus(entity: CloseEvent) {
        try {
            // While the recharge dialog is open, the event is dropped completely and no
            // OfflineResultEvent is forwarded either.
            if (dialogUtils?.isShowing == true) {
                return
            }
            // Only codes -2 and -3 open the recharge dialog, each with its own text. Every code,
            // shown or not, is then re-posted as an OfflineResultEvent.
            when (entity.resultCode) {
                -2 -> showTipDialog("您今天的免费体验已用完，现在充值，超便宜！！！")
                -3 -> showTipDialog("啊哦。。。网点不够了！现在充值，享超多优惠哦！")
            }
            EventBus.getDefault().post(OfflineResultEvent(entity.resultCode))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onLogout() {
        // Moves the bottom tab selection back to home after a logout reported by the dispatcher.
        mMainBottomTabLayout.selectTab(MainBottomTabLayout.homeTabIndex)
    }

    private fun needLoginRedirect(): Boolean {
        // An empty token counts as logged out: the method opens LoginActivity and returns true, so
        // the caller must abort.
        if (TextUtils.isEmpty(AppPreferences.token)) {
            LoginActivity.start(this)
            return true
        }
        return false
    }

    override fun onTabSelected(index: Int) {
        switchTab(index)
    }

    override fun onLogin() {
    }

    private fun showTipDialog(s: String) {
        // The dialog is built only once. Later calls show the same instance with their own text.
        if (dialogUtils == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_home_complete, null)
            val builder = CustomDialogUtils.Builder(this)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            val tvSure = view.findViewById<TextView>(R.id.tv_sure)
            val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            tvContent.text = s
            tvSure.setOnClickListener {
                RechargeActivity.start(this@MainActivity, "")
                dialogUtils?.let { if (it.isShowing) it.dismiss() }
            }
            tvCancel.setOnClickListener {
                dialogUtils?.let { if (it.isShowing) it.dismiss() }
            }
            // Uses the cached width, or measures the screen when none is cached. The dialog takes
            // three quarters of it: 1080 gives 1080 - 270 = 810.
            val screenWidth = if (PreferenceUtils.getIntWithDefault(BaseApplication.mComponent.context, "screen_width", 0) == 0) {
                DateUtils.getScreenWidth(this)
            } else {
                PreferenceUtils.getIntWithDefault(BaseApplication.mComponent.context, "screen_width", 0)
            }
            // Not cancelable, so the dialog closes only through its sure or cancel button. Sure
            // also opens RechargeActivity.
            builder.setCancelable(false)
            builder.setContentView(view)
            builder.setWidth(screenWidth - screenWidth / 4)
            builder.setTheme(R.style.dialog)
            dialogUtils = builder.build()
        } else {
            dialogUtils!!.findViewById<TextView>(R.id.tv_content).text = s
        }
        dialogUtils!!.show()
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onBannerSuccess(entity: Banner2?) {
        try {
            entity ?: throw NullPointerException()
            // One dialog is created and shown per banner entry, so several entries stack on screen
            // at once.
            for (i in 0 until entity.data.size) {
                val mBannerDialog = RxHomeBannerDialog(this)
                mBannerDialog.loadBannerImage(entity.data[i].picUrl)
                mBannerDialog.setCancelListener(View.OnClickListener { mBannerDialog.dismiss() })
                mBannerDialog.setBannerListener(View.OnClickListener {
                    // Order matters. A login-only banner seen without a token goes to login first;
                    // then the codes Q, V and R open fixed screens, and any other non-empty
                    // linkUrl opens a web view. An empty linkUrl just dismisses the dialog.
                    when {
                        "Y" == entity.data[i].isLogin && !AppPreferences.hasToken() -> LoginActivity.start(this)
                        "Q" == entity.data[i].linkUrl -> ContactCenterActivity.start(this)
                        "V" == entity.data[i].linkUrl -> MemberCenterActivity1.start(this)
                        "R" == entity.data[i].linkUrl -> RechargeActivity.start(this, "")
                        !TextUtils.isEmpty(entity.data[i].linkUrl) -> WebViewActivity.start(this, entity.data[i].linkUrl, getString(R.string.app_name))
                    }
                    mBannerDialog.dismiss()
                })
                mBannerDialog.show()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onVersionSuccess(entity: UpdateResponse?) {
        try {
            // A missing body, data or appVersion ends the check silently. The update dialog
            // appears only when compareVersion returns a negative value.
            if (entity == null || entity.data == null) return
            entity.data?.let { info ->
                if (info.appVersion != null) {
                    if (AppUtils.compareVersion(this, info.appVersion!!) < 0) {
                        showUpdateDialog(info)
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun showUpdateDialog(info: UpdateResponse.UpdateInfo) {
        UpdateManager.instance.showUpdateDialog(info, this, UpdateCancelCallback())
    }

    /**
     * Gives the presenter a transformer that ties its Rx streams to this activity's lifecycle.
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> = bindToLifecycle<Any>()

    /**
     * Stateless handler that prints permission-request errors instead of letting the stream fail
     * unhandled.
     */
    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object HuaweiConnectCallback : ConnectHandler {
        override fun onConnect(rst: Int) {
            Log.i(TAG, "huawei push HMS connect end:" + rst)
        }
    }

    private object HuaweiTokenCallback : GetTokenHandler {
        override fun onResult(rst: Int) {
            Log.i(TAG, "huawei push get token result code: " + rst)
        }
    }

    /**
     * Passed to UpdateManager for the update dialog; declining the update does nothing here.
     */
    class UpdateCancelCallback : UpdateManager.Callback {
        override fun onCancel() {
            // 取消更新时无需处理
        }
    }
}
