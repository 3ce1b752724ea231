/*
 * Binds each banner entry to an activity_item row, setting the title text and loading the cover
 * image into the row's rounded image view.
 */
package com.belvonix.cloudpc.view.activity.mine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.BannerListResponse
import com.belvonix.cloudpc.utils.ImageLoader2
import com.belvonix.cloudpc.widget.RoundedImageTouchView

class ActivityCenterAdapter(list: List<BannerListResponse.Banner2>?) : BaseQuickAdapter<BannerListResponse.Banner2, BaseViewHolder>(R.layout.activity_item,list) {
    override fun convert(helper: BaseViewHolder, item: BannerListResponse.Banner2?) {
        val img = helper.getView<RoundedImageTouchView>(R.id.img_icon)
        val tvItemTitle = helper.getView<TextView>(R.id.tv_item_title)
        tvItemTitle.text = item?.title
        // Loads through the application context, not the row's own context. A null item is not
        // skipped: the title gets null text and the cover argument is null.
        ImageLoader2.loadUncached(BaseApplication.mComponent.context,item?.cover,img)
    }

}
