/*
 * Single-method callback reporting whether the user is underage; callers can pass it as a lambda.
 */
package com.ixberel.media17.modules.profileedit

fun interface UnderageListener {
    fun onUnderageChanged(underage: Boolean)
}
