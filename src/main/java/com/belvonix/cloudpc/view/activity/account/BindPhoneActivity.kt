/*
 * Lets a user arriving with a unionId link a phone number to it. The phone and SMS fields share
 * one TextWatcher that enables the bind button, and taps on close, bind and SMS go through one
 * debounced handler to the presenter. The presenter answers with onCodeSent, which starts a
 * countdown on the SMS button, onLoginSuccess, which saves the returned user and opens the main
 * screen, or showError, which shows a dialog that closes the screen. The start helper supplies the
 * unionId extra that every bind request sends.
 */
package com.belvonix.cloudpc.view.activity.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.BaseResponse
import com.belvonix.cloudpc.entity.UserInfoResponse
import com.belvonix.cloudpc.utils.AppPreferences
import com.belvonix.cloudpc.utils.CountTimerUtils
import com.belvonix.cloudpc.utils.FormValidator
import com.belvonix.cloudpc.utils.StatusBarUtils
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.MainActivity
import com.belvonix.cloudpc.widget.dialog.DialogButton
import com.belvonix.cloudpc.widget.dialog.DialogButtonListener
import com.belvonix.cloudpc.widget.dialog.SimpleDialog
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityComponent
import app.ui.support.BindPhoneContract
import app.ui.support.BindPhoneView
import app.ui.support.DebounceClick
import app.ui.support.LoginAndLogoutDispatcher

class BindPhoneActivity : BaseCompatActivity<BindPhoneContract>(), BindPhoneView, TextWatcher {

    @BindView(R.id.img_close)
    lateinit var mImgClose: ImageView
    @BindView(R.id.edit_phone)
    lateinit var mEditPhone: EditText
    @BindView(R.id.edit_sms)
    lateinit var mEdSms: EditText
    @BindView(R.id.tv_bind)
    lateinit var mBindPhone: TextView
    @BindView(R.id.tv_sms)
    lateinit var mTvSms: TextView
    /**
     * Built in initViews, started by onCodeSent and cancelled in onDestroy, so a code callback is
     * expected only after initViews has run.
     */
    private var countTimer: CountTimerUtils? = null
    /**
     * Read from the "unionId" extra written by start and passed with !! on each bind request.
     */
    private var unionId: String? = null

    override fun injectComponent(activityComponent: ActivityComponent?) {
        activityComponent?.inject(this)
    }

    override fun showError(entity: BaseResponse) {
        // Any button in the dialog finishes the activity, so a failed bind ends this screen
        // instead of allowing another try here.
        SimpleDialog(this, entity.message, "确定", "绑定失败", object : DialogButtonListener {
            override fun onButtonClick(button: DialogButton) {
                finish()
            }
        }).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun onLoginSuccess(entity: UserInfoResponse) {
        // All ten fields come from entity.data and are saved before the main screen opens and the
        // login is dispatched.
        AppPreferences.saveUserInfo(
            entity.data.token,
            entity.data.imToken,
            entity.data.phone,
            entity.data.memberId,
            entity.data.registerFrom,
            entity.data.showAd,
            entity.data.headImg,
            entity.data.nickName,
            entity.data.unionId,
            entity.data.isVip
        )
        ToastUtils.showShort("绑定成功")
        MainActivity.start(this)
        LoginAndLogoutDispatcher.getInstance().dispatchLogin()
        finish()
    }

    override fun onCodeSent() {
        countTimer!!.start()
        ThreadToast.showLongToast("获取验证码成功")
    }

    override fun initViews() {
        StatusBarUtils.setStatusBarStyle(this, true, false, Color.TRANSPARENT)
        // 60000 ms in 1000 ms steps gives 60 ticks shown on mTvSms.
        countTimer = CountTimerUtils(mTvSms, 60000, 1000, true)
        unionId = intent.getStringExtra("unionId")
        // Both fields use this same watcher, so editing either one re-checks whether the bind
        // button is enabled.
        mEdSms.addTextChangedListener(this)
        mEditPhone.addTextChangedListener(this)
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    private fun handleViewClick(view: View) {
        when (view.id) {
            R.id.img_close -> finish()
            R.id.tv_bind -> bindPhone()
            R.id.tv_sms -> requestSmsCode()
        }
    }

    /**
     * All three views route to handleViewClick, which picks the action by view id.
     */
    @OnClick(R.id.img_close, R.id.tv_bind, R.id.tv_sms)
    @DebounceClick
    fun onViewClicked(view: View) {
        handleViewClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countTimer != null) {
            countTimer!!.cancel()
        }
    }

    /**
     * The phone must be non-empty, exactly 11 characters and accepted by FormValidator. Any
     * failure falls through to the same toast. The SMS code is sent as typed, and its length is
     * checked only when onTextChanged enables the button.
     */
    private fun bindPhone() {
        if (!TextUtils.isEmpty(mEditPhone.text.toString())) {
            if (mEditPhone.text.toString().length == 11) {
                if (FormValidator.isValidPhone(mEditPhone.text.toString())) {
                    presenter.bindPhone(
                        mEditPhone.text.toString(),
                        mEdSms.text.toString(),
                        unionId!!,
                        "2"
                    )
                    return
                }
            }
        }
        ThreadToast.showLongToast("请输入正确的手机号")
    }

    private fun requestSmsCode() {
        if (!TextUtils.isEmpty(mEditPhone.text.toString())) {
            // length() counts the same characters as text.toString().length in bindPhone, so both
            // checks accept the same numbers.
            if (mEditPhone.length() == 11) {
                if (FormValidator.isValidPhone(mEditPhone.text.toString())) {
                    presenter.requestSmsCode(mEditPhone.text.toString())
                    return
                }
            }
        }
        ThreadToast.showLongToast("请输入正确的手机号")
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
        // For example, an 11-character phone and the code "1234" enable the button, while a
        // 3-character code or a 10-character phone disables it.
        mBindPhone.isEnabled = mEditPhone.text.toString().length == 11 &&
                mEdSms.text.toString().length >= 4
    }

    override fun afterTextChanged(p0: Editable?) {

    }

    companion object {
        /**
         * Stores unionId under the key that initViews reads back.
         */
        fun start(context: Context, unionId: String) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra("unionId", unionId)
            context.startActivity(intent)
        }
    }
}
