/*
 * Connects PayFailedActivity to its inflated layout: the constructor fills mTvTitle and mToolbar
 * and routes tv_repay clicks into onViewClicked, and unbind() reverses all of it once.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public class PayFailedActivity_ViewBinding implements Unbinder {
  private PayFailedActivity target;
  
  /**
   * Kept only so unbind() can remove the listener installed on tv_repay.
   */
  private View repayView;
  
  public PayFailedActivity_ViewBinding(final PayFailedActivity target, View source) {
    this.target = target;
    // The quoted text feeds the exception ButterKnife throws when the id is missing or the view
    // has the wrong type, so a layout change fails here at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View repayView = Utils.findRequiredView(source, R.id.tv_repay, "method 'onViewClicked'");
    this.repayView = repayView;
    // DebouncingOnClickListener drops a click that arrives before its re-enable post runs, the
    // first filter ahead of the ClickUtils check.
    repayView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    PayFailedActivity payFailedActivity = this.target;
    // Nulling target first makes a second unbind() reach the IllegalStateException below instead
    // of clearing twice.
    if (payFailedActivity != null) {
      this.target = null;
      payFailedActivity.mTvTitle = null;
      payFailedActivity.mToolbar = null;
      this.repayView.setOnClickListener(null);
      this.repayView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
