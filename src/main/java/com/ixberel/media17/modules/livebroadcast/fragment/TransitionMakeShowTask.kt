package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.View
import kotlinx.coroutines.delay

/** Runs the optional callback, waits 100 ms, then hides the view with an animation. */
internal class TransitionMakeShowTask(
        private val onStart: (() -> Unit)?,
        private val fragment: LiveBroadcastOnHoldFragment,
        private val view: View) {

    suspend fun run() {
        onStart?.invoke()
        // delay is cancellable: cancelling the coroutine here skips the hide, though onStart
        // already ran.
        delay(100L)
        with(fragment) { view.setVisibleWithAnimation(false) }
    }
}
