/*
 * Wraps a callback in a receiver that runs it only for the sign-in action, which
 * notifySignInComplete broadcasts and registerSignInCompleteReceiver subscribes to.
 */
package com.ixberel.media17.modules.guestmode.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * BroadcastReceiver Wrapper
 */
class GuestModeSignInCompleteReceiver(private val onReceived: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.ixberel.media17.GUEST_MODE_SIGNIN_EVENT") {
            onReceived()
        }
    }

    companion object
}
