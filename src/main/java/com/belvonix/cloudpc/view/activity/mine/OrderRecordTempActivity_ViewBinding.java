/*
 * Assigns OrderRecordTempActivity's title, toolbar, tab layout and view pager fields from the
 * layout under the given view, and nulls them in unbind. The fields are populated only if every id
 * is present with the expected class.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvonix.cloudpc.R;

public final class OrderRecordTempActivity_ViewBinding implements Unbinder {
    private OrderRecordTempActivity target;

    public OrderRecordTempActivity_ViewBinding(OrderRecordTempActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        OrderRecordTempActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind call throw.
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
