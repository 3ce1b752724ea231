/*
 * Binds each PostItem to an item_my_game_key row that shows only its title; the check flag picks
 * the title view's background.
 */
package com.belvonix.cloudpc.view.activity.remote.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.PostListResult.PostItem;

import java.util.List;

public class RemoteMyGameAdapter extends BaseQuickAdapter<PostItem, BaseViewHolder> {
    public RemoteMyGameAdapter(List<PostItem> data) {
        super(R.layout.item_my_game_key, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostItem item) {
        helper.setText(R.id.tv_game_key, item.getTitle());


        // The background goes on tv_game_key itself, and both branches set it so recycled rows do
        // not carry over selection.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.tv_game_key, R.drawable.remote_game_key_select_blue);
        } else {
            helper.setBackgroundRes(R.id.tv_game_key, R.drawable.remote_game_unselect_blue);
        }
    }
}
