/*
 * Keeps one shared list of ConnectView listeners and passes login and logout events to them. Views
 * join with addView and leave with removeView. dispatchLogin and dispatchLogout call onLogin or
 * onLogout on every view registered when the call starts. The list and the dispatching flag belong
 * to a single instance, created the first time shared() or getInstance() is called.
 */
package app.ui.support

import java.util.LinkedList

class LoginAndLogoutDispatcher {

    /**
     * Created on the first accepted addView, so it stays null until then; each reader treats null
     * as an empty list.
     */
    private var views: LinkedList<ConnectView>? = null;

    private var dispatching: Boolean = false;

    fun removeView(view: ConnectView?) {
        if(view == null) return
        if (views?.contains(view) == true) {
            views?.remove(view)
        }
    }

    fun addView(view: ConnectView?) {
        // Adds during dispatch are dropped. Dispatch walks a snapshot of the list, so a view added
        // mid-dispatch would not be notified in that round.
        if (dispatching) {
            return;
        }
        if (view == null) {
            return
        }
        if(views == null) {
            views = LinkedList()
        }
        views?.add(view)
    }



    fun dispatchLogin() {
        if((views?.size ?: 0) == 0) {
            return;
        }
        // Loops over a copy, so a view that calls removeView from its callback changes the real
        // list without disturbing this loop.
        val iterator = views?.toList()?.iterator()
        dispatching = true;
        while (iterator?.hasNext()!!){
            val next = iterator.next()
            next.onLogin();
        }
        dispatching = false;
    }

    fun dispatchLogout() {
        if((views?.size ?: 0 ) == 0) {
            return
        }
        val iterator = views?.toList()?.iterator()
        dispatching = true;
        while (iterator?.hasNext()!!) {
           val next = iterator.next()
            next.onLogout()
        }
        dispatching = false;
    }

    companion object {
        private var instance: LoginAndLogoutDispatcher? = null;

        fun shared(): LoginAndLogoutDispatcher {
            if(instance == null) {
                instance = LoginAndLogoutDispatcher()
            }
            return instance as LoginAndLogoutDispatcher
        }

        /**
         * Another name for shared(); both return the same instance.
         */
        fun getInstance(): LoginAndLogoutDispatcher = shared()
    }
}
