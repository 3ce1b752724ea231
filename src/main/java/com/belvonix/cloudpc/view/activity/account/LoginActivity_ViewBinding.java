/*
 * Connects the login screen's layout to a LoginActivity: the constructor looks up each view under
 * the given root, stores it in the activity's fields and attaches a click listener that forwards
 * to the activity's onViewClicked. The views that receive listeners are also kept in this object,
 * because unbind needs them to detach those listeners and then clear the activity's fields. The
 * constructor must run first. unbind may run only once, since a second call throws.
 */
package com.belvonix.cloudpc.view.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and it uses that null to detect a
   * repeated call.
   */
  private LoginActivity target;

  /**
   * Each view that gets a click listener is held here so unbind can remove the listener later.
   * Views bound only as fields need no reference of their own.
   */
  private View loginView;
  private View smsView;
  private View imgAuthView;
  private View wechatView;
  private View protocolView;
  private View forgotPasswordView;
  private View registerView;
  private View closeView;
  private View uaView;
  private View paView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it to the given class. A missing
    // view or a wrong type throws at once, with an error message built from the description
    // string, so a mismatch between layout and activity shows up as soon as the screen is bound.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    // A view that is both a field and a click target is found once without a type. It is then cast
    // for the field, and the same reference is reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    loginView = view;
    // The listener calls the constructor parameter target, not the field. Clearing the field in
    // unbind therefore leaves it working, which is why unbind also removes every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
    target.mViewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    view = Utils.findRequiredView(source, R.id.tv_sms, "field 'mTvSms' and method 'onViewClicked'");
    target.mTvSms = Utils.castView(view, R.id.tv_sms, "field 'mTvSms'", TextView.class);
    smsView = view;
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
    target.mEdSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEdSms'", EditText.class);
    target.mViewAuthLine = Utils.findRequiredView(source, R.id.view_auth_line, "field 'mViewAuthLine'");
    view = Utils.findRequiredView(source, R.id.img_wechat, "field 'mImgWechat' and method 'onViewClicked'");
    target.mImgWechat = Utils.castView(view, R.id.img_wechat, "field 'mImgWechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the views are bound only for clicks. The activity gets no field for them, and
    // it tells them apart by id inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onViewClicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ua, "method 'onViewClicked'");
    uaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pa, "method 'onViewClicked'");
    paView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind has already run. The check makes a second call fail with a clear
    // message instead of a null dereference on the cleared listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references into the view tree, so the views can be
    // collected once the activity itself is gone.
    target.mEditPhone = null;
    target.mEditPassword = null;
    target.mTvLogin = null;
    target.mViewLine2 = null;
    target.mViewLine3 = null;
    target.mTvSms = null;
    target.mImgAuth = null;
    target.mLlAuthCode = null;
    target.mEdImgAuth = null;
    target.mEdSms = null;
    target.mViewAuthLine = null;
    target.mImgWechat = null;

    // Each anonymous listener holds the activity, so it is detached from its view before the local
    // reference is cleared.
    loginView.setOnClickListener(null);
    loginView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    imgAuthView.setOnClickListener(null);
    imgAuthView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    uaView.setOnClickListener(null);
    uaView = null;
    paView.setOnClickListener(null);
    paView = null;
  }
}
