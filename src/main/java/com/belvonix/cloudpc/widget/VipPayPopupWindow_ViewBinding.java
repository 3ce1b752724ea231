/*
 * Binds a VipPayPopupWindow's views from a view tree and wires its click handlers. The constructor
 * fills eight fields and sets a debouncing click listener on five views, each forwarding the
 * clicked view to target.onViewClicked. Two of those views are also fields; the other three are
 * kept here only so unbind can remove their listeners. unbind nulls the fields, clears all five
 * listeners and can run only once.
 */
package com.belvonix.cloudpc.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

public final class VipPayPopupWindow_ViewBinding implements Unbinder {
  private VipPayPopupWindow target;

  /**
   * Each clicked view is kept here so unbind can remove its listener after target's fields are
   * gone.
   */
  private View wechatView;

  private View alipayView;

  private View closeView;

  private View submitView;

  private View agreementView;

  public VipPayPopupWindow_ViewBinding(final VipPayPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing and castView throws if the view is not a
    // RelativeLayout; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'mWechat' and method 'onViewClicked'");
    target.mWechat = Utils.castView(view, R.id.rl_wechat, "field 'mWechat'", RelativeLayout.class);
    wechatView = view;
    // DebouncingOnClickListener drops further clicks on any listener of its kind until a re-enable
    // task posted to the main thread runs, so two quick taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'mAlipay' and method 'onViewClicked'");
    target.mAlipay = Utils.castView(view, R.id.rl_alipay, "field 'mAlipay'", RelativeLayout.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they need no saved View field.
    target.mTvOldMoney = Utils.findRequiredViewAsType(source, R.id.tv_old_money, "field 'mTvOldMoney'", TextView.class);
    target.mRvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'mRvCardList'", RecyclerView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mCbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'mCbCoupon'", CheckBox.class);
    target.mTvCouponTag = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tag, "field 'mTvCouponTag'", TextView.class);
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
    // Looked up as a plain View, since no field on target holds it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipPayPopupWindow target = this.target;
    // A second unbind throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWechat = null;
    target.mAlipay = null;
    target.mTvOldMoney = null;
    target.mRvCardList = null;
    target.mTvMoney = null;
    target.mCbCoupon = null;
    target.mTvCouponTag = null;
    target.mLlCoupon = null;

    // The saved views still hold listeners that capture target, so each is cleared here after the
    // fields.
    wechatView.setOnClickListener(null);
    wechatView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
