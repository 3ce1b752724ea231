/*
 * ButterKnife binding for ResetPassWordActivity. The constructor looks up every annotated view in
 * source by id, assigns it to the activity's field, and routes clicks on the confirm button and
 * the back icon to onViewClicked. unbind reverses this once, clearing the fields and listeners so
 * the activity's views can be released.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public class ResetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * cleared.
   */
  private ResetPassWordActivity target;

  /**
   * These clickable views are kept only so unbind can remove their click listeners.
   */
  private View viewTvConfirm;

  private View viewImgBack;

  /**
   * findRequiredView throws if an id is missing in source, and castView throws if the view is not
   * the field's type, so a layout mismatch surfaces at bind time rather than as a later null.
   */
  public ResetPassWordActivity_ViewBinding(final ResetPassWordActivity target, View source) {
    this.target = target;

    View view;
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'mViewLine1'");
    target.mEditOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'mEditOldPassword'", EditText.class);
    target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
    target.mEditNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEditNewPassword'", EditText.class);
    target.mViewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    target.mEditConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mEditConfirmPassword'", EditText.class);
    target.mViewLine4 = Utils.findRequiredView(source, R.id.view_line4, "field 'mViewLine4'");
    // tv_confirm is both a field and a click target, so it is looked up once and the same view is
    // cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_back has no field; it is found only so the click handler can be attached.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPassWordActivity target = this.target;
    // A second unbind fails fast instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mViewLine1 = null;
    target.mEditOldPassword = null;
    target.mViewLine2 = null;
    target.mEditNewPassword = null;
    target.mViewLine3 = null;
    target.mEditConfirmPassword = null;
    target.mViewLine4 = null;
    target.mTvConfirm = null;

    // The anonymous listeners capture the target, so removing them drops their reference to the
    // activity.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
