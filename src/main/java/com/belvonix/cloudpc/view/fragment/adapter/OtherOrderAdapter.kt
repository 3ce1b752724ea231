/*
 * Binds keyboard-and-mouse package records into the shared order_item layout. The status field
 * drives the start-time line. A payable record shows a prompt in a highlight color and stays
 * clickable. The two other known statuses show the creation time in a dark color and are disabled.
 * Every bind attaches a listener that opens FillAddressActivity, so the enabled state decides
 * whether a tap reaches it.
 */
package com.belvonix.cloudpc.view.fragment.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.RecordListResponse
import com.belvonix.cloudpc.view.activity.mine.FillAddressActivity

class OtherOrderAdapter(list: List<RecordListResponse.Record>?) :
    BaseQuickAdapter<RecordListResponse.Record, BaseViewHolder>(R.layout.order_item, list) {
    override fun convert(helper: BaseViewHolder, item: RecordListResponse.Record?) {
        helper.getView<TextView>(R.id.tv_recharge_dot).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_rmb).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_consumer_dot).visibility = View.VISIBLE
        helper.getView<ImageView>(R.id.img_icon).setImageResource(R.mipmap.ic_keyboard)
        // The non-null assertion throws if the item or its type is null, so every bound record
        // must carry a type. Passing it smart-casts item to non-null, which lets the later lines
        // use item without a safe call.
        if(item?.type!! =="M"){
            helper.getView<TextView>(R.id.tv_title).text="键鼠套餐"
        }
        if(item.status!! =="PAY") {
            helper.getView<TextView>(R.id.tv_start_time).text = "您的键鼠套餐等待发货，请填写收货地址 >"
            helper.getView<TextView>(R.id.tv_start_time).setTextColor(Color.parseColor("#FFFF2525"))
            helper.getView<TextView>(R.id.tv_start_time).isEnabled=true
        }else if(item.status!! =="FAD"){
            helper.getView<TextView>(R.id.tv_start_time).text = item.createTime
            helper.getView<TextView>(R.id.tv_start_time).setTextColor(Color.parseColor("#3C3C3C"))
            helper.getView<TextView>(R.id.tv_start_time).isEnabled=false
        }else if(item.status!! =="SEN"){
            helper.getView<TextView>(R.id.tv_start_time).text = item.createTime
            helper.getView<TextView>(R.id.tv_start_time).setTextColor(Color.parseColor("#3C3C3C"))
            helper.getView<TextView>(R.id.tv_start_time).isEnabled=false
        }
        helper.getView<TextView>(R.id.tv_consumer_dot).text = item.addDetail
        // Disabled views do not deliver clicks, so FAD and SEN rows never open the address screen
        // through this listener.
        helper.getView<TextView>(R.id.tv_start_time).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                FillAddressActivity.start(mContext)
            }

        })
    }

}
