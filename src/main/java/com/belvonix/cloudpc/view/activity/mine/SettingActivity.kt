/*
 * Shows the signed-in user's account details and handles WeChat binding and logout. initViews
 * reads the cached profile from AppPreferences, sets up the WeChat API and subscribes to EventBus.
 * A bind tap sends a WeChat auth request, and a MessageEvent received on the main thread is passed
 * to the presenter's bindWechat. The HomeView callbacks then either save the returned profile and
 * redraw the views, or show a refusal dialog. Logout goes through a confirmation dialog to
 * presenter.logout, and onLogOutSuccess clears local state and returns to LoginActivity.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.LogUtils
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.App
import com.belvonix.cloudpc.entity.BaseResponse
import com.belvonix.cloudpc.entity.MessageEvent
import com.belvonix.cloudpc.entity.UserInfoResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.CustomDialogUtils
import com.belvonix.cloudpc.utils.ImageLoader2
import com.belvonix.cloudpc.utils.PhoneFormatter
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.view.activity.account.LoginActivity
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.widget.dialog.DialogButton
import com.belvonix.cloudpc.widget.dialog.DialogButtonListener
import com.belvonix.cloudpc.widget.dialog.SimpleDialog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.LifecycleTransformer

import de.hdodenhof.circleimageview.CircleImageView

import app.ui.support.DebounceClick
import app.ui.support.ActivityComponent
import app.ui.support.LoginAndLogoutDispatcher
import app.ui.support.HomeView
import app.ui.support.LoginContract
import app.ui.support.WechatBindDispatcher

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is typed by LoginContract, and the screen implements HomeView so that bind and
 * logout results come back through the overridden callbacks below.
 */
class SettingActivity : BaseCompatActivity<LoginContract>(), HomeView {
    /**
     * Stays null until initViews runs; bindWechat dereferences it with !!, so it must not be
     * called before initViews.
     */
    private var wxApi: IWXAPI? = null
    @BindView(R.id.iv_bind_wechat)
    lateinit var mBindWechat: ImageView

    @BindView(R.id.img_head)
    lateinit var mImgHead: CircleImageView

    @BindView(R.id.tv_nick_name)
    lateinit var mNickName: TextView

    @BindView(R.id.tv_phone)
    lateinit var mPhone: TextView

    @BindView(R.id.tv_bind_wechat)
    lateinit var mTVBindWechat: TextView

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        mTvTitle.text = "账户信息"
        mToolbar.setNavigationOnClickListener {
            finish()
        }
        // The app is registered right after creation so that later sendReq calls on this instance
        // have an app id behind them.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A non-empty unionId counts as already bound, and the bind text is disabled so it cannot
        // start another bind.
        if (AppPreferences.unionId.isNotEmpty()) {
            mBindWechat.visibility = View.GONE
            mTVBindWechat.text = "已绑定"
            mTVBindWechat.isEnabled = false
        } else {
            mBindWechat.visibility = View.VISIBLE
            mTVBindWechat.text = "去绑定"
            mTVBindWechat.isEnabled = true
        }

        if (AppPreferences.headImg.isEmpty()) {
            mImgHead.setImageResource(R.mipmap.ic_img_head)
        } else {
            val headImg = AppPreferences.headImg
            ImageLoader2.loadUncached(this, headImg, mImgHead)
        }
        // An empty nickname falls back to a fixed default label rather than showing a blank.
        mNickName.text = if (AppPreferences.nickName.isEmpty()) "星海小站" else AppPreferences.nickName
        mPhone.text = PhoneFormatter.format(AppPreferences.phone)
    }

    private fun bindWechat() {
        // Without the WeChat client there is nothing to send the auth request to, so the method
        // stops after a toast.
        if (!wxApi!!.isWXAppInstalled) {
            ThreadToast.showLongToast("您还未安装微信客户端!")
            return
        }
        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks WeChat for user-info permission rather than only a silent
        // login.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wxApi!!.sendReq(req)
    }

    @OnClick(R.id.tv_bind_wechat, R.id.tv_login_out)
    @DebounceClick
    fun onViewClicked(view: View) {
        when (view!!.id) {
            R.id.tv_bind_wechat -> bindWechat()
            R.id.tv_login_out -> {
                showLoginOutDialog()
            }
        }

    }

    /**
     * Kept as a field so the cancel button and onDestroy can dismiss the same dialog instance.
     */
    private var dialog: CustomDialogUtils? = null

    private fun showLoginOutDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_login_out, null)
        val builder = CustomDialogUtils.Builder(this)

        val confirmButton = view.findViewById<TextView>(R.id.tv_confirm)
        val cancelButton = view.findViewById<TextView>(R.id.tv_cancel)
        // Confirm does not dismiss the dialog itself; after a successful logout the activity
        // finishes, and onDestroy dismisses it.
        confirmButton.setOnClickListener {
            presenter.logout()
        }
        cancelButton.setOnClickListener {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        // The dialog is not cancelable, so only its own buttons are meant to close it.
        builder.setCancelable(false)
        builder.setContentView(view)
        builder.setTheme(R.style.dialog)
        dialog = builder.build()
        dialog!!.show()
    }

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * Preferences are cleared first, then the IM logout runs asynchronously; its success only
     * shows a toast and its errors are ignored, so navigation to LoginActivity, the logout
     * dispatch and finish run without waiting for it.
     */
    override fun onLogOutSuccess() {
        AppPreferences.clearUserInfo()
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                ThreadToast.showLongToast("退出登录成功!")
            }

            override fun onError(code: Int, msg: String) {
            }

        })
        LoginActivity.launch(this@SettingActivity)
        LoginAndLogoutDispatcher.getInstance().dispatchLogout()
        finish()
    }

    /**
     * Uses RxLifecycle's bindToLifecycle so that presenter requests are tied to this activity's
     * lifecycle.
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> = bindToLifecycle<Any>()


    /**
     * Every profile field in the response is stored, including the token and IM token, then the
     * views are redrawn the same way initViews does. The phone number is not in the response, so
     * the stored value is shown.
     */
    override fun onWechatBound(entity: UserInfoResponse) {
        LogUtils.dTag(App.TAG, entity)
        mBindWechat.visibility = View.GONE
        mTVBindWechat.text = "已绑定"
        mTVBindWechat.isEnabled = false
        AppPreferences.headImg = entity.data.headImg
        AppPreferences.nickName = entity.data.nickName
        AppPreferences.unionId = entity.data.unionId
        AppPreferences.token = entity.data.token
        AppPreferences.imToken = entity.data.imToken
        AppPreferences.memberId = entity.data.memberId
        AppPreferences.registerFrom = entity.data.registerFrom
        // Other registered views are told about the new binding after the preferences are written,
        // so they can read the updated values.
        WechatBindDispatcher.getInstance().notifyViews()
        if (AppPreferences.headImg.isEmpty()) {
            mImgHead.setImageResource(R.mipmap.ic_img_head)
        } else {
            val headImg = AppPreferences.headImg
            ImageLoader2.loadUncached(this, headImg, mImgHead)
        }
        mNickName.text = if (AppPreferences.nickName.isEmpty()) "星海小站" else AppPreferences.nickName
        mPhone.text = PhoneFormatter.format(AppPreferences.phone)
    }

    override fun onBindRefused(entity: BaseResponse) {
        // The dialog's button listener is empty, so pressing its button has no extra effect here.
        val dialog = SimpleDialog(this, "该微信已被绑定，不能重复绑定", "确定", "绑定失败", object : DialogButtonListener {
            override fun onButtonClick(button: DialogButton) {
            }

        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a dialog that is still showing avoids leaking its window after the activity
        // is destroyed.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThred(event: MessageEvent) {
        // the WeChat auth code is a credential, so only its arrival is logged
        LogUtils.dTag(App.TAG, "code received")
        // Binding needs an existing session, so without a stored token the event's message is
        // dropped.
        if (AppPreferences.hasToken()) {
            presenter.bindWechat(event.message)
        }
    }
}
