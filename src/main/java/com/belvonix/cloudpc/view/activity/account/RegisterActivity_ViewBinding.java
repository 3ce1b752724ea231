/*
 * Connects the registration layout to a RegisterActivity. It finds each view under the given root,
 * assigns it to the activity's fields and forwards clicks on five views to the activity's
 * onViewClicked. The clickable views are kept here so that unbind can detach their listeners
 * before it clears the activity's fields. unbind is meant to run once after the constructor, and a
 * second call throws.
 */
package com.belvonix.cloudpc.view.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. A null value marks bindings that have already been cleared.
   */
  private RegisterActivity target;

  /**
   * The five views that get click listeners, kept only so that unbind can remove those listeners.
   */
  private View smsView;
  private View imgAuthView;
  private View registerView;
  private View protocolView;
  private View backView;

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws immediately if the id is missing under source or has the wrong type. The
    // quoted description becomes part of the error message.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mEditSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEditSms'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    // A view that is both field and click target is fetched once. It is cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_sms, "field 'mTvSms' and method 'onViewClicked'");
    target.mTvSms = Utils.castView(view, R.id.tv_sms, "field 'mTvSms'", TextView.class);
    smsView = view;
    // The listener captures the constructor parameter rather than the field, so unbind must detach
    // it explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_auth, "field 'mImgAuth' and method 'onViewClicked'");
    target.mImgAuth = Utils.castView(view, R.id.img_auth, "field 'mImgAuth'", ImageView.class);
    imgAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlAuthCode = Utils.findRequiredViewAsType(source, R.id.ll_auth_code, "field 'mLlAuthCode'", LinearLayout.class);
    target.mEdImgAuth = Utils.findRequiredViewAsType(source, R.id.ed_img_auth, "field 'mEdImgAuth'", EditText.class);
    target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
    target.mViewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    target.mViewAuthLine = Utils.findRequiredView(source, R.id.view_auth_line, "field 'mViewAuthLine'");
    target.mViewLine4 = Utils.findRequiredView(source, R.id.view_line4, "field 'mViewLine4'");
    target.mViewLine5 = Utils.findRequiredView(source, R.id.view_line5, "field 'mViewLine5'");
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    // ll_protocol and img_back are bound for clicks only. The activity has no field for them and
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.ll_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The null check makes a second unbind fail with a clear message instead of a null dereference
    // on the cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's hold on its views so the view tree can be collected.
    target.mEditPhone = null;
    target.mEditSms = null;
    target.mEditPassword = null;
    target.mTvSms = null;
    target.mImgAuth = null;
    target.mLlAuthCode = null;
    target.mEdImgAuth = null;
    target.mViewLine2 = null;
    target.mViewLine3 = null;
    target.mViewAuthLine = null;
    target.mViewLine4 = null;
    target.mViewLine5 = null;
    target.mTvRegister = null;
    target.mCheckBox = null;

    // Removing each listener drops the view's link back to the activity before the reference
    // itself is cleared.
    smsView.setOnClickListener(null);
    smsView = null;
    imgAuthView.setOnClickListener(null);
    imgAuthView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
