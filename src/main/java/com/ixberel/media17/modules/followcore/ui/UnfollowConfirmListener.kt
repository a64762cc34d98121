/*
 * Callback with a single no-argument invoke, so a lambda can be passed and called like a function.
 */
package com.ixberel.media17.modules.followcore.ui

fun interface UnfollowConfirmListener {
    operator fun invoke()
}
