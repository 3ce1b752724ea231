/*
 * Binds the views in MemberCenterActivity1's layout into the activity's fields, sends clicks on
 * two of those views to its onViewClicked method, and undoes all of this in unbind. The
 * constructor looks up each view by id under the given root and assigns it. For the two clickable
 * views it also keeps a private reference, so unbind can later remove their listeners. unbind can
 * run once, after the constructor, and leaves the activity's view fields null.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MemberCenterActivity1_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that null is how a
     * second unbind call is detected.
     */
    private MemberCenterActivity1 target;

    private View viewOpenVipBtn;

    private View viewPermissionList;

    public MemberCenterActivity1_ViewBinding(final MemberCenterActivity1 target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mOpenVip'", TextView.class);
        target.mVipDescribe = Utils.findRequiredViewAsType(source, R.id.tv_vip_describe, "field 'mVipDescribe'", TextView.class);
        target.mVipDiscountAmount = Utils.findRequiredViewAsType(source, R.id.ll_vip_discountAmount, "field 'mVipDiscountAmount'", LinearLayout.class);
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", CircleImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickname'", TextView.class);
        target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discountAmount, "field 'mDiscountAmount'", TextView.class);
        // The open-VIP button is both a field and a click source. It is looked up once as a plain
        // View, cast for the field, and kept in viewOpenVipBtn so its listener can be removed
        // later.
        view = Utils.findRequiredView(source, R.id.tv_open_vip_btn, "field 'mBtnOpenVip' and method 'onViewClicked'");
        target.mBtnOpenVip = Utils.castView(view, R.id.tv_open_vip_btn, "field 'mBtnOpenVip'", TextView.class);
        viewOpenVipBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mMemberBanner = Utils.findRequiredViewAsType(source, R.id.iv_member_banner, "field 'mMemberBanner'", ImageView.class);
        // The permission list has no field in the activity. The reference kept here is the only
        // one this binding holds, and unbind needs it to detach the click listener.
        view = Utils.findRequiredView(source, R.id.rv_permission_list, "method 'onViewClicked'");
        viewPermissionList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MemberCenterActivity1 target = this.target;
        // The target is copied to a local and the field is nulled before any clearing, so a
        // repeated unbind hits this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mOpenVip = null;
        target.mVipDescribe = null;
        target.mVipDiscountAmount = null;
        target.mImgHead = null;
        target.mNickname = null;
        target.mDiscountAmount = null;
        target.mBtnOpenVip = null;
        target.mMemberBanner = null;

        // Each anonymous listener captures the activity, so the listeners are removed from the
        // held views before those references are dropped.
        viewOpenVipBtn.setOnClickListener(null);
        viewOpenVipBtn = null;
        viewPermissionList.setOnClickListener(null);
        viewPermissionList = null;
    }
}
