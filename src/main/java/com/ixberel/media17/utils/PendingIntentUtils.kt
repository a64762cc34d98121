/*
 * Builds activity and broadcast PendingIntents so that each one is immutable, while any flags the
 * caller passes, such as update or cancel behaviour, are still applied.
 */
package com.ixberel.media17.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic

object PendingIntentUtils {

    // FLAG_IMMUTABLE is always added to the caller's flags
    @JvmStatic
    fun getActivityPendingIntent(context: Context, requestCode: Int, updatedIntent: Intent, flags: Int): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, updatedIntent,
            flags or PendingIntent.FLAG_IMMUTABLE)

    /**
     * Same flag handling as the activity variant, for intents delivered as broadcasts.
     */
    @JvmStatic
    fun getBroadcastPendingIntent(context: Context, requestCode: Int, updatedIntent: Intent, flags: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context, requestCode, updatedIntent,
            flags or PendingIntent.FLAG_IMMUTABLE)
}
