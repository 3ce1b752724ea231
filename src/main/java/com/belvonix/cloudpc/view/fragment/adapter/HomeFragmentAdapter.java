/*
 * Binds device items to rows that show the device description and a checkbox mirroring the item's
 * check flag.
 */
package com.belvonix.cloudpc.view.fragment.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.DeviceListResponse;

public class HomeFragmentAdapter extends BaseQuickAdapter<DeviceListResponse.DeviceItem, BaseViewHolder> {

    protected HomeFragmentAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResponse.DeviceItem item) {
        helper.setText(R.id.tv_name, item.getPcNetDesc());
        CheckBox checkBox = helper.getView(R.id.check_box);
        // Cleared first, because a recycled row can still hold the checked state of the item it
        // showed before.
        checkBox.setChecked(false);
        if (item.isCheck()) {
            checkBox.setChecked(true);
        }
    }
}
