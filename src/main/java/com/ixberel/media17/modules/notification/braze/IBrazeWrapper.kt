package com.ixberel.media17.modules.notification.braze

import android.app.Application
import android.content.Context
import com.google.firebase.messaging.RemoteMessage

interface IBrazeWrapper {
    fun logCustomEvent(customEvent: BrazeCustomEvent)

    // Initialize the Braze SDK
    fun initialize(application: Application)

    // Set the Braze external user ID
    fun setExternalId(externalID: String)

    fun setPushToken(token: String)

    /**
     * Returns true only when the message was handled as a Braze push.
     */
    fun handleFirebaseRemoteMessage(context: Context, remoteMessage: RemoteMessage): Boolean
}
