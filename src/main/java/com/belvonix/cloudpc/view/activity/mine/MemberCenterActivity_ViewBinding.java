/*
 * Connects the member-center layout to MemberCenterActivity. The constructor resolves each
 * required view id under the source view into an activity field. It also attaches a debounced
 * click listener to nine views, and every one of them calls the activity's single
 * onViewClicked(View), so the activity has to tell them apart by the clicked view. Each clicked
 * view is also stored in a private field here, so unbind can detach listeners even from the four
 * views that have no activity field. unbind may be called once; a second call throws.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.CheckBox;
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

public class MemberCenterActivity_ViewBinding implements Unbinder {
    /**
     * unbind nulls this first, and a null value means the bindings are already cleared.
     */
    private MemberCenterActivity target;

    /**
     * There is one field per click source, each holding a view whose listener unbind has to
     * remove. Only the first five of these views also back an activity field.
     */
    private View viewSubmitAddress;

    private View viewAddressSelect;

    private View viewImgCheck;

    private View viewConfirm;

    private View viewProtocolText;

    private View viewWechat;

    private View viewAli;

    private View viewSubmit;

    private View viewClose;

    public MemberCenterActivity_ViewBinding(final MemberCenterActivity target, View source) {
        this.target = target;

        // A shared temporary for views that need both a cast field and a listener, reused for each
        // of them in turn.
        View view;
        // Lookups run in this order, and a missing id or a view of the wrong class makes the call
        // throw. Fields assigned before the failing lookup stay set, while later fields and
        // listeners are never bound. The quoted text only appears in that exception's message.
        target.mRvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'mRvCardList'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
        target.mCbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'mCbCoupon'", CheckBox.class);
        target.mTvCouponTag = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tag, "field 'mTvCouponTag'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.mTvOldMoney = Utils.findRequiredViewAsType(source, R.id.tv_old_money, "field 'mTvOldMoney'", TextView.class);
        target.mImgWechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'mImgWechat'", ImageView.class);
        target.mImgAli = Utils.findRequiredViewAsType(source, R.id.img_ali, "field 'mImgAli'", ImageView.class);
        // The submit-address view is found as a plain View first, so the same instance can be cast
        // into mTvSubmitAddress and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.tv_submit_address, "field 'mTvSubmitAddress' and method 'onViewClicked'");
        target.mTvSubmitAddress = Utils.castView(view, R.id.tv_submit_address, "field 'mTvSubmitAddress'", TextView.class);
        viewSubmitAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
        // mFlSelectAddress is cast to RelativeLayout. The view with this id must be a
        // RelativeLayout or a subclass of it, or the cast check throws.
        target.mFlSelectAddress = Utils.findRequiredViewAsType(source, R.id.fl_select_address, "field 'mFlSelectAddress'", RelativeLayout.class);
        target.mEdName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mEdName'", EditText.class);
        target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_address_select, "field 'mTvAddressSelect' and method 'onViewClicked'");
        target.mTvAddressSelect = Utils.castView(view, R.id.tv_address_select, "field 'mTvAddressSelect'", TextView.class);
        viewAddressSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEdDetailedAddress = Utils.findRequiredViewAsType(source, R.id.ed_detailed_address, "field 'mEdDetailedAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
        target.mImgCheck = Utils.castView(view, R.id.img_check, "field 'mImgCheck'", ImageView.class);
        viewImgCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.protocol_text, "field 'protocolText' and method 'onViewClicked'");
        target.protocolText = Utils.castView(view, R.id.protocol_text, "field 'protocolText'", TextView.class);
        viewProtocolText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
        // The ll_wechat, ll_ali, tv_submit and img_close views are bound for clicks only. No
        // activity field is set, so the stored view is the only reference to each of them here.
        view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onViewClicked'");
        viewAli = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is taken into a local and the field is nulled before clearing, so the guard
        // below catches a repeated unbind.
        MemberCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are nulled so the activity stops holding these views once their
        // layout is torn down.
        target.mRvCardList = null;
        target.mToolbar = null;
        target.mLlCoupon = null;
        target.mCbCoupon = null;
        target.mTvCouponTag = null;
        target.mTvMoney = null;
        target.mTvOldMoney = null;
        target.mImgWechat = null;
        target.mImgAli = null;
        target.mTvSubmitAddress = null;
        target.mRlAddress = null;
        target.mFlSelectAddress = null;
        target.mEdName = null;
        target.mEdPhone = null;
        target.mTvAddressSelect = null;
        target.mEdDetailedAddress = null;
        target.mImgCheck = null;
        target.mTvConfirm = null;
        target.protocolText = null;
        target.userPhone = null;

        // Each listener is removed before its view reference is dropped. The anonymous listeners
        // capture the activity, so a listener left in place would keep the activity reachable from
        // its view.
        viewSubmitAddress.setOnClickListener(null);
        viewSubmitAddress = null;
        viewAddressSelect.setOnClickListener(null);
        viewAddressSelect = null;
        viewImgCheck.setOnClickListener(null);
        viewImgCheck = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewProtocolText.setOnClickListener(null);
        viewProtocolText = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewAli.setOnClickListener(null);
        viewAli = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
