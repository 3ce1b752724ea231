/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code, a password and,
 * sometimes, an image code. The presenter makes the requests and calls back onSmsSent or
 * onRegisterSuccess. Every text field shares this activity as text watcher and focus listener:
 * text changes decide whether the register button is enabled, and focus changes restyle the
 * underline beneath the field. A count of successful SMS sends is kept in preferences under
 * IMG_AUTH_COUNT_KEY. When it reaches 2, the screen reveals an image-code row, and the SMS request
 * carries the image code and its id. onResume reads the count, and sending, going back and
 * registering write it.
 */
package com.belvonix.cloudpc.view.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.LoginResult;
import com.belvonix.cloudpc.injection.net.Api;
import com.belvonix.cloudpc.utils.CountTimerUtils;
import com.belvonix.cloudpc.utils.DateUtils;
import com.belvonix.cloudpc.utils.FormValidator;
import com.belvonix.cloudpc.utils.ImageLoader2;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.utils.StatusBarUtils;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.belvonix.cloudpc.view.base.MainActivity;
import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.support.ActivityComponent;
import app.ui.support.DebounceClick;
import app.ui.support.InfoView;
import app.ui.support.RegisterView;

import java.util.UUID;

public class RegisterActivity extends BaseCompatActivity<InfoView> implements RegisterView, TextWatcher, View.OnFocusChangeListener {


    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.edit_sms)
    EditText mEditSms;
    @BindView(R.id.edit_password)
    EditText mEditPassword;
    @BindView(R.id.tv_sms)
    TextView mTvSms;
    @BindView(R.id.img_auth)
    ImageView mImgAuth;
    @BindView(R.id.ll_auth_code)
    LinearLayout mLlAuthCode;
    @BindView(R.id.ed_img_auth)
    EditText mEdImgAuth;
    @BindView(R.id.view_line2)
    View mViewLine2;
    @BindView(R.id.view_line3)
    View mViewLine3;
    @BindView(R.id.view_auth_line)
    View mViewAuthLine;
    @BindView(R.id.view_line4)
    View mViewLine4;
    @BindView(R.id.view_line5)
    View mViewLine5;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    /**
     * Random id appended to Api.AUTH_PIC to fetch the image-code picture. A new id is made each
     * time the picture reloads, and onSmsClicked sends the current id with the typed code, so both
     * refer to the same picture.
     */
    private String authUuid;
    private CountTimerUtils countTimer;
    /**
     * Successful SMS sends, persisted so that it survives leaving the screen. onSmsSent increments
     * it and onRegisterSuccess resets it to 0. At 2 or more, onSmsClicked requires the image code,
     * while the button gate in onTextChanged requires it only above 2.
     */
    private int authCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(this, true, false, 0);
        // The countdown is attached to the SMS button text and is started only by onSmsSent, after
        // the server has accepted a send.
        countTimer = new CountTimerUtils(mTvSms, 60000, 1000, true);
        // All four inputs report to this activity, so onTextChanged re-checks the whole form
        // whichever field changed.
        bindListeners();
    }

    private void bindListeners() {
        mEditPhone.setOnFocusChangeListener(this);
        mEditPhone.addTextChangedListener(this);

        mEdImgAuth.setOnFocusChangeListener(this);
        mEdImgAuth.addTextChangedListener(this);

        mEditSms.setOnFocusChangeListener(this);
        mEditSms.addTextChangedListener(this);

        mEditPassword.setOnFocusChangeListener(this);
        mEditPassword.addTextChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Saves the count before closing, so the next visit still asks for the image code. The
        // activity closes through finish without calling the superclass method.
        PreferenceUtils.putInt(BaseApplication.appComponent.getTopActivity(), "IMG_AUTH_COUNT_KEY", authCount);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countTimer is assigned only in initViews, and the null check covers a destroy that
        // arrives before that.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isValid = false;
        // Checks lengths only; format checks wait for the click. Example: with authCount 3, an
        // 11-character phone, an 8-character password, a 6-character SMS code and a 3-character
        // image code, the last test fails and the button stays disabled. With authCount 2, the
        // image code is not tested here at all.
        isValid = (mEditPhone.getText().toString().length() == 11) &&
                mEditPassword.getText().toString().length() >= 6 &&
                mEditSms.getText().toString().length() >= 4 && (!(authCount > 2) || mEdImgAuth.getText().toString().length() >= 4);
        if (isValid) {
            mTvRegister.setEnabled(true);
        } else {
            mTvRegister.setEnabled(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each input has its own underline: phone uses mViewLine2, image code mViewLine3, SMS code
        // mViewLine4 and password mViewLine5.
        switch (v.getId()) {
            case R.id.edit_phone:
                // Focus on an empty field highlights its underline and animates it. A field with
                // text stays highlighted whether or not it has focus. An empty field that loses
                // focus turns back to grey.
                if(hasFocus && mEditPhone.getText().toString().length() == 0){
                    mViewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine2.startAnimation(animation);
                }else if(mEditPhone.getText().toString().length() > 0){
                    mViewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
                }else {
                    mViewLine2.setBackgroundColor(getResources().getColor(R.color.greyDC));
                }
                break;
            case R.id.ed_img_auth:
                if(hasFocus && mEdImgAuth.getText().toString().length() == 0){
                    mViewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine3.startAnimation(animation);
                }else if(mEdImgAuth.getText().toString().length() > 0){
                    mViewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
                }else {
                    mViewLine3.setBackgroundColor(getResources().getColor(R.color.greyDC));
                }
                break;
            case R.id.edit_sms:
                if(hasFocus && mEditSms.getText().toString().length() == 0){
                    mViewLine4.setBackgroundColor(getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine4.startAnimation(animation);
                }else if(mEditSms.getText().toString().length() > 0){
                    mViewLine4.setBackgroundColor(getResources().getColor(R.color.yellow));
                }else {
                    mViewLine4.setBackgroundColor(getResources().getColor(R.color.greyDC));
                }
                break;
            case R.id.edit_password:
                if(hasFocus && mEditPassword.getText().toString().length() == 0){
                    mViewLine5.setBackgroundColor(getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine5.startAnimation(animation);
                }else if(mEditPassword.getText().toString().length() > 0){
                    mViewLine5.setBackgroundColor(getResources().getColor(R.color.yellow));
                }else {
                    mViewLine5.setBackgroundColor(getResources().getColor(R.color.greyDC));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so sends counted on an earlier visit still apply.
        authCount = PreferenceUtils.getInt(BaseApplication.appComponent.getTopActivity(), "IMG_AUTH_COUNT_KEY");
        // From 2 sends on, the hidden image-code row and its lines are shown, and a picture loads
        // under a fresh id. Each return to the screen therefore shows a new picture.
        if (authCount >= 2) {
            mViewLine2.setVisibility(View.VISIBLE);
            mLlAuthCode.setVisibility(View.VISIBLE);
            mViewAuthLine.setVisibility(View.VISIBLE);
            mViewLine3.setVisibility(View.VISIBLE);
            authUuid = UUID.randomUUID().toString();
            ImageLoader2.loadUncached(BaseApplication.appComponent.getTopActivity(), Api.AUTH_PIC + authUuid, mImgAuth);
        }
    }

    /**
     * Launches this screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }

    @Override
    public void onSmsSent() {
        // The countdown on the SMS button starts, and the count is raised and saved. For example,
        // a second success moves it from 1 to 2, so the next SMS tap or resume requires the image
        // code.
        countTimer.start();
        ThreadToast.showLongToast("获取验证码成功");
        authCount += 1;
        PreferenceUtils.putInt(BaseApplication.appComponent.getTopActivity(), "IMG_AUTH_COUNT_KEY", authCount);
    }

    @Override
    public void onRegisterSuccess(LoginResult loginResult) {
        // A successful sign-up clears the send count. It stores the token and phone from the
        // response, then opens the main screen and closes this one.
        authCount = 0;
        ThreadToast.showLongToast("注册成功");
        PreferenceUtils.putString(BaseApplication.appComponent.getTopActivity(),"token",loginResult.getData().getToken());
        PreferenceUtils.putString(BaseApplication.appComponent.getTopActivity(),"phone",loginResult.getData().getPhone());

        PreferenceUtils.putInt(BaseApplication.appComponent.getTopActivity(), "IMG_AUTH_COUNT_KEY", authCount);

        MainActivity.Companion.start(this);

        finish();
    }

    @DebounceClick
    @OnClick({R.id.tv_sms, R.id.img_auth, R.id.tv_register, R.id.ll_protocol, R.id.img_back})
    public void onViewClicked(View view) {
        // Dispatches by view id. Tapping the image makes a new id and reloads the picture, so a
        // hard-to-read code can be replaced.
        switch (view.getId()) {
            case R.id.tv_sms:
                onSmsClicked();
                break;
            case R.id.img_auth:
                authUuid = UUID.randomUUID().toString();
                ImageLoader2.loadUncached(BaseApplication.appComponent.getTopActivity(), Api.AUTH_PIC + authUuid, mImgAuth);
                break;
            case R.id.tv_register:
                onRegisterClicked();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    private void onSmsClicked() {
        // authUuid is set only in onResume or by tapping the image. If the count reached 2 during
        // this visit, it can still be null here, so a picture is loaded first.
        if (authCount >= 2) {
            if (authUuid == null || TextUtils.isEmpty(authUuid)) {
                authUuid = UUID.randomUUID().toString();
                ImageLoader2.loadUncached(BaseApplication.appComponent.getTopActivity(), Api.AUTH_PIC + authUuid, mImgAuth);
            }
        }
        // When the image code is required but empty, the hidden row is revealed, a toast is shown
        // and no request is made.
        if ((authCount >= 2) && TextUtils.isEmpty(mEdImgAuth.getText().toString())) {
            if (mLlAuthCode.getVisibility() == View.GONE) {
                mViewLine2.setVisibility(View.VISIBLE);
                mLlAuthCode.setVisibility(View.VISIBLE);
                mViewAuthLine.setVisibility(View.VISIBLE);
                mViewLine3.setVisibility(View.VISIBLE);
            }
            ThreadToast.showLongToast("请输入图形验证码");
            return;
        }

        // The phone must be non-empty, exactly 11 characters and accepted by FormValidator. The
        // first check that fails stops the send.
        if (TextUtils.isEmpty(mEditPhone.getText().toString()) || mEditPhone.length() != 11 || !FormValidator.isValidPhone(mEditPhone.getText().toString())) {
            ThreadToast.showLongToast("请输入正确的手机号");
            return;
        }
        // The typed image code is always passed. Once the count is at least 2, the flag is N and
        // the id is authUuid; below that, the flag is Y and the id is empty.
        presenter.sendSmsCode(mEditPhone.getText().toString(), mEdImgAuth.getText().toString(), (authCount >= 2)?"N":"Y", (authCount >= 2)?authUuid:"");

    }

    private void onRegisterClicked() {
        // Checks run in this order: terms checkbox, phone, password. Each failure shows a toast
        // and returns. The SMS code is checked only by the length gate in onTextChanged.
        if(!mCheckBox.isChecked()){
            ThreadToast.showLongToast("请确认勾选服务条款");
            return;
        }
        if (TextUtils.isEmpty(mEditPhone.getText().toString()) || mEditPhone.length() != 11 || !FormValidator.isValidPhone(mEditPhone.getText().toString())) {
            ThreadToast.showLongToast("请输入正确的手机号");
            return;
        }
        if(!FormValidator.isValidPassword(mEditPassword.getText().toString())){
            ThreadToast.showLongToast("密码由数字、字母组合不能小于6位!");
            return;
        }
        String channelCode;
        // The device brand, lowercased, picks the channel code. One brand maps to HW and every
        // other brand to JG.
        switch (DateUtils.getBrand().toLowerCase()){
            case "huawei":
                channelCode = "HW";
                break;
            default:
                channelCode = "JG";
                break;
        }
        // The fourth argument is always an empty string. The image code and its id are not sent
        // with registration.
        presenter.register(mEditPhone.getText().toString(), mEditSms.getText().toString(), mEditPassword.getText().toString(),"", channelCode);

    }
}
