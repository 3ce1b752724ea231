/*
 * Binds one PushMessage per row, showing its creation time, configId and the machine's name, id,
 * outer IP and outer ports, all written as text.
 */
package com.belvonix.cloudpc.view.activity.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.PushMessage
import java.text.SimpleDateFormat
import java.util.Locale

class OnLineRecordAdapter(list: List<PushMessage>?) :
    BaseQuickAdapter<PushMessage, BaseViewHolder>(
        R.layout.item_online_record, list) {

    override fun convert(helper: BaseViewHolder, item: PushMessage?) {

        // A missing msg or pc leaves the machine fields blank rather than keeping whatever the
        // recycled row held.
        try {
            // Locale.US keeps digits and separators independent of the device locale;
            // DateFormat.format accepts only a Date or a Number of milliseconds, so createTime
            // must be one of those.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

            // A null item fails here before any field is set, so the catch leaves the recycled
            // row's old text; a failure further down leaves only the later fields stale.
            helper.setText(R.id.tv_timer_value, format.format(item!!.createTime))
            helper.setText(R.id.tv_name_value, item.msg?.pc?.name?.toString() ?: "")
            helper.setText(R.id.tv_id_value, item.msg?.pc?.id?.toString() ?: "")
            // setText returns the holder, which lets the configId call chain onto it.
            helper.setText(R.id.tv_ip_value, item.msg?.pc?.outerIp?.toString() ?: "")
                .setText(R.id.tv_config_id_value, item.configId.toString())

            helper.setText(R.id.tv_port_value, item.msg?.pc?.outerPort?.toString() ?: "")
            helper.setText(R.id.tv_stream_port_value, item.msg?.pc?.outerStreamPort?.toString() ?: "")
            helper.setText(R.id.tv_audio_port_value, item.msg?.pc?.outerAudioPort?.toString() ?: "")
            helper.setText(R.id.tv_mouse_port_value, item.msg?.pc?.outerUsbMousePort?.toString() ?: "")
            helper.setText(R.id.tv_keyboard_port_value, item.msg?.pc?.outerUsbKeyboardPort?.toString() ?: "")

        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

}
