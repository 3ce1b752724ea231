/*
 * ButterKnife binding for SettingActivity. It finds the title, toolbar, image and text views in
 * source by id and assigns them to the activity. Clicks on tv_bind_wechat and tv_login_out go to
 * onViewClicked through debouncing listeners. unbind may run once; it clears the fields, detaches
 * both listeners and drops the target.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what makes a second unbind throw.
   */
  private SettingActivity target;

  /**
   * Both clickable views are held so unbind can remove their listeners; only tv_bind_wechat also
   * has a field.
   */
  private View viewTvBindWechat;

  private View viewTvLoginOut;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Any id absent from source, or a view of another type, makes these lookups throw immediately.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBindWechat = Utils.findRequiredViewAsType(source, R.id.iv_bind_wechat, "field 'mBindWechat'", ImageView.class);
    // The view is looked up once, then cast into mTVBindWechat and given the click listener, so
    // the field and the handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_bind_wechat, "field 'mTVBindWechat' and method 'onViewClicked'");
    target.mTVBindWechat = Utils.castView(view, R.id.tv_bind_wechat, "field 'mTVBindWechat'", TextView.class);
    viewTvBindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", CircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
    // tv_login_out is bound only for clicks and has no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
    viewTvLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mToolbar = null;
    target.mBindWechat = null;
    target.mTVBindWechat = null;
    target.mImgHead = null;
    target.mNickName = null;
    target.mPhone = null;

    // Detaching the listeners releases their captured reference to the activity.
    viewTvBindWechat.setOnClickListener(null);
    viewTvBindWechat = null;
    viewTvLoginOut.setOnClickListener(null);
    viewTvLoginOut = null;
  }
}
