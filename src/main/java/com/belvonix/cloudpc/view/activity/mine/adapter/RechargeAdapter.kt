/*
 * Renders recharge options in three row types and highlights the checked one. Type 0 uses
 * item_recharge and shows discountAmount as the price. Types 1 and 2 share item_recharge_member
 * and also show amount struck through; type 1 prices with vipRecDiscountAmount and type 2 with
 * discountAmount. After the type-specific binding, every row's container is reset to grey, and
 * then only an item whose isCheck is true gets recharge_border_radius.
 */
package com.belvonix.cloudpc.view.activity.mine.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.RechargeInfoResponse
import com.belvonix.cloudpc.utils.MoneyFormatter

/**
 * 充值Adapter
 */
class RechargeAdapter(list: MutableList<RechargeInfoResponse.RechargeInfo.RechargeOption>?) : BaseMultiItemQuickAdapter<RechargeInfoResponse.RechargeInfo.RechargeOption, BaseViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_recharge)
        addItemType(1, R.layout.item_recharge_member)
        addItemType(2, R.layout.item_recharge_member)
    }

    override fun convert(helper: BaseViewHolder, item: RechargeInfoResponse.RechargeInfo.RechargeOption) {
        when(helper.itemViewType){
            0->{
                item.let {
                    // Registers ll_container for the adapter's item-child click callback, which is
                    // how taps on an option are reported.
                    helper.addOnClickListener(R.id.ll_container)
                    helper.setText(R.id.tv_currency,item.netDot.toString()+"网点")
                      .setText(R.id.tv_activity_content,"额外赠送    "+item.giveNetDot.toString()+"网点")
                      .setText(R.id.tv_money,"¥"+ MoneyFormatter.centsToYuan("${item.discountAmount}"))

                }
                // INVISIBLE keeps the space of the gift line, so type 0 rows with and without a
                // gift keep the same height.
                if(item.giveNetDot==0){
                    helper.getView<TextView>(R.id.tv_activity_content).visibility = View.INVISIBLE
                }else{
                    helper.getView<TextView>(R.id.tv_activity_content).visibility = View.VISIBLE
                }
            }
            1->{
                item.let {
                    helper.addOnClickListener(R.id.ll_container)
                    if(it.giveNetDot<=0){
                        helper.getView<View>(R.id.tv_activity_content).visibility = View.GONE
                    }else{
                        helper.getView<View>(R.id.tv_activity_content).visibility = View.VISIBLE
                    }
                    helper.setText(R.id.tv_currency,item.netDot.toString()+"网点")
                      .setText(R.id.tv_activity_content,"额外赠送    "+item.giveNetDot.toString()+"网点")
                      .setText(R.id.tv_money,"¥"+ MoneyFormatter.centsToYuan("${item.vipRecDiscountAmount}"))
                      .setText(R.id.tv_old_money,"¥"+ MoneyFormatter.centsToYuan("${item.amount}"))
                }
                // This check runs after the one above and wins for zero. A gift of 0 first becomes
                // GONE, then INVISIBLE, and only a negative gift stays GONE.
                if(item.giveNetDot==0){
                    helper.getView<TextView>(R.id.tv_activity_content).visibility = View.INVISIBLE
                }else{
                    helper.getView<TextView>(R.id.tv_activity_content).visibility = View.VISIBLE
                }
                // The cast assumes tv_old_money is a TextView in item_recharge_member.
                val oldPrice = helper.getView<View>(R.id.tv_old_money) as TextView
                val paint = oldPrice.paint
                // Assigning flags replaces all existing paint flags with strike-through alone. It
                // runs on every bind, so a recycled type 1 or 2 row always shows the old price
                // crossed out.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            2->{
                item.let {
                    helper.addOnClickListener(R.id.ll_container)
                    if(it.giveNetDot<=0){
                        helper.getView<View>(R.id.tv_activity_content).visibility = View.GONE
                    }else{
                        helper.getView<View>(R.id.tv_activity_content).visibility = View.VISIBLE
                    }
                    helper.setText(R.id.tv_currency,item.netDot.toString()+"网点")
                      .setText(R.id.tv_activity_content,"额外赠送    "+item.giveNetDot.toString()+"网点")
                      .setText(R.id.tv_money,"¥"+ MoneyFormatter.centsToYuan("${item.discountAmount}"))
                      .setText(R.id.tv_old_money,"¥"+ MoneyFormatter.centsToYuan("${item.amount}"))
                }
                if(item.giveNetDot==0){
                    helper.getView<TextView>(R.id.tv_activity_content).visibility = View.INVISIBLE
                }else{
                    helper.getView<TextView>(R.id.tv_activity_content).visibility = View.VISIBLE
                }
                val oldPrice = helper.getView<View>(R.id.tv_old_money) as TextView
                val paint = oldPrice.paint
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
        //重置每一个Item的背景
        resetItemBackground(helper)
        //如果item被选中,设置item背景为recharge_border_radius
        if(item.isCheck){
            // This runs after the reset, so each bind ends in exactly one state: unchecked rows
            // keep the grey border and the checked row gets recharge_border_radius.
            val llContainer = helper.getView<View>(R.id.ll_container)
            llContainer.background = mContext.resources.getDrawable(R.drawable.recharge_border_radius)
        }
    }

    /**
     * 重置每一个Item的背景
     */
    private fun resetItemBackground(holder: BaseViewHolder) {
        // Every bind starts from the grey drawable because rows are recycled. Without this reset,
        // a row that once showed the checked item would keep its highlight.
        val llContainer = holder.getView<View>(R.id.ll_container)
        llContainer.background = mContext.resources.getDrawable(R.drawable.recharge_border_radius_grey)
    }
}
