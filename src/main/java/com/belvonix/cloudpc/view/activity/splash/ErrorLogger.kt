/*
 * Holds a shared INSTANCE that prints each Throwable's stack trace; SplashActivity uses it as its
 * countdown's error handler.
 */
package com.belvonix.cloudpc.view.activity.splash

import app.ui.support.Consumer

internal class ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {

        val INSTANCE = ErrorLogger()
    }
}
