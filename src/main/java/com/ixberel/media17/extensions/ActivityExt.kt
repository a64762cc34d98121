package com.ixberel.media17.extensions

import android.app.Activity

/**
 * Null, finishing or destroyed activities all count as not alive.
 */
fun isActivityAlive(activity: Activity?) = when {
    activity == null -> false
    else -> !activity.isDestroyed && !activity.isFinishing
}

/**
 * Callers also reach these through the ActivityExt name.
 */
object ActivityExt {
    @JvmStatic
    fun isActivityAlive(activity: Activity?) = com.ixberel.media17.extensions.isActivityAlive(activity)
}

/**
 * The same rule as isActivityAlive(activity), read on the activity itself.
 */
@get:JvmName("isActivityAliveOf")
val Activity?.isActivityAlive: Boolean
    get() = isActivityAlive(this)

@JvmName("isActivityAliveCall")
fun Activity?.isActivityAlive(): Boolean = isActivityAlive(this)
