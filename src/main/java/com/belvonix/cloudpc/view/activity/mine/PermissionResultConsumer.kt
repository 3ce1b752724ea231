/*
 * Handles the storage permission result from AboutUsActivity by starting the update or showing a
 * long toast asking for file access.
 */
package com.belvonix.cloudpc.view.activity.mine

import com.belvonix.cloudpc.utils.ThreadToast
import app.ui.support.Consumer

internal class PermissionResultConsumer(private val activity: AboutUsActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            // Reached only from the update button, which is made visible only after versionEntity
            // is stored with non-null data.
            val updateInfo = activity.versionEntity!!.data
            activity.startUpdate(updateInfo!!)
        } else {
            ThreadToast.showLongToast("操作失败,请开启文件读写权限!")
        }
    }
}
