/*
 * Fills RechargeDetailsActivity's eleven TextView fields and one Toolbar field from its layout and
 * clears them on unbind(). No click listeners are installed, so the binding holds no view
 * references of its own and unbind() only nulls fields.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public class RechargeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind(); its null state is the only record that the bindings were
   * cleared.
   */
  private RechargeDetailsActivity target;
  
  public RechargeDetailsActivity_ViewBinding(RechargeDetailsActivity target, View source) {
    this.target = target;
    // Each lookup throws, naming the quoted field, if its id is missing or the view has the wrong
    // type; later fields then stay unset.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitleMoney = Utils.findRequiredViewAsType(source, R.id.tv_title_money, "field 'mTvTitleMoney'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTopUpStatus = Utils.findRequiredViewAsType(source, R.id.tv_top_up_status, "field 'mTvTopUpStatus'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mTvGame'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderSerial = Utils.findRequiredViewAsType(source, R.id.tv_order_serial, "field 'mTvOrderSerial'", TextView.class);
    target.mTvOrderCreate = Utils.findRequiredViewAsType(source, R.id.tv_order_create, "field 'mTvOrderCreate'", TextView.class);
  }
  
  @Override
  public void unbind() {
    RechargeDetailsActivity rechargeDetailsActivity = this.target;
    if (rechargeDetailsActivity != null) {
      this.target = null;
      // Once these are null, onRechargeDetails would throw on its first write, so the activity
      // must be unregistered from EventBus by the time this runs.
      rechargeDetailsActivity.mTvTitle = null;
      rechargeDetailsActivity.mToolbar = null;
      rechargeDetailsActivity.mTvTitleMoney = null;
      rechargeDetailsActivity.mTvType = null;
      rechargeDetailsActivity.mTvTopUpStatus = null;
      rechargeDetailsActivity.mTvAccount = null;
      rechargeDetailsActivity.mTvMoney = null;
      rechargeDetailsActivity.mTvName = null;
      rechargeDetailsActivity.mTvGame = null;
      rechargeDetailsActivity.mTvOrderNum = null;
      rechargeDetailsActivity.mTvOrderSerial = null;
      rechargeDetailsActivity.mTvOrderCreate = null;
      return;
    } 
    // A second unbind() lands here because the first nulled target.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
