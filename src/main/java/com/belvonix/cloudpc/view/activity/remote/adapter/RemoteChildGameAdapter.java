/*
 * Binds each PostItem to an item_child_game_key row. The title and like count are set as text, and
 * three images are chosen from the item's collect, like and check flags.
 */
package com.belvonix.cloudpc.view.activity.remote.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.PostListResult.PostItem;

import java.util.List;

public class RemoteChildGameAdapter extends BaseQuickAdapter<PostItem, BaseViewHolder> {
    public RemoteChildGameAdapter(List<PostItem> data) {
        super(R.layout.item_child_game_key, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostItem item) {
        // These calls register the container and both icons as child-click sources. Taps then
        // reach the adapter's item-child-click listener, which must tell them apart by view id.
        helper.setText(R.id.tv_key_name, item.getTitle())
                .setText(R.id.tv_star_num, item.getLikeNum() + "")
                .addOnClickListener(R.id.rl_key_container)
                .addOnClickListener(R.id.img_collect)
                .addOnClickListener(R.id.img_star)
        ;


        // Both branches of each flag set an image, because a recycled row would otherwise keep the
        // previous item's icon.
        if (item.isIscollect()) {
            helper.setImageResource(R.id.img_collect, R.mipmap.ic_game_key_collect);
        } else {
            helper.setImageResource(R.id.img_collect, R.mipmap.ic_game_key_uncollect);
        }

        if (item.isIslike()) {
            helper.setImageResource(R.id.img_star, R.mipmap.ic_game_key_praise);
        } else {
            helper.setImageResource(R.id.img_star, R.mipmap.ic_game_key_unpraise);
        }

        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.rl_key_container, R.drawable.remote_game_key_select_blue);
        } else {
            helper.setBackgroundRes(R.id.rl_key_container, R.drawable.remote_game_unselect_blue);
        }

    }
}
