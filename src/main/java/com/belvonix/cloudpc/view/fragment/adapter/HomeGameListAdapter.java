/*
 * Binds game items to grid cells showing each game's title and icon, and reports cell taps through
 * the item child click listener. The connect adapter builds one of these for its game row.
 */
package com.belvonix.cloudpc.view.fragment.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.GameListResult;
import com.belvonix.cloudpc.utils.ImageLoader2;

import java.util.List;

public class HomeGameListAdapter extends BaseQuickAdapter<GameListResult.GameItem, BaseViewHolder> {


    public HomeGameListAdapter(List<GameListResult.GameItem> data) {
        super(R.layout.item_home_game_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameListResult.GameItem item) {
        // Taps on this view reach the host's child-click listener, which the connect adapter turns
        // into onConfigSelected for this game.
        helper.addOnClickListener(R.id.ll_game_select);
        helper.setText(R.id.tv_game_name, item.getGameTitle());
        // Loads the icon with a white placeholder, using the top activity as the context.
        ImageLoader2.loadWhitePlaceholder(BaseApplication.Companion.getTopActivity(), item.getGameIcon(), (ImageView) helper.getView(R.id.img_game_icon));
    }
}
