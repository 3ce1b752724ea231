/*
 * Binds each KeyMenuItem in the list to a row by writing its name into the row's tv_name text
 * view.
 */
package com.belvonix.cloudpc.widget.game.keyboard.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.KeyMenuItem;

public class KeyMenuAdapter extends BaseQuickAdapter<KeyMenuItem, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, KeyMenuItem item) {
        helper.setText(R.id.tv_name, item.getName());
    }

    // Layout resource id is passed as 0.
    protected KeyMenuAdapter() {
        // Because the constructor is protected, only subclasses or classes in this package can
        // create the adapter.
        super(0);
    }
}
