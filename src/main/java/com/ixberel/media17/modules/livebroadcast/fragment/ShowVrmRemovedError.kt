/*
 * Suspends one second, then shows a toast with the VRM-removed message; cancellation first shows
 * nothing.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment

import com.ixberel.media17.extensions.showToast

import kotlinx.coroutines.delay

internal suspend fun Fragment.showVrmRemovedError() {
    delay(1000)
    // String resource: VRM file removed error
    showToast(getString(2131893828), 1)
}
