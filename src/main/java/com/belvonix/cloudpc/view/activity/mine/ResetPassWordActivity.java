/*
 * Screen for changing an account password. It shows the stored phone number, collects the old, new
 * and confirm passwords, and submits them through the injected presenter. Each password field
 * reports text changes to onTextChanged, which enables or disables the confirm button. It reports
 * focus changes to onFocusChange, which recolours the line view under that field. A debounced tap
 * on confirm runs submitPasswordChange, and every local check there must pass before
 * presenter.changePassword is called. The presenter answers through onPasswordChanged, which shows
 * a toast and closes the screen, and its streams are tied to this activity through
 * getLifecycleProvider.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.FormValidator;
import com.belvonix.cloudpc.utils.PhoneFormatter;
import com.belvonix.cloudpc.utils.StatusBarUtils;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.support.ActivityComponent;
import app.ui.support.DebounceClick;
import app.ui.support.ResetPassWordPresenter;
import app.ui.support.ResetPassWordView;

public class ResetPassWordActivity extends BaseCompatActivity<ResetPassWordPresenter> implements ResetPassWordView, TextWatcher, View.OnFocusChangeListener {

    /**
     * Each EditText is paired with the View bound just after it. That view is a line whose
     * background colour onFocusChange sets from the field's focus and text.
     */
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.view_line1)
    View mViewLine1;
    @BindView(R.id.edit_old_password)
    EditText mEditOldPassword;
    @BindView(R.id.view_line2)
    View mViewLine2;
    @BindView(R.id.edit_new_password)
    EditText mEditNewPassword;
    @BindView(R.id.view_line3)
    View mViewLine3;
    @BindView(R.id.edit_confirm_password)
    EditText mEditConfirmPassword;
    @BindView(R.id.view_line4)
    View mViewLine4;
    /**
     * The confirm button stays disabled until onTextChanged finds all four fields at their
     * required lengths.
     */
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;


    /**
     * Lets the activity component inject this activity; submitPasswordChange depends on presenter
     * being set before any tap reaches it.
     */
    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBarStyle(this, true, false, 0);
        // initEditListeners writes to the bound EditText fields and registers listeners on them,
        // so those fields must already be bound when this runs.
        initEditListeners();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast, so each tap shows
     * only one message. The order is old length, new length, the FormValidator rule, then a match
     * with confirm. Example: old "abc123", new "abc1234", confirm "abc1235" passes both length
     * checks and, if the validator accepts the new password, fails on the mismatch. Only when
     * every check passes are the raw old and new strings sent to the presenter.
     */
    private void submitPasswordChange() {
        if (mEditOldPassword.getText().toString().length() < 6) {
            ThreadToast.showLongToast("旧密码不正确,请重新输入！");
            return;
        }
        if (mEditNewPassword.getText().toString().length() < 6) {
            ThreadToast.showLongToast("密码不能少于6位字符哦！");
            return;
        }
        // This runs after the plain length check, so a short password gets the length message
        // rather than the composition one.
        if (!FormValidator.isValidPassword(mEditNewPassword.getText().toString())) {
            ThreadToast.showLongToast("密码由数字、字母组合不能小于6位!");
            return;
        }
        if (!mEditNewPassword.getText().toString().equals(mEditConfirmPassword.getText().toString())) {
            ThreadToast.showLongToast("两次密码不一样哦！");
            return;
        }
        presenter.changePassword(mEditOldPassword.getText().toString(), mEditNewPassword.getText().toString());
    }

    private void initEditListeners() {
        // The phone field is filled once from stored preferences and gets no listeners, so its
        // value only matters to the length test in onTextChanged.
        mEditPhone.setText(PhoneFormatter.format(AppPreferences.INSTANCE.getPhone()));
        // The activity itself is the focus and text listener for all three password fields, so the
        // callbacks below either tell fields apart by id or read every field.
        mEditOldPassword.setOnFocusChangeListener(this);
        mEditOldPassword.addTextChangedListener(this);
        mEditNewPassword.setOnFocusChangeListener(this);
        mEditNewPassword.addTextChangedListener(this);
        mEditConfirmPassword.setOnFocusChangeListener(this);
        mEditConfirmPassword.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every keystroke in any password field, reading all four fields rather
        // than s. Example: a phone text of 11 characters with passwords of 6, 8 and 5 characters
        // leaves the button disabled until the confirm field reaches 6.
        if (mEditPhone.getText().toString().length() == 11
                && mEditOldPassword.getText().toString().length() >= 6
                && mEditNewPassword.getText().toString().length() >= 6
                && mEditConfirmPassword.getText().toString().length() >= 6) {
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field follows the same rule. Gaining focus while empty turns its line yellow and
        // plays the line animation. A non-empty field stays yellow whether focused or not. An
        // empty field losing focus turns grey.
        switch (v.getId()) {
            case R.id.edit_phone:
                if (hasFocus && mEditPhone.getText().toString().length() == 0) {
                    mViewLine1.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine1.startAnimation(animation);
                } else if (mEditPhone.getText().toString().length() > 0) {
                    mViewLine1.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                } else {
                    mViewLine1.setBackgroundColor(this.getResources().getColor(R.color.greyDC));
                }
                break;
            case R.id.edit_old_password:
                if (hasFocus && mEditOldPassword.getText().toString().length() == 0) {
                    mViewLine2.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine2.startAnimation(animation);
                } else if (mEditOldPassword.getText().toString().length() > 0) {
                    mViewLine2.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                } else {
                    mViewLine2.setBackgroundColor(this.getResources().getColor(R.color.greyDC));

                }
                break;
            case R.id.edit_new_password:
                if (hasFocus && mEditNewPassword.getText().toString().length() == 0) {
                    mViewLine3.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine3.startAnimation(animation);
                } else if (mEditNewPassword.getText().toString().length() > 0) {
                    mViewLine3.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                } else {
                    mViewLine3.setBackgroundColor(this.getResources().getColor(R.color.greyDC));
                }
                break;
            case R.id.edit_confirm_password:
                if (hasFocus && mEditConfirmPassword.getText().toString().length() == 0) {
                    mViewLine4.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_anim_view_line);
                    mViewLine4.startAnimation(animation);
                } else if (mEditConfirmPassword.getText().toString().length() > 0) {
                    mViewLine4.setBackgroundColor(this.getResources().getColor(R.color.yellow));
                } else {
                    mViewLine4.setBackgroundColor(this.getResources().getColor(R.color.greyDC));

                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the back icon and the confirm button; the binding wraps both in debouncing click
     * listeners, which suppress a second click delivered in immediate succession.
     */
    @OnClick({R.id.img_back, R.id.tv_confirm})
    @DebounceClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_confirm:
                submitPasswordChange();
                break;
        }
    }

    @Override
    public void onPasswordChanged() {
        ThreadToast.showLongToast("密码修改成功");
        finish();
    }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }
}
