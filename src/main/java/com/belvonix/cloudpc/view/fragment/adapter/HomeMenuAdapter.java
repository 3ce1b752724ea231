/*
 * Binds device items to menu cells whose look repeats every four positions. Each position in the
 * cycle gets its own icon, its own pair of spacer weights and one of four corner backgrounds. A
 * checked item gets the enable variant of its background.
 */
package com.belvonix.cloudpc.view.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.DeviceListResponse;

public class HomeMenuAdapter extends BaseQuickAdapter<DeviceListResponse.DeviceItem, BaseViewHolder> {

    protected HomeMenuAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResponse.DeviceItem item) {
        helper.setText(R.id.tv_name, item.getPcNetDesc());
        // (position + 1) % 4 turns positions 0, 1, 2 and 3 into 1, 2, 3 and 0, and 0 falls to
        // default. For example, position 5 gives 2: weights 2.5 and 1 with the standard icon.
        switch ((helper.getLayoutPosition() + 1) % 4) {
            case 1:
                setViewWeight(helper, R.id.view1, 1f);
                setViewWeight(helper, R.id.view2, 2.5f);
                helper.setImageResource(R.id.img_icon, R.mipmap.ic_home_free_icon);
                break;
            case 2:
                setViewWeight(helper, R.id.view1, 2.5f);
                setViewWeight(helper, R.id.view2, 1f);
                helper.setImageResource(R.id.img_icon, R.mipmap.ic_home_standard_icon);
                break;
            case 3:
                setViewWeight(helper, R.id.view1, 1f);
                setViewWeight(helper, R.id.view2, 2.5f);
                helper.setImageResource(R.id.img_icon, R.mipmap.ic_home_high_icon);
                break;
             default:
                 setViewWeight(helper, R.id.view1, 2.5f);
                 setViewWeight(helper, R.id.view2, 1f);
                 helper.setImageResource(R.id.img_icon, R.mipmap.ic_home_plus_icon);

        }

        // The same cycle picks the corner background. Both branches always set one, so a recycled
        // cell loses the previous item's checked look.
        if (item.isCheck()) {
            switch ((helper.getLayoutPosition()+1) % 4) {
                case 1:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_top_left_enable);
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_top_right_enable);
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_bot_left_enable);
                    break;
                default:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_bot_right_enable);

            }
        } else {
            switch ((helper.getLayoutPosition()+1) % 4) {
                case 1:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_top_left);
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_top_right);
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_bot_left);
                    break;
                default:
                    helper.setBackgroundRes(R.id.ll_container, R.mipmap.ic_home_menu_bot_right);

            }
        }
    }

    /**
     * The cast needs the view's parent to be a LinearLayout, or it throws. Setting the params back
     * makes the new weight take effect on the next layout.
     */
    private void setViewWeight(BaseViewHolder helper, int id, float weight) {
        View view = helper.getView(id);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }
}
