/*
 * Connects PaySuccessActivity to its layout: the constructor fills the title and toolbar fields
 * and points both tv_lock_record and tv_go_home at the one onViewClicked, which tells them apart
 * by id. unbind() undoes this once and throws on a repeat.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;
  
  /**
   * Held, like goHomeView, only so unbind() can detach the listener.
   */
  private View lockRecordView;
  
  private View goHomeView;
  
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView throws when tv_lock_record is absent, so a missing button fails at bind
    // time rather than at the first click.
    View view = Utils.findRequiredView(source, R.id.tv_lock_record, "method 'onViewClicked'");
    this.lockRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // The local is reused for the second button; the field assignment above keeps the first
    // reference.
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onViewClicked'");
    this.goHomeView = view;
    // Each button gets its own DebouncingOnClickListener, but both call the same handler with the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    PaySuccessActivity paySuccessActivity = this.target;
    // A second unbind() finds target null and throws.
    if (paySuccessActivity != null) {
      this.target = null;
      paySuccessActivity.mTvTitle = null;
      paySuccessActivity.mToolbar = null;
      // Each listener is removed before its reference is dropped, so neither button can still call
      // into a released activity.
      this.lockRecordView.setOnClickListener(null);
      this.lockRecordView = null;
      this.goHomeView.setOnClickListener(null);
      this.goHomeView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
