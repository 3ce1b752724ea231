/*
 * Shows feedback types as tags, styling each one as selected or unselected from its isSelect flag.
 */
package com.belvonix.cloudpc.view.activity.mine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.FeedType

class FeedTypeAdapter(list: List<FeedType>?) : BaseQuickAdapter<FeedType, BaseViewHolder>(R.layout.item_feedback_tag,list) {
    override fun convert(helper: BaseViewHolder, item: FeedType) {
        val tvFeedbackTag = helper.getView<TextView>(R.id.tv_feedback_tag)
        tvFeedbackTag.text = item.desc
        // Both branches set the colour and the background because rows are recycled. If only the
        // selected style were applied, a reused row would keep looking selected after it is bound
        // to an unselected type.
        if(item.isSelect){
            tvFeedbackTag.setTextColor(mContext.resources.getColor(R.color.colorPrimaryDark))
            tvFeedbackTag.background = mContext.resources.getDrawable(R.drawable.border_radius_blue)
        }else{
            tvFeedbackTag.setTextColor(mContext.resources.getColor(R.color.black))
            tvFeedbackTag.background = mContext.resources.getDrawable(R.drawable.border_radius_grey)
        }
    }

}
