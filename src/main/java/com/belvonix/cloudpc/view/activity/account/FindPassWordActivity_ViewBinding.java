/*
 * Wires FindPassWordActivity's annotated fields to the views in its layout and sends taps on the
 * SMS, confirm, captcha image and back views to the activity's onViewClicked. The constructor
 * fills each field from the root view and fails at once if an id is missing or has the wrong type.
 * The four clickable views are also kept here so that unbind can detach their listeners. unbind
 * nulls every bound field and may run only once.
 */
package com.belvonix.cloudpc.view.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public class FindPassWordActivity_ViewBinding implements Unbinder {
    private FindPassWordActivity target;

    /**
     * These four click targets are kept so unbind can detach them. The activity has no field for
     * img_back, so backView is the only reference to it.
     */
    private View smsView;
    private View confirmView;
    private View imgAuthView;
    private View backView;

    public FindPassWordActivity_ViewBinding(FindPassWordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and checks its class, throwing with the
        // description string if the id is missing or the view is of another type.
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
        target.mEditSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEditSms'", EditText.class);
        target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
        target.mEditConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mEditConfirmPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sms, "field 'mTvSms' and method 'onViewClicked'");
        target.mTvSms = Utils.castView(view, R.id.tv_sms, "field 'mTvSms'", TextView.class);
        smsView = view;
        // Every listener passes the tapped view to target.onViewClicked, whose switch on the view
        // id picks the action. The debouncing base class ignores a repeat tap that arrives before
        // the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The underline fields are declared as plain View, so they are stored without a cast.
        target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'mViewLine1'");
        target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
        target.mViewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
        target.mViewLine4 = Utils.findRequiredView(source, R.id.view_line4, "field 'mViewLine4'");
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mFlLine = Utils.findRequiredViewAsType(source, R.id.fl_line, "field 'mFlLine'", FrameLayout.class);
        target.mLlAuthCode = Utils.findRequiredViewAsType(source, R.id.ll_auth_code, "field 'mLlAuthCode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_auth, "field 'mImgAuth' and method 'onViewClicked'");
        target.mImgAuth = Utils.castView(view, R.id.img_auth, "field 'mImgAuth'", ImageView.class);
        imgAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mEdImgAuth = Utils.findRequiredViewAsType(source, R.id.ed_img_auth, "field 'mEdImgAuth'", EditText.class);
        target.mViewLine0 = Utils.findRequiredView(source, R.id.view_line0, "field 'mViewLine0'");
        // img_back is bound only for its click handler, so it is looked up but never cast or
        // stored in the activity.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FindPassWordActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPhone = null;
        target.mEditSms = null;
        target.mEditPassword = null;
        target.mEditConfirmPassword = null;
        target.mTvSms = null;
        target.mTvConfirm = null;
        target.mViewLine1 = null;
        target.mViewLine2 = null;
        target.mViewLine3 = null;
        target.mViewLine4 = null;
        target.mScrollView = null;
        target.mFlLine = null;
        target.mLlAuthCode = null;
        target.mImgAuth = null;
        target.mEdImgAuth = null;
        target.mViewLine0 = null;

        // Detaching the listeners releases the anonymous classes, which capture the activity.
        smsView.setOnClickListener(null);
        smsView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        imgAuthView.setOnClickListener(null);
        imgAuthView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
