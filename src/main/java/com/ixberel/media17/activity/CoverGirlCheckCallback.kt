/*
 * Sets the activity's coverGirlSkipped flag on every completion, ignoring both the result and any
 * exception.
 */
package com.ixberel.media17.activity

internal class CoverGirlCheckCallback(private val activity: StartActivity) : Function2<Boolean, Exception?, Unit> {
    override fun invoke(p1: Boolean, p2: Exception?) {
        activity.coverGirlSkipped = true
    }
}
