/*
 * Gives UpdateManager a cancel callback that does nothing.
 */
package com.belvonix.cloudpc.view.activity.mine

import com.belvonix.cloudpc.utils.update.UpdateManager

internal class UpdateCancelListener : UpdateManager.Callback {
    override fun onCancel() {

    }
}
