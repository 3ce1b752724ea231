/*
 * Binds each RechargeOrder to an item_recharge_record row, picking the icon by channel and
 * formatting amounts through MoneyFormatter.
 */
package com.belvonix.cloudpc.view.activity.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.OrderListResponse.RechargeOrder;
import com.belvonix.cloudpc.utils.MoneyFormatter;

import java.util.List;

public class OrderRecordAdapter extends BaseQuickAdapter<RechargeOrder, BaseViewHolder> {
    public OrderRecordAdapter(List<RechargeOrder> data) {
        super(R.layout.item_recharge_record, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeOrder item) {
        // Only the exact string WECHAT selects the first icon. Any other channel, including null,
        // falls back to the second.
        if ("WECHAT".equals(item.getRechargeChannel())) {
            helper.setImageResource(R.id.img_icon, R.mipmap.ic_record_wechat);
        } else {
            helper.setImageResource(R.id.img_icon, R.mipmap.ic_record_ali);
        }

        // If both dot getters return numbers, Java adds them before appending the suffix, so 100
        // and 20 give 120 followed by the suffix.
        helper.setText(R.id.tv_net_dot, item.getDot() + item.getGiveNetDot() + "网点")
                .setText(R.id.tv_money, "¥" + MoneyFormatter.centsToYuan(item.getDiscountAmount() + ""))
                .setText(R.id.tv_price, "网点充值" + MoneyFormatter.centsToYuan(item.getDiscountAmount() + "") + "元");
    }
}
