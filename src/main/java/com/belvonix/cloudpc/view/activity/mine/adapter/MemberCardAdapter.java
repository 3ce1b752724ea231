/*
 * Binds each VipOption to one item_member_card row in a BaseQuickAdapter list. convert fills the
 * tag, name and two price texts, then sets visibility and background from the same item. Prices
 * are passed as strings to MoneyFormatter.centsToYuan, and the old price is prefixed with ¥. Every
 * branch sets its state in both cases, because rows are recycled and a view left untouched would
 * keep the previous item's look.
 */
package com.belvonix.cloudpc.view.activity.mine.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.VipListResponse.VipOption;
import com.belvonix.cloudpc.utils.MoneyFormatter;

import java.util.List;

public class MemberCardAdapter extends BaseQuickAdapter<VipOption, BaseViewHolder> {
    public MemberCardAdapter(List<VipOption> data) {
        super(R.layout.item_member_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipOption item) {
        helper.setText(R.id.tv_top_tag, item.getUpTag())
                .setText(R.id.tv_card_name, item.getSelectDesc())
                .setText(R.id.tv_bottom_tag, item.getDownTag())
                .setText(R.id.tv_money, MoneyFormatter.centsToYuan(item.getDiscountAmount() + ""))
                .setText(R.id.tv_old_money, "¥" + MoneyFormatter.centsToYuan(item.getAmount() + ""));


        // An empty or null bottom tag becomes INVISIBLE and keeps its space, so the card does not
        // shift. An empty top tag below uses GONE and collapses instead.
        if (!TextUtils.isEmpty(item.getDownTag())) {
            helper.getView(R.id.tv_bottom_tag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_bottom_tag).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.getUpTag())) {
            helper.getView(R.id.tv_top_tag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_top_tag).setVisibility(View.GONE);
        }

        // The old price shows only when it differs from the discount amount. With amount 3000 and
        // discount amount 3000 it is hidden; with 3000 and 2500 both prices show.
        if (item.getAmount() == item.getDiscountAmount()) {
            helper.getView(R.id.tv_old_money).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_old_money).setVisibility(View.VISIBLE);
        }

        TextView oldMoney = (TextView) helper.getView(R.id.tv_old_money);
        // setFlags replaces the paint's whole flag set with strike-through alone. It runs on every
        // bind, so a recycled view never loses it.
        oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (item.isSelect()) {
            helper.getView(R.id.rl_card_container).setBackgroundResource(R.drawable.member_select_card_yellow);
        } else {
            helper.getView(R.id.rl_card_container).setBackgroundResource(R.drawable.member_select_card_grey);
        }
    }
}
