/*
 * Fills the shared order_item row for consumption entries, showing the consumer count view and
 * hiding the two recharge-only views.
 */
package com.belvonix.cloudpc.view.fragment.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.ActivityListResponse

class ConsumerOrderAdapter(list: List<ActivityListResponse.ActivityItem>?) :

    BaseQuickAdapter<ActivityListResponse.ActivityItem, BaseViewHolder>(
        R.layout.order_item,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: ActivityListResponse.ActivityItem?) {
        // The layout is shared with the recharge and record adapters, so each adapter picks its
        // own visible views here.
        helper.getView<TextView>(R.id.tv_recharge_dot).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_rmb).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_consumer_dot).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.tv_start_time).text = item?.startTime
        helper.getView<TextView>(R.id.tv_consumer_dot).text = item?.dotTotalNum.toString() +"网点"
    }

}
