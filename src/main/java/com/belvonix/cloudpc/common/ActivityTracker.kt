/*
 * Provides one shared ActivityTracker: the constructor is private, and callers reach the single
 * instance made in the private holder object through the companion's instance property.
 */
package com.belvonix.cloudpc.common

import android.annotation.SuppressLint
import android.app.Activity
import java.lang.ref.WeakReference

class ActivityTracker private constructor() {

    fun rememberActivity(activity: Activity?) {
        WeakReference(activity)
    }

    companion object {

        @get:SuppressLint("StaticFieldLeak")
        val instance: ActivityTracker = InstanceHolder.instance
    }

    private object InstanceHolder {
        @get:SuppressLint("StaticFieldLeak")
        val instance: ActivityTracker = ActivityTracker()
    }
}
