/*
 * Posts a comeback push notification when an alarm broadcast arrives. The alarm's extra picks one
 * of the day models from getPNModels, and that model's localized title and message become a
 * high-importance notification that opens StartActivity. Every post uses the same notification id,
 * so a newer one replaces any that is still shown.
 */
package com.ixberel.media17.modules.guestmode.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixberel.media17.R
import com.ixberel.media17.activity.StartActivity
import com.ixberel.media17.modules.guestmode.util.getPNModels
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.PendingIntentUtils

class GuestModeComebackPNReceiver : BroadcastReceiver() {
    private val packageName = "com.ixberel.media17.modules.guestmode.receiver"
    private var modelPosition: Int = 0
    lateinit var builder: Notification.Builder

    override fun onReceive(context: Context?, intent: Intent?) {
        // The position comes from the extra that createAlarmIntent adds; without that extra the
        // field keeps its current value, which starts at 0.
        if (intent?.hasExtra("quest_mode_model_position") == true) {
            modelPosition = intent.getIntExtra("quest_mode_model_position", 0)
        }

        if (context == null) return

        val notification = getPNModels()

        notification?.let {
            it.days?.let { models ->
                if (modelPosition < models.size) {

                    var title: String = I18nTokenUtils.toSpanned(models[modelPosition].title).toString()
                    // If the token renders to empty text, the raw key is shown instead, or a
                    // single space when the key is null.
                    if (TextUtils.isEmpty(title)) {
                        title = models[modelPosition].title?.key ?: " "
                    }

                    var message: String = I18nTokenUtils.toSpanned(models[modelPosition].message).toString()
                    if (TextUtils.isEmpty(message)) {
                        message = models[modelPosition].message?.key ?: " "
                    }

                    // open the app
                    val clickIntent = Intent(context, StartActivity::class.java)
                    // Every notification passes request code 0 and FLAG_UPDATE_CURRENT for its
                    // click intent.
                    val pi = PendingIntentUtils.getActivityPendingIntent(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The channel id is the fixed packageName string, and the channel's
                    // user-visible name is the current title.
                    val media17Channel = NotificationChannel(packageName, title, NotificationManager.IMPORTANCE_HIGH).apply {
                        this.enableVibration(true)
                    }

                    notificationManager.createNotificationChannel(media17Channel)
                    builder = Notification.Builder(context, packageName).apply {
                        this.setContentText(message)
                                .setContentTitle(title)
                                .setSmallIcon(R.drawable.media17_pn_logo)
                                .setContentIntent(pi)
                                .setAutoCancel(true)
                    }

                    notificationManager.notify(17, builder.build())
                }
            }
        }

    }

    companion object
}
