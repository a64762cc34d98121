/*
 * Context helpers for logging a generic event, counting follow presses and opening the event
 * detail screen, each tolerating a null receiver. A null context logs a warning or does nothing,
 * and the ContextExt object forwards static calls to the extensions of the same name.
 */
package com.ixberel.media17.extensions

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

fun Context?.sendGenericLogEvent(genericEvent: GenericLogEventTag) {
    if (this == null) {
        Log.w("ContextExt", "Send event failed! Because the context is null.")
        return
    }
    GenericLogEventUtils.logEvent(this, genericEvent)
}

/**
 * Only a FragmentActivity goes on, because countFollowPress is an extension on it; other contexts
 * and null are ignored silently.
 */
fun Context?.onFollowPressed(type: AppLogic.FollowPressType?) {
    if (this != null && this is FragmentActivity) {
        countFollowPress(type)
    }
}

/**
 * The five arguments become extras of the Intent under fixed string keys.
 */
fun Context?.startEventDetail(title: String, eventId: Int, descriptionURL: String, campaignSource: String, isLongPress: Boolean) {
    if (this == null) {
        Log.w("ContextExt", "Start event detail failed. Because the context is null.")
        return
    }
    // Inside apply, this is the Intent, so the labelled receiver supplies the context for setClass
    // and startActivity.
    Intent().apply {
        putExtras(
            bundleOf(
                "BUNDLE_EVENT_DETAIL_EVENT_NAME" to title,
                "BUNDLE_EVENT_DETAIL_EVENT_ID" to eventId,
                "BUNDLE_EVENT_DETAIL_EVENT_URL" to descriptionURL,
                "BUNDLE_EVENT_CAMPAIGN_SOURCE" to campaignSource,
                "BUNDLE_EVENT_LONG_PRESS" to isLongPress
            )
        )
        setClass(this@startEventDetail, EventDetailActivity::class.java)
        this@startEventDetail.startActivity(this)
    }
}

/**
 * Callers also reach these through the ContextExt name.
 */
object ContextExt {
    /**
     * Each JvmStatic forwarder passes its context argument as the receiver of the extension with
     * the same name.
     */
    @JvmStatic
    fun sendGenericLogEvent(context: Context?, genericEvent: GenericLogEventTag) = context.sendGenericLogEvent(genericEvent)

    @JvmStatic
    fun onFollowPressed(context: Context?, type: AppLogic.FollowPressType?) = context.onFollowPressed(type)

    @JvmStatic
    fun startEventDetail(context: Context?, title: String, eventId: Int, descriptionURL: String, campaignSource: String, isLongPress: Boolean) =
        context.startEventDetail(title, eventId, descriptionURL, campaignSource, isLongPress)
}
