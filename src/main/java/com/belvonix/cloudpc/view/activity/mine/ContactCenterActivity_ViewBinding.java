/*
 * Fills ContactCenterActivity's two view fields from an inflated layout and nulls them in unbind,
 * which may run only once; no listeners are set.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvonix.cloudpc.R;

/**
 * Binds ContactCenterActivity's toolbar and title.
 */
public final class ContactCenterActivity_ViewBinding implements Unbinder {
    private ContactCenterActivity target;

    public ContactCenterActivity_ViewBinding(ContactCenterActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout has no such id or the view has another class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
    }
}
