/*
 * Consumer that discards every Throwable it is given.
 */
package com.belvonix.cloudpc.utils.update

import app.ui.support.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
