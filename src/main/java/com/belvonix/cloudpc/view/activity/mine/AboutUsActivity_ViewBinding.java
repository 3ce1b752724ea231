/*
 * Connects AboutUsActivity's fields to the views of its layout by id and wires three of them to
 * the activity's onViewClicked; unbind undoes both. The constructor must run after the layout is
 * inflated, and unbind may run only once.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

/**
 * Binds AboutUsActivity's views and sends taps on the update link and the two agreements to onViewClicked.
 */
public final class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    /**
     * Kept so unbind can reach the same three views and clear the listeners it set.
     */
    private View[] clickViews;

    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw with the quoted field
        // name, so layout ids and these calls must change together.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTxtUpdate = Utils.findRequiredViewAsType(source, R.id.txt_update, "field 'mTxtUpdate'", TextView.class);
        target.mTxtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'mTxtVersion'", TextView.class);
        target.mTxtTip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'mTxtTip'", TextView.class);
        target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTvFlag'", TextView.class);
        target.mTvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'mTvUserProtocol'", TextView.class);
        target.mTvPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.tv_privacy_protocol, "field 'mTvPrivacyProtocol'", TextView.class);
        // Built from fields already bound above, so it must follow those lookups; onViewClicked
        // tells the three taps apart by the view it is given.
        clickViews = new View[]{target.mTxtUpdate, target.mTvUserProtocol, target.mTvPrivacyProtocol};
        for (View view : clickViews) {
            // ButterKnife's debouncing listener ignores taps that follow an accepted tap too
            // closely, so a quick double tap reaches onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second unbind throws; clearing target first marks the binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener holds the activity, so the listeners are removed so that they no longer
        // hold it.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
        target.mToolbar = null;
        target.mTvTitle = null;
        target.mTxtUpdate = null;
        target.mTxtVersion = null;
        target.mTxtTip = null;
        target.mTvFlag = null;
        target.mTvUserProtocol = null;
        target.mTvPrivacyProtocol = null;
    }
}
