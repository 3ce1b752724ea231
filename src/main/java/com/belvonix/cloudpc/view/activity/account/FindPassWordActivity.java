/*
 * Password-recovery screen where the user enters an 11-digit phone number, requests an SMS code,
 * types a new password twice and submits. The presenter does the requests and reports back through
 * onSmsCodeSent and onResetSuccess. smsSendCount is mirrored to preferences under
 * "find_auth_count" and reloaded in onResume. At two or more sends, an image captcha keyed by a
 * random UUID is shown and becomes required. One shared text and focus listener on the five inputs
 * enables the confirm button and colours each field's underline.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.injection.net.Api;
import com.belvonix.cloudpc.utils.CountTimerUtils;
import com.belvonix.cloudpc.utils.FormValidator;
import com.belvonix.cloudpc.utils.ImageLoader2;
import com.belvonix.cloudpc.utils.PreferenceUtils;
import com.belvonix.cloudpc.utils.StatusBarUtils;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.support.ActivityComponent;
import app.ui.support.DebounceClick;
import app.ui.support.FindPasswordPresenter;
import app.ui.support.FindPasswordView;

import java.util.UUID;

public class FindPassWordActivity
		extends BaseCompatActivity<FindPasswordPresenter>
		implements FindPasswordView, TextWatcher, View.OnFocusChangeListener {

	@BindView(R.id.edit_phone)
	EditText mEditPhone;
	@BindView(R.id.edit_sms)
	EditText mEditSms;
	@BindView(R.id.edit_password)
	EditText mEditPassword;
	@BindView(R.id.edit_confirm_password)
	EditText mEditConfirmPassword;
	@BindView(R.id.tv_confirm)
	TextView mTvConfirm;
	@BindView(R.id.view_line1)
	View mViewLine1;
	@BindView(R.id.view_line2)
	View mViewLine2;
	@BindView(R.id.view_line3)
	View mViewLine3;
	@BindView(R.id.view_line4)
	View mViewLine4;
	@BindView(R.id.fl_line)
	FrameLayout mFlLine;
	@BindView(R.id.ll_auth_code)
	LinearLayout mLlAuthCode;
	@BindView(R.id.img_auth)
	ImageView mImgAuth;
	@BindView(R.id.ed_img_auth)
	EditText mEdImgAuth;
	@BindView(R.id.tv_sms)
	TextView mTvSms;
	@BindView(R.id.view_line0)
	View mViewLine0;
	@BindView(R.id.scroll_view)
	NestedScrollView mScrollView;

	/**
	 * Random key for the captcha: the image is loaded from Api.AUTH_PIC plus this key, and the
	 * same key is sent with later SMS requests.
	 */
	private String authUuid;
	/**
	 * Number of SMS codes sent so far, kept across visits through preferences; at 2 or more the
	 * captcha step is required.
	 */
	private int smsSendCount;
	/**
	 * Drives the countdown on the SMS button; it is created in initViews and cancelled in
	 * onDestroy.
	 */
	private CountTimerUtils countTimer;

	@Override
	protected void initViews() {
		StatusBarUtils.setStatusBar(this, true, false, 0);
		// The arguments give a 60 * 1000 ms span with a 1000 ms interval on mTvSms, which is 60
		// ticks.
		countTimer = new CountTimerUtils(mTvSms, 60 * 1000, 1000, true);
		// This activity is the text and focus listener for every input, so the callbacks below
		// either recheck all fields or switch on the view id.
		registerListeners();
	}

	private void registerListeners() {
		mEditPhone.addTextChangedListener(this);
		mEditPhone.setOnFocusChangeListener(this);

		mEditSms.setOnFocusChangeListener(this);
		mEditSms.addTextChangedListener(this);

		mEditPassword.setOnFocusChangeListener(this);
		mEditPassword.addTextChangedListener(this);

		mEditConfirmPassword.setOnFocusChangeListener(this);
		mEditConfirmPassword.addTextChangedListener(this);

		mEdImgAuth.setOnFocusChangeListener(this);
		mEdImgAuth.addTextChangedListener(this);
	}

	/**
	 * 找回密码成功
	 */
	@Override
	public void onResetSuccess() {
		ThreadToast.showLongToast("密码找回成功");
		//清除验证次数
		smsSendCount = 0;
		// Writing the zeroed count back means onResume, which reads this key, will not show the
		// captcha on the next visit.
		PreferenceUtils.putInt(
				BaseApplication.appComponent.getTopActivity(), "find_auth_count", smsSendCount);
		finish();
	}

	/**
	 * 提交修改密码请求
	 */
	private void submitNewPassword() {
		// The phone must be non-empty, exactly 11 characters long and accepted by FormValidator.
		// For example, a 10-digit entry stops here with a toast.
		if (TextUtils.isEmpty(mEditPhone.getText().toString())
				|| mEditPhone.length() != 11
				|| !FormValidator.isPhoneNumber(mEditPhone.getText().toString())) {
			ThreadToast.showLongToast("请输入正确的手机号");
			return;
		}
		if (!FormValidator.isValidPassword(mEditPassword.getText().toString())) {
			ThreadToast.showLongToast("密码由数字、字母组合不能小于6位!");
			return;
		}
		if (!mEditPassword.getText().toString().equals(
				mEditConfirmPassword.getText().toString())) {
			ThreadToast.showLongToast("请确认密码输入是否一致!");
			return;
		}
		// The SMS code gets no check here beyond the four-character minimum that enables the
		// confirm button. The presenter receives phone, password and code in that order.
		presenter.resetPassword(mEditPhone.getText().toString(),
				mEditPassword.getText().toString(),
				mEditSms.getText().toString());
	}

	/**
	 * 请求短信验证码
	 */
	private void requestSmsCode() {
		//发送两次及以上时需要图形验证码
		if (smsSendCount >= 2) {
			// A key is created only when none exists. This covers the count reaching 2 during the
			// current visit, when onResume has not yet made a key, and it avoids replacing a
			// captcha the user may be reading.
			if (authUuid == null || TextUtils.isEmpty(authUuid)) {
				authUuid = UUID.randomUUID().toString();
				ImageLoader2.loadUncached(BaseApplication.appComponent.getTopActivity(),
						Api.AUTH_PIC + authUuid, mImgAuth);
			}
		}
		// With 2 or more sends, an empty captcha field reveals the captcha row if it is hidden and
		// aborts before the phone check.
		if (smsSendCount >= 2) {
			if (TextUtils.isEmpty(mEdImgAuth.getText().toString())) {
				if (mLlAuthCode.getVisibility() == View.GONE) {
					mFlLine.setVisibility(View.VISIBLE);
					mLlAuthCode.setVisibility(View.VISIBLE);
				}
				ThreadToast.showLongToast("请输入图形验证码");
				return;
			}
		}

		if (TextUtils.isEmpty(mEditPhone.getText().toString())
				|| mEditPhone.length() != 11
				|| !FormValidator.isPhoneNumber(mEditPhone.getText().toString())) {
			ThreadToast.showLongToast("请输入正确的手机号");
			return;
		}
		// On the first and second requests (count 0 or 1) the flag is "Y" and the key is empty.
		// From the third request on (count 2 or more) the flag is "N", and authUuid goes with the
		// typed captcha.
		presenter.sendSmsCode(mEditPhone.getText().toString(), mEdImgAuth.getText().toString(),
				smsSendCount >= 2 ? "N" : "Y", smsSendCount >= 2 ? authUuid : "");
	}

	@Override
	public void onSmsCodeSent() {
		// The countdown and the increment happen in this callback, not in requestSmsCode, so they
		// only track sends reported here.
		countTimer.start();

		// The count is saved immediately so it survives whichever way the screen is left. After
		// the second send it reads 2, and the captcha appears on the next resume.
		smsSendCount++;
		PreferenceUtils.putInt(BaseApplication.appComponent.getTopActivity(),
				"find_auth_count", smsSendCount);
		ThreadToast.showLongToast("获取验证码成功");
	}

	@Override
	public void onBackPressed() {
		// super is not called; the count is saved and then finish closes the screen.
		PreferenceUtils.putInt(BaseApplication.appComponent.getTopActivity(),
				"find_auth_count", smsSendCount);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any of the five inputs triggers this, so all four lengths are rechecked: phone exactly
		// 11, both passwords at least 6, SMS code at least 4. The captcha field is ignored. For
		// example, a 3-digit code keeps the button disabled.
		if (mEditPhone.getText().toString().length() == 11
				&& mEditPassword.getText().toString().length() >= 6
				&& mEditConfirmPassword.getText().toString().length() >= 6
				&& mEditSms.getText().toString().length() >= 4) {
			mTvConfirm.setEnabled(true);
		} else {
			mTvConfirm.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.edit_phone:
				//手机号聚焦
				if (hasFocus && mEditPhone.getText().toString().length() == 0) {
					mViewLine0.setBackgroundColor(getResources().getColor(R.color.yellow));
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
					mViewLine0.startAnimation(animation);
				} else if (mEditPhone.getText().toString().length() > 0) {
					mViewLine0.setBackgroundColor(getResources().getColor(R.color.yellow));
				} else {
					mViewLine0.setBackgroundColor(getResources().getColor(R.color.greyDC));
				}
				break;
			case R.id.edit_sms:
				//验证码聚焦
				if (hasFocus && mEditSms.getText().toString().length() == 0) {
					mViewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
					mViewLine2.startAnimation(animation);
				} else if (mEditSms.getText().toString().length() > 0) {
					mViewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
				} else {
					mViewLine2.setBackgroundColor(getResources().getColor(R.color.greyDC));
				}
				break;
			case R.id.edit_password:
				//新密码聚焦
				if (hasFocus && mEditPassword.getText().toString().length() == 0) {
					mViewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
					mViewLine3.startAnimation(animation);
				} else if (mEditPassword.getText().toString().length() > 0) {
					mViewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
				} else {
					mViewLine3.setBackgroundColor(getResources().getColor(R.color.greyDC));
				}
				break;
			case R.id.edit_confirm_password:
				//确认新密码聚焦
				if (hasFocus && mEditConfirmPassword.getText().toString().length() == 0) {
					mViewLine4.setBackgroundColor(getResources().getColor(R.color.yellow));
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
					mViewLine4.startAnimation(animation);
				} else if (mEditConfirmPassword.getText().toString().length() > 0) {
					mViewLine4.setBackgroundColor(getResources().getColor(R.color.yellow));
				} else {
					mViewLine4.setBackgroundColor(getResources().getColor(R.color.greyDC));
				}
				break;
			case R.id.ed_img_auth:
				//图形验证码聚焦
				if (hasFocus && mEdImgAuth.getText().toString().length() == 0) {
					mViewLine1.setBackgroundColor(getResources().getColor(R.color.yellow));
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
					mViewLine1.startAnimation(animation);
				} else if (mEdImgAuth.getText().toString().length() > 0) {
					mViewLine1.setBackgroundColor(getResources().getColor(R.color.yellow));
				} else {
					mViewLine1.setBackgroundColor(getResources().getColor(R.color.greyDC));
				}
				break;
		}
	}

	@OnClick({R.id.img_back, R.id.tv_sms, R.id.tv_confirm, R.id.img_auth})
	@DebounceClick
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				// Going through onBackPressed saves the count the same way as the system back key.
				onBackPressed();
				break;
			case R.id.tv_sms:
				requestSmsCode();
				break;
			case R.id.tv_confirm:
				submitNewPassword();
				break;
			case R.id.img_auth:
				// Tapping the image loads a new captcha under a new key, so the key sent with the
				// next SMS request matches the picture shown.
				authUuid = UUID.randomUUID().toString();
				ImageLoader2.loadUncached(BaseApplication.appComponent.getTopActivity(),
						Api.AUTH_PIC + authUuid, mImgAuth);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_pass_word;
	}

	@Override
	protected void injectComponent(ActivityComponent component) {
		component.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a count saved on an earlier visit brings the captcha row
		// straight back.
		smsSendCount = PreferenceUtils.getInt(
				BaseApplication.appComponent.getTopActivity(), "find_auth_count");
		if (smsSendCount >= 2) {
			mFlLine.setVisibility(View.VISIBLE);
			mLlAuthCode.setVisibility(View.VISIBLE);
			// Each resume replaces the key, so the user must read the new captcha after returning
			// to the screen.
			authUuid = UUID.randomUUID().toString();
			ImageLoader2.loadUncached(BaseApplication.appComponent.getTopActivity(), Api.AUTH_PIC + authUuid, mImgAuth);
		}
	}

	@Override
	protected void onDestroy() {
		if (countTimer != null) {
			// Cancelling stops countdown ticks from updating mTvSms after the screen is destroyed.
			countTimer.cancel();
		}
		super.onDestroy();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FindPassWordActivity.class);
		context.startActivity(intent);
	}

	@Override
	public LifecycleTransformer getLifecycleProvider() {
		// Supplies an RxLifecycle transformer bound to this activity's lifecycle.
		return bindToLifecycle();
	}
}
