/*
 * Prints the stack trace of any Throwable it receives.
 */
package com.belvonix.cloudpc.view.activity.mine

import app.ui.support.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
