package com.belvonix.cloudpc.utils.update

import app.ui.support.ar

/**
 * 延时计时回调, 不做处理
 */
internal object TickConsumer : ar<Long> {
    /**
     * Each tick value, including null, is ignored.
     */
    override fun a(tick: Long?) {

    }
}
