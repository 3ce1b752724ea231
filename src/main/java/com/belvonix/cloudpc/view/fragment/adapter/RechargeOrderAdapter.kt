/*
 * Binds recharge records into the shared order_item layout, showing the recharge count and price
 * views and hiding the consumer count. Amounts go through MoneyFormatter before display, and the
 * channel chooses between two payment icons.
 */
package com.belvonix.cloudpc.view.fragment.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.RechargeRecordListResponse
import com.belvonix.cloudpc.utils.MoneyFormatter

class RechargeOrderAdapter(list: List<RechargeRecordListResponse.RechargeRecord>?) :
    BaseQuickAdapter<RechargeRecordListResponse.RechargeRecord, BaseViewHolder>(
        R.layout.order_item,
        list
    ) {
    /**
     * Suppresses the lint warning about concatenating strings inside setText, which each text line
     * below does.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: RechargeRecordListResponse.RechargeRecord?) {
        helper.getView<TextView>(R.id.tv_recharge_dot).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.tv_rmb).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.tv_consumer_dot).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_start_time).text ="网点充值"+ MoneyFormatter.centsToWholeYuan(item?.amount.toString(),0)+"元"
        helper.getView<TextView>(R.id.tv_title).text ="充值成功"
        helper.getView<TextView>(R.id.tv_recharge_dot).text =item?.dot.toString()+"网点"
        helper.getView<TextView>(R.id.tv_rmb).text= "¥"+
                MoneyFormatter.centsToYuan(item?.discountAmount.toString())
        // Kotlin's equals extension accepts a null receiver, so a null item or channel yields
        // false. That case, like every value other than ALIPAY, gets the other icon.
        if(item?.rechargeChannel.equals("ALIPAY")){
            helper.getView<ImageView>(R.id.img_icon).setImageResource(R.mipmap.ic_alipay_rectangle)
        }else{
            helper.getView<ImageView>(R.id.img_icon).setImageResource(R.mipmap.ic_wechat_rectangle)
        }
    }

}
