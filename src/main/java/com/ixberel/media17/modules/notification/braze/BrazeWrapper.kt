/*
 * Adapts an optional Braze instance to IBrazeWrapper, and every method does nothing, or returns
 * false, when that instance is null. initialize hooks activity lifecycle tracking, session and
 * push event subscriptions, and the deep link handler. After that, opened pushes come through
 * handlePushEvent. Received pushes are tracked in handleFirebaseRemoteMessage once Braze accepts
 * the message. Custom events go through only when both the event's own flag and the user's region
 * allow them.
 */
package com.ixberel.media17.modules.notification.braze

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.enums.BrazePushEventType
import com.braze.events.BrazePushEvent
import com.braze.events.SessionStateChangedEvent
import com.braze.models.outgoing.BrazeProperties
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.ui.BrazeDeeplinkHandler
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.BrazeUtils
import com.ixberel.media17.utils.LogEventUtil
import org.json.JSONObject

class BrazeWrapper(private val braze: Braze?) : IBrazeWrapper {
    /**
     * Records the open in two places: the push notification client log and a generic log event
     * tagged with the Braze push component and the notification ID.
     */
    private fun trackOpenedNotification(extendData: String, pushExtra: JSONObject?, pushNotificationExtra: String) {
        LogEventUtil.logPushNotificationClient("opened", extendData, pushExtra, null, pushNotificationExtra, "braze")
        logGenericEvent(GenericLogEventTag.TagBuilder("OpenNotification")
            .keyword("OpenNotification")
            .prefix("none")
            .component(ComponentType.PUSH_NOTIFICATION.value + "_braze", extendData)
            .build())
    }

    /**
     * Same two logs as trackOpenedNotification, with "received" and the ReceiveNotification tag
     * instead.
     */
    private fun trackReceivedNotification(extendData: String, pushExtra: JSONObject?, pushNotificationExtra: String) {
        LogEventUtil.logPushNotificationClient("received", extendData, pushExtra, null, pushNotificationExtra, "braze")
        logGenericEvent(GenericLogEventTag.TagBuilder("ReceiveNotification")
            .keyword("ReceiveNotification")
            .prefix("none")
            .component(ComponentType.PUSH_NOTIFICATION.value + "_braze", extendData)
            .build())
    }

    private fun logSessionUpdate(message: SessionStateChangedEvent) {
        LogDog.info("brazeSdk session update: ${message.eventType}")
    }

    private fun handlePushEvent(message: BrazePushEvent) {
        val type = message.eventType
        val payload = message.notificationPayload
        // Only opens are tracked from this subscription. Receipts are tracked in
        // handleFirebaseRemoteMessage.
        if (type == BrazePushEventType.NOTIFICATION_OPENED) {
            val json = JSONObject(payload.extras)
            // Falls back to "no_id" when the extras have no "notificationID".
            val notificationId = json.optString("notificationID", "no_id")
            val payloadBundle = payload.notificationExtras
            val payloadJson = Gson().toJson(payloadBundle, object : TypeToken<Bundle>() {}.type)
            trackOpenedNotification(notificationId, json, payloadJson)
        }
    }

    /**
     * Checks run in order: the event's config flag, then the region. The region check passes if
     * either the current region or the registered region is in the Braze list.
     */
    override fun logCustomEvent(customEvent: BrazeCustomEvent) {
        if (!customEvent.isEnabled) return

        val region = Setting.getUserSetting().getRegion()
        val regionRegistered = Setting.getUserSetting().getRegionRegistered()

        val brazeEnabledRegions = BrazeUtils.availableRegions
        val enable = brazeEnabledRegions.contains(region) || brazeEnabledRegions.contains(regionRegistered)
        if (!enable) return

        braze?.logCustomEvent(customEvent.customEventName, BrazeProperties(customEvent.getEventProperties()))
    }

    override fun initialize(application: Application) {
        braze ?: return
        application.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
        braze.subscribeToSessionUpdates { logSessionUpdate(it) }
        braze.subscribeToPushNotificationEvents { handlePushEvent(it) }
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(DeeplinkHandler())
    }

    override fun setExternalId(externalID: String) {
        braze ?: return
        val currentUser = braze.currentUser
        // changeUser is called only when the ID differs, or when there is no current user.
        if (currentUser?.userId != externalID) {
            braze.changeUser(externalID)
        }
    }

    override fun setPushToken(token: String) {
        braze?.registeredPushToken = token
    }

    override fun handleFirebaseRemoteMessage(context: Context, remoteMessage: RemoteMessage): Boolean {
        braze ?: return false
        // A true result means Braze took the message as its own. Only then is a receipt logged,
        // and the same result is returned to the caller.
        val result = BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
        if (result) {
            val extra = remoteMessage.getData()["extra"]
            // org.json throws a JSONException if "extra" is present but is not valid JSON. When
            // "extra" is missing, the ID becomes "no_id".
            val json = if (extra != null) JSONObject(extra) else null
            val notificationId = json?.optString("notificationID", "no_id") ?: "no_id"
            val remoteMessageExtra = remoteMessage.getData()
            // The whole data map is serialised and logged alongside the parsed extra.
            val remoteMessageExtraJson = Gson().toJson(remoteMessageExtra, object : TypeToken<Map<String, String>>() {}.type)
            trackReceivedNotification(notificationId, json, remoteMessageExtraJson)
        }
        return result
    }

    companion object
}
