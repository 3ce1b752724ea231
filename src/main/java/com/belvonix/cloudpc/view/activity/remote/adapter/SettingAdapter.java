/*
 * Binds each SelectItem to an item_setting_select row, setting its name and styling a selected
 * entry.
 */
package com.belvonix.cloudpc.view.activity.remote.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.SelectItem;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<SelectItem, BaseViewHolder> {
    public SettingAdapter(List<SelectItem> data) {
        super(R.layout.item_setting_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItem item) {
        helper.setText(R.id.tv_name, item.getName());

        // Selection changes background and text color together: white text on the selected
        // drawable, remote_menu_txt_color otherwise. Both are set in each branch so recycled rows
        // reset fully. mContext comes from BaseQuickAdapter.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tv_name, R.drawable.remote_game_key_select_blue)
                    .setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.tv_name, R.drawable.remote_game_unselect_blue)
                    .setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.remote_menu_txt_color));
        }
    }
}
