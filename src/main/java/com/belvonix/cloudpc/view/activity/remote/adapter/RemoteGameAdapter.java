/*
 * Binds each CategoryItem to an item_game_key row, showing its category name and marking a checked
 * item with the selected background.
 */
package com.belvonix.cloudpc.view.activity.remote.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.CategoryListResult.CategoryItem;

import java.util.List;

public class RemoteGameAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {
    public RemoteGameAdapter(List<CategoryItem> data) {
        super(R.layout.item_game_key, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryItem item) {
        helper.setText(R.id.tv_key_name, item.getCategoryName());

        // The unchecked branch must reset the background, because recycled rows keep whatever the
        // last bound item set.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.ll_key_container, R.drawable.remote_game_key_select_blue);
        } else {
            helper.setBackgroundRes(R.id.ll_key_container, R.drawable.remote_game_unselect_blue);
        }
    }
}
