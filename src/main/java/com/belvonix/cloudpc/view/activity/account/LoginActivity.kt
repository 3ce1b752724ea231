/*
 * Runs phone login with SMS codes and WeChat login, checking input locally before handing each
 * request to the presenter, which reports back through onSmsCodeSent, onLoginSuccess and
 * onWechatLoginSuccess. authCount counts sent SMS codes and is stored under "IMG_AUTH_COUNT_KEY"
 * and reloaded in onResume. From two sends on, an image captcha is shown whose URL ends in
 * authUuid, and that id goes along with the next code request. Both login paths save the user
 * info, try IM login every 3 seconds until it succeeds or eleven attempts pass, then open
 * MainActivity and finish. A WeChat auth result reaches this screen as an EventBus MessageEvent,
 * so initViews must register the bus and create the WeChat api before wechatLogin can work.
 */
package com.belvonix.cloudpc.view.activity.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.LogUtils
import com.huawei.android.hms.agent.HMSAgent
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.common.PackageConfig
import com.belvonix.cloudpc.entity.ResponseWrapper
import com.belvonix.cloudpc.entity.UserInfoResponse
import com.belvonix.cloudpc.entity.MessageEvent
import com.belvonix.cloudpc.injection.net.Api
import com.belvonix.cloudpc.receiver.PushManager
import com.belvonix.cloudpc.utils.CountTimerUtils
import com.belvonix.cloudpc.utils.FormValidator
import com.belvonix.cloudpc.utils.ImageLoader2
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.RemoteLog
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.utils.StatusBarUtils
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.MainActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.utils.IMFunc
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.LifecycleTransformer
import com.umeng.socialize.UMShareAPI
import com.xiaomi.mipush.sdk.MiPushClient

import app.ui.support.DebounceClick
import app.ui.support.LoginAndLogoutDispatcher
import app.ui.support.ActivityComponent
import app.ui.support.LoginContract2
import app.ui.support.KeyMapDetailView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own TextWatcher and focus listener for the phone, password and SMS fields,
 * so one set of callbacks serves all three.
 */
class LoginActivity : BaseCompatActivity<LoginContract2>(), KeyMapDetailView, TextWatcher, View.OnFocusChangeListener {
    @BindView(R.id.edit_phone)
    lateinit var mEditPhone: EditText

    @BindView(R.id.edit_password)
    lateinit var mEditPassword: EditText
    @BindView(R.id.tv_login)
    lateinit var mTvLogin: TextView
    @BindView(R.id.tv_sms)
    lateinit var mTvSms: TextView
    @BindView(R.id.edit_sms)
    lateinit var mEdSms: EditText

    @BindView(R.id.ll_auth_code)
    lateinit var mLlAuthCode: LinearLayout
    @BindView(R.id.view_auth_line)
    lateinit var mViewAuthLine: View
    @BindView(R.id.ed_img_auth)
    lateinit var mEdImgAuth: EditText
    @BindView(R.id.img_auth)
    lateinit var mImgAuth: ImageView
    @BindView(R.id.img_wechat)
    lateinit var mImgWechat: ImageView
    @BindView(R.id.view_line3)
    lateinit var  mViewLine3: View
    @BindView(R.id.view_line2)
    lateinit var  mViewLine2: View
    /**
     * Created in initViews on the SMS button for 60000 ms in 1000 ms steps; it is started only by
     * onSmsCodeSent and cancelled in onDestroy.
     */
    private var countTimer: CountTimerUtils? = null

    /**
     * One handler serves every listed view; ll_protocol has an empty branch, so tapping it does
     * nothing here.
     */
    @DebounceClick
    @OnClick(R.id.tv_login, R.id.tv_sms, R.id.tv_pa, R.id.tv_ua, R.id.img_wechat,
            R.id.img_close, R.id.tv_forgot_password, R.id.tv_register,
            R.id.ll_protocol, R.id.img_auth)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_login -> login()
            R.id.tv_sms -> requestSmsCode()
            R.id.img_wechat -> //点击微信登录
                wechatLogin()
            R.id.img_close -> onBackPressed()
            R.id.tv_register -> RegisterActivity.start(this@LoginActivity)
            R.id.tv_forgot_password -> FindPassWordActivity.start(this@LoginActivity)
            R.id.tv_pa -> //隐私协议
                WebViewActivity.start(this@LoginActivity, AppPreferences.instance.paUrl, "隐私权声明")
            R.id.tv_ua -> //用户协议
                WebViewActivity.start(this@LoginActivity, AppPreferences.instance.uaUrl, "云途服务条款")
            R.id.ll_protocol -> {
            }
            // A fresh UUID gives a new image URL, so loadUncached fetches a new picture;
            // requestSmsCode sends this same authUuid with the typed code.
            R.id.img_auth -> {
                authUuid = UUID.randomUUID().toString()
                ImageLoader2.loadUncached(BaseApplication.mComponent.context, Api.AUTH_PIC + authUuid, mImgAuth!!)
            }
        }
    }

    /**
     * Number of successful SMS sends; at 2 or more the captcha is required. authUuid stays null
     * until a captcha image is first requested.
     */
    private var authCount: Int = 0
    private var authUuid: String? = null

    //请求短信验证码
    private fun requestSmsCode() {
        // Captcha gate: once two codes were sent and the captcha box is empty, no request is made.
        // Example: authCount 2, empty box, so the row is shown, an image loads if none has an id
        // yet, and the method returns after the toast.
        if (authCount >= 2 && TextUtils.isEmpty(mEdImgAuth.text.toString())) {
            // 仅在还没有图形验证码标识时重新生成
            if (authUuid == null || authUuid!!.isEmpty()) {
                authUuid = UUID.randomUUID().toString()
                ImageLoader2.loadUncached(BaseApplication.mComponent.context, Api.AUTH_PIC + authUuid, mImgAuth!!)
            }
            if (mLlAuthCode!!.visibility == View.GONE) {
                mLlAuthCode!!.visibility = View.VISIBLE
                mViewAuthLine.visibility = View.VISIBLE
            }
            ThreadToast.showLongToast("请输入图形验证码")
            return
        }
        // The phone must be non-empty, exactly 11 characters and accepted by FormValidator before
        // any request.
        if (TextUtils.isEmpty(mEditPhone.text.toString()) || mEditPhone.length() != 11 || !FormValidator.isValidPhone(mEditPhone.text.toString())) {
            ThreadToast.showLongToast("请输入正确的手机号")
            return
        }
        // With authCount 1 this sends "Y" and an empty id; with authCount 2 it sends "N" and the
        // current authUuid alongside the typed captcha.
        presenter.requestSmsCode(mEditPhone.text.toString(), mEdImgAuth.text.toString(), if(authCount >= 2) "N" else "Y",
                if(authCount >= 2) authUuid!! else "")
    }

    /**
     * Does nothing without a stored token; otherwise registers PushManager and, on Huawei devices,
     * connects HMS and asks for a push token, only logging the result codes. It is called after
     * HMSAgent.init in the IM success callbacks.
     */
    private fun initPush() {

        if (AppPreferences.instance.hasToken()) {
            PushManager.getInstance().register()

            if (IMFunc.isBrandHuawei()) {
                HMSAgent.connect(this) { code -> Log.i(TAG, "huawei push HMS connect end:$code") }
                HMSAgent.Push.getToken { code -> Log.i(TAG, "huawei push get token result code: $code") }
            }
        }
    }

    /**
     * Only the phone is checked here; the SMS code is passed as typed, and onTextChanged keeps the
     * button disabled until it has at least 4 characters.
     */
    private fun login() {
        if (TextUtils.isEmpty(mEditPhone.text.toString()) || mEditPhone.text.toString().length != 11 || !FormValidator.isValidPhone(mEditPhone.text.toString())) {
            ThreadToast.showLongToast("请输入正确的手机号")
            return
        }

        presenter.loginWithSms(mEditPhone.text.toString(), mEdSms.getText().toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber registers
     * twice.
     */
    override fun initViews() {
        StatusBarUtils.setStatusBarStyle(this, true, false, 0)
        mEditPhone.addTextChangedListener(this)
        mEditPassword.addTextChangedListener(this)
        mEditPhone.onFocusChangeListener = this
        mEditPassword.onFocusChangeListener = this
        countTimer = CountTimerUtils(mTvSms, 60000, 1000, true)
        mEdSms.addTextChangedListener(this)
        mEdSms.onFocusChangeListener = this
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        if (!EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Set in initViews; calling wechatLogin before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: IWXAPI
    /**
     * Returns nothing to the caller; this screen gets no direct result, and onEventMainThred is
     * where a MessageEvent's message is passed to presenter.wechatLogin.
     */
    fun wechatLogin() {
        if (!api.isWXAppInstalled) {
            ThreadToast.showLongToast("您还未安装微信客户端!")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    /**
     * Passes every activity result on to UMShareAPI so its pending callbacks receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this@LoginActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    /**
     * Runs for all three watched fields, but only phone and SMS length count. Example: an 11-digit
     * phone with SMS "123" leaves the button disabled; "1234" enables it.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        mTvLogin!!.isEnabled = (mEditPhone!!.text.toString().length == 11
                && mEdSms!!.text.toString().length >= 4)
    }

    override fun afterTextChanged(editable: Editable) {}

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Resets and stores authCount as 0 first. An empty phone means the account has no bound phone:
     * BindPhoneActivity opens with the unionId, nothing is saved and this screen stays open.
     */
    override fun onWechatLoginSuccess(responseWrapperWechat: UserInfoResponse) { //微信登录返回,登录成功
        LogUtils.dTag(PackageConfig.appPackage, "LoginActivity wechatLoginSuccess")
        authCount = 0
        PreferenceUtils.putInt(BaseApplication.mComponent.context, "IMG_AUTH_COUNT_KEY", authCount)
        if (responseWrapperWechat.data.phone.length == 0) { //没绑定手机
            BindPhoneActivity.start(this@LoginActivity, responseWrapperWechat.data.unionId)
        } else {
            // 登录IM
            mImLoginSubscribe = Observable.interval(0, 3000, TimeUnit.MILLISECONDS).filter {//次数限制
                var ret : Boolean = it <= 10
                if (it > 10) {
                    mImLoginSubscribe.dispose()
                }
                RemoteLog.logRemote("请求登录IM" + it);
                ret
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({//执行操作
                // The IM user id is the memberId as a string, signed in with the imToken from the
                // same response.
                val timpushId:String = "" + responseWrapperWechat.data.memberId.toString()
                TIMManager.getInstance().login(timpushId, responseWrapperWechat.data.imToken, object : TIMCallBack {
                    // A failure only logs; the next tick tries again.
                    override fun onError(i: Int, desc: String) {
                        RemoteLog.logRemote("登录IM失败,正在重新连接");
                    }

                    override fun onSuccess() {
                        // Once IM login works, vendor push is set up: Xiaomi registers MiPush,
                        // Huawei inits HMS and then calls initPush, which needs the saved token.
                        if (IMFunc.isBrandXiaoMi()) {
                            MiPushClient.registerPush(BaseApplication.mComponent.application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                        } else if (IMFunc.isBrandHuawei()) {
                            HMSAgent.init(BaseApplication.mComponent.application)
                            initPush()
                        }

                        RemoteLog.logRemote("登录IM成功")
                        // Disposing on success stops further ticks, so a later tick cannot log in
                        // again.
                        mImLoginSubscribe.dispose()
                    }
                }
                )
            }, { it.printStackTrace() })

            // The retry stream keeps running after finish() below, until IM login succeeds or the
            // tick limit is reached.
            AppPreferences.instance.saveUserInfo(
                    responseWrapperWechat.data.token,
                    responseWrapperWechat.data.imToken,
                    responseWrapperWechat.data.phone,
                    responseWrapperWechat.data.memberId,
                    responseWrapperWechat.data.registerFrom,
                    responseWrapperWechat.data.showAd,
                    responseWrapperWechat.data.headImg,//微信相关
                    responseWrapperWechat.data.nickName,
                    responseWrapperWechat.data.unionId,
                    responseWrapperWechat.data.isVip)
            ThreadToast.showLongToast("登录成功")
            MainActivity.navigator.start(this@LoginActivity)
            LoginAndLogoutDispatcher.getInstance().dispatchLogin()
            presenter.loginComplete()
            finish()
        }
    }

    /**
     * Same steps as the WeChat path except there is no phone-binding check and the user info is
     * saved before IM retries start.
     */
    override fun onLoginSuccess(response: ResponseWrapper) { //登录成功
        authCount = 0
        PreferenceUtils.putInt(BaseApplication.mComponent.context, "IMG_AUTH_COUNT_KEY", authCount)
        AppPreferences.instance.saveUserInfo(
                response.data.token,
                response.data.imToken,
                response.data.phone,
                response.data.memberId,
                response.data.registerFrom,
                response.data.showAd,
                response.data.headImg,//微信相关
                response.data.nickName,
                response.data.unionId,
                response.data.isVip)

        //登录IM
        mImLoginSubscribe = Observable.interval(0, 3000, TimeUnit.MILLISECONDS).filter {//次数限制
            // Same 11-attempt limit as the WeChat path: ticks 0 to 10 pass, tick 11 disposes.
            var ret : Boolean = it <= 10
            if (it > 10) {
                mImLoginSubscribe.dispose()
            }
            RemoteLog.logRemote("请求登录IM：当前次数" + it);
            ret
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({//执行操作
            val timpushId:String = "" + response.data.memberId.toString()
            // Each tick issues a new login call; onError only logs and waits for the next tick.
            TIMManager.getInstance().login(timpushId, response.data.imToken, object : TIMCallBack {
                override fun onError(i: Int, desc: String) {
                    RemoteLog.logRemote("登录IM失败,正在重新连接");
                }

                override fun onSuccess() {
                    if (IMFunc.isBrandXiaoMi()) {
                        MiPushClient.registerPush(BaseApplication.mComponent.application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                    } else if (IMFunc.isBrandHuawei()) {
                        HMSAgent.init(BaseApplication.mComponent.application)
                        initPush()
                    }

                    RemoteLog.logRemote("登录IM成功")
                    mImLoginSubscribe.dispose()
                }
            }
            )
        }, { it.printStackTrace() })

        ThreadToast.showLongToast("登录成功")
        MainActivity.navigator.start(this@LoginActivity)
        LoginAndLogoutDispatcher.getInstance().dispatchLogin()
        presenter.loginComplete()
        finish()
    }

    /**
     * Called after a successful send: starts the 60 s countdown and stores the raised count, so
     * after the second send the next request needs a captcha.
     */
    override fun onSmsCodeSent() {//一次请求成功
        countTimer!!.start()
        ThreadToast.showLongToast("获取验证码成功")
        authCount++
        PreferenceUtils.putInt(BaseApplication.mComponent.context, "IMG_AUTH_COUNT_KEY", authCount)
    }

    /**
     * Assigned by either login success path; both IM callbacks and the filter dispose it.
     */
    lateinit var mImLoginSubscribe : Disposable

    /**
     * Reading the count back here keeps the captcha rule in force after the screen is recreated.
     * At 2 or more the row is shown and a new image with a new authUuid is loaded on every resume.
     */
    override fun onResume() {
        super.onResume()
        authCount = PreferenceUtils.getInt(BaseApplication.mComponent.context, "IMG_AUTH_COUNT_KEY")
        if (authCount >= 2) {
            mLlAuthCode.visibility = View.VISIBLE
            mViewAuthLine.visibility = View.VISIBLE
            authUuid = UUID.randomUUID().toString()
            ImageLoader2.loadUncached(BaseApplication.mComponent.context, Api.AUTH_PIC + authUuid, mImgAuth!!)
        }
    }

    /**
     * Supplies the lifecycle binding for the presenter's Rx streams.
     */
    public override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    /**
     * Without a stored "phone" preference, back opens MainActivity before finishing; with one it
     * only finishes.
     */
    override fun onBackPressed() {
        if (TextUtils.isEmpty(PreferenceUtils.getString(BaseApplication.mComponent.context, "phone"))) {
            MainActivity.navigator.start(this)
            finish()
        } else {
            finish()
        }
    }

    /**
     * EventBus主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThred(event: MessageEvent) {
        LogUtils.dTag(PackageConfig.appPackage, "msg=" + event.message)
        // Forwards only while no token is stored, so an event arriving after login is ignored.
        if (!AppPreferences.instance.hasToken()) {
            presenter.wechatLogin(event.message)
        }
    }

    /**
     * Stops the countdown and unregisters from EventBus; the isRegistered check avoids
     * unregistering a subscriber that is not registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countTimer != null) {
            countTimer!!.cancel()
        }
        if (EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Gaining focus on an empty field colours its underline and plays the line animation;
     * otherwise the line is primary when the field has text and grey when empty. The password
     * field has no branch, so its focus changes do nothing.
     */
    override fun onFocusChange(view: View, b: Boolean) {
        when (view.id) {
            R.id.edit_phone -> {
                if (b) {
                    if (mEditPhone!!.text.toString().length == 0) {
                        mViewLine2.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
                        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line)
                        mViewLine2.startAnimation(anim)
                        return
                    }
                }
                if (mEditPhone!!.text.toString().length > 0) {
                    mViewLine2.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
                } else {
                    mViewLine2.setBackgroundColor(resources.getColor(R.color.greyDC))
                }
            }
            R.id.edit_sms -> {
                if (b) {
                    if (mEdSms.text.toString().length == 0) {
                        mViewLine3.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
                        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line)
                        mViewLine3.startAnimation(anim)
                        return
                    }
                }
                if (mEdSms.text.toString().length > 0) {
                    mViewLine3.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
                } else {
                    mViewLine3.setBackgroundColor(resources.getColor(R.color.greyDC))
                }
            }
        }
    }

    /**
     * start opens the screen with a plain intent; launch is an alias, and navigator returns this
     * companion so callers can write LoginActivity.navigator.start(context).
     */
    companion object {

        private val TAG = LoginActivity::class.java.name

        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }

        fun launch(context: Context) = start(context)

        val navigator get() = this
    }
}
