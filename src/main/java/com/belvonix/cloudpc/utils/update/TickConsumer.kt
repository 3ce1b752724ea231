/*
 * Consumer that ignores each Long tick it receives.
 */
package com.belvonix.cloudpc.utils.update

import app.ui.support.Consumer

/**
 * 延时计时回调, 不做处理
 */
internal object TickConsumer : Consumer<Long> {
    override fun accept(tick: Long) {

    }
}
