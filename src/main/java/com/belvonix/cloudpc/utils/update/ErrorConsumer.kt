package com.belvonix.cloudpc.utils.update

import app.ui.support.ar

/**
 * Errors are dropped without logging or rethrowing.
 */
internal object ErrorConsumer : ar<Throwable> {
    override fun a(throwable: Throwable?) {

    }
}
