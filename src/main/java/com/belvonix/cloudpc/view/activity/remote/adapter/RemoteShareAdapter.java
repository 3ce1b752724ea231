/*
 * Binds each CategoryItem to an item_game_key_share row by setting its category name as the only
 * text; no click, check or image state is bound here.
 */
package com.belvonix.cloudpc.view.activity.remote.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.CategoryListResult.CategoryItem;

import java.util.List;

public class RemoteShareAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {
    public RemoteShareAdapter(List<CategoryItem> data) {
        super(R.layout.item_game_key_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryItem item) {
        helper.setText(R.id.tv_share_name, item.getCategoryName());
    }
}
