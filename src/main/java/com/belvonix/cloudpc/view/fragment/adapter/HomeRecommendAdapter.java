/*
 * RecyclerView adapter that binds each guidance item to a row, loading its cover into img_icon and
 * showing its title in tv_name.
 */
package com.belvonix.cloudpc.view.fragment.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.MaterialList;
import com.belvonix.cloudpc.utils.ImageLoader2;

/**
 * @Description:云电脑适配器
 */
public class HomeRecommendAdapter extends BaseQuickAdapter<MaterialList.GuidanceItem, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, MaterialList.GuidanceItem item) {
        // The context is the application context of the top activity held by the app component,
        // not the context of the row's own views.
        ImageLoader2.loadDefault(BaseApplication.appComponent.getTopActivity().getApplicationContext(), item.getCover(), (ImageView) helper.getView(R.id.img_icon));
        helper.setText(R.id.tv_name, item.getTitle());
    }

    protected HomeRecommendAdapter() {
        super(0);
    }
}
