/*
 * Keeps a shared list of RedDotView listeners and calls onWechatBind on each of them when
 * notifyViews runs. Views added while a notification is running are dropped. The loop walks a
 * LinkedList copy, so callbacks may remove views. One lazily created instance is reached through
 * shared() or getInstance().
 */
package app.ui.support

import java.util.LinkedList

class WechatBindDispatcher {
    private var views : LinkedList<RedDotView>? = null
    private var dispatching = false
    fun removeView(view: RedDotView?) {
        if (view == null) return
        if (views?.contains(view) == true) {
            views!!.remove(view)
        }
    }

    fun addView(view: RedDotView?) {
        if (dispatching) return
        if (view == null) return
        if (views == null) {
            views = LinkedList()
        }
        views?.add(view)
    }

    fun notifyViews() {
        // Elvis binds tighter than ==, so this reads (views?.size ?: 0) == 0, and a null or empty
        // list returns early.
        if (views?.size ?: 0 == 0) return
        val iterator = LinkedList(views!!).iterator()
        dispatching = true
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.onWechatBind()
        }
        dispatching = false
    }



    companion object {
        private var instance: WechatBindDispatcher? = null

        fun shared(): WechatBindDispatcher {
            if (instance == null) {
                instance = WechatBindDispatcher()
            }
            return instance as WechatBindDispatcher
        }

        fun getInstance(): WechatBindDispatcher = shared()
    }

}
