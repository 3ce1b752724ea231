/*
 * Connects RechargeActivity to its layout. The constructor fills seventeen view fields and
 * attaches a click listener to eight views, seven of which are also fields; every listener
 * forwards to the single onViewClicked(View), which must tell them apart by id. Lookups run in a
 * fixed order, and a missing id or wrong view type throws at that point, leaving later fields
 * unset. unbind() nulls all seventeen fields, detaches all eight listeners and refuses a second
 * call.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); its null state is how unbind() detects a
   * repeat call.
   */
  private RechargeActivity target;
  
  /**
   * These eight View fields exist only so unbind() can detach the listeners; tv_recharge has no
   * field on the activity, so rechargeView is its only reference here.
   */
  private View wechatView;
  
  private View alipayView;
  
  private View edMoneyView;
  
  private View customRechargeView;
  
  private View vipMemberView;
  
  private View imgVipView;
  
  private View protocolTextView;
  
  private View rechargeView;
  
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    // For a view that is both a field and a click target, one findRequiredView serves both uses,
    // and the description names both so the error message says which binding broke.
    View view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'mWechat' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws on a mismatch, so changing
    // rl_wechat's element type in the layout breaks binding here.
    target.mWechat = Utils.castView(view, R.id.rl_wechat, "field 'mWechat'", RelativeLayout.class);
    this.wechatView = view;
    // rl_wechat and rl_alipay share one handler, which distinguishes them by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'mAlipay' and method 'onViewClicked'");
    target.mAlipay = Utils.castView(view, R.id.rl_alipay, "field 'mAlipay'", RelativeLayout.class);
    this.alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // Because an EditText takes focus on its first tap, Android calls this listener only for taps
    // made while ed_money already has focus.
    view = Utils.findRequiredView(source, R.id.ed_money, "field 'mEdMoney' and method 'onViewClicked'");
    target.mEdMoney = Utils.castView(view, R.id.ed_money, "field 'mEdMoney'", EditText.class);
    this.edMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // ll_custom_recharge is checked as a LinearLayout, and its clicks go to the same handler.
    view = Utils.findRequiredView(source, R.id.ll_custom_recharge, "field 'mLlCustomRecharge' and method 'onViewClicked'");
    target.mLlCustomRecharge = Utils.castView(view, R.id.ll_custom_recharge, "field 'mLlCustomRecharge'", LinearLayout.class);
    this.customRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // protocol_text is both a TextView field and a click target.
    view = Utils.findRequiredView(source, R.id.protocol_text, "field 'protocolText' and method 'onViewClicked'");
    target.protocolText = Utils.castView(view, R.id.protocol_text, "field 'protocolText'", TextView.class);
    this.protocolTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // mDiscountPrice is display-only: bound by type, with no listener.
    target.mDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'mDiscountPrice'", TextView.class);
    // img_vip and rl_vip_member both forward to onViewClicked, as two separate ids.
    view = Utils.findRequiredView(source, R.id.img_vip, "field 'mImgVip' and method 'onViewClicked'");
    target.mImgVip = Utils.castView(view, R.id.img_vip, "field 'mImgVip'", ImageView.class);
    this.imgVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // mAmountPrice, mUpTag, mDownTag and the two dot fields below are display-only, with no
    // listener.
    target.mAmountPrice = Utils.findRequiredViewAsType(source, R.id.amount_price, "field 'mAmountPrice'", TextView.class);
    target.mUpTag = Utils.findRequiredViewAsType(source, R.id.tv_upTag, "field 'mUpTag'", TextView.class);
    target.mDownTag = Utils.findRequiredViewAsType(source, R.id.tv_downTag, "field 'mDownTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_vip_member, "field 'mVipMember' and method 'onViewClicked'");
    target.mVipMember = Utils.castView(view, R.id.rl_vip_member, "field 'mVipMember'", RelativeLayout.class);
    this.vipMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.mMyDot = Utils.findRequiredViewAsType(source, R.id.tv_my_dot, "field 'mMyDot'", TextView.class);
    target.mLlDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'mLlDot'", LinearLayout.class);
    // tv_recharge is bound only for its click, so the handler sees it only through the View
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    this.rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
  }
  
  @Override
  public void unbind() {
    RechargeActivity rechargeActivity = this.target;
    // Fields are nulled first, then listeners removed; afterwards the activity holds no view
    // reference from this binding.
    if (rechargeActivity != null) {
      this.target = null;
      rechargeActivity.mTvTitle = null;
      rechargeActivity.mToolbar = null;
      rechargeActivity.mRecyclerView = null;
      rechargeActivity.mTvMoney = null;
      rechargeActivity.mWechat = null;
      rechargeActivity.mAlipay = null;
      rechargeActivity.mEdMoney = null;
      rechargeActivity.mLlCustomRecharge = null;
      rechargeActivity.protocolText = null;
      rechargeActivity.mDiscountPrice = null;
      rechargeActivity.mImgVip = null;
      rechargeActivity.mAmountPrice = null;
      rechargeActivity.mUpTag = null;
      rechargeActivity.mDownTag = null;
      rechargeActivity.mVipMember = null;
      rechargeActivity.mMyDot = null;
      rechargeActivity.mLlDot = null;
      // Each listener is detached before its reference is dropped, so a late click cannot reach
      // the released activity.
      this.wechatView.setOnClickListener(null);
      this.wechatView = null;
      this.alipayView.setOnClickListener(null);
      this.alipayView = null;
      this.edMoneyView.setOnClickListener(null);
      this.edMoneyView = null;
      this.customRechargeView.setOnClickListener(null);
      this.customRechargeView = null;
      this.protocolTextView.setOnClickListener(null);
      this.protocolTextView = null;
      this.imgVipView.setOnClickListener(null);
      this.imgVipView = null;
      this.vipMemberView.setOnClickListener(null);
      this.vipMemberView = null;
      this.rechargeView.setOnClickListener(null);
      this.rechargeView = null;
      return;
    } 
    // Reached only on a second unbind(), since the first nulled target.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
