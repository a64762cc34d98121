/*
 * Foreground service that reacts to bundles delivered through BaseService.onMessageData and passes
 * every bundle on to the listeners registered in its companion. A bundle carrying the
 * play-in-background key always removes the current foreground notification first. When the flag
 * is true, the service stores the requested importance and starts a new foreground notification on
 * a channel for that importance. Unbinding also removes the foreground notification. Listeners sit
 * in a static list shared by all instances and stay there until removed.
 */
package com.ixberel.media17.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.service.BaseService
import com.ixberel.media17.base.service.ProcessServiceMessageListener
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import kotlin.random.Random

class MainProcessService : BaseService() {

    override fun onMessageData(bundle: Bundle) {
        // The class loader is set before any key is read, so that GroupCallInfo parcelables in the
        // bundle can be unpacked here and by the listeners.
        bundle.classLoader = GroupCallInfo::class.java.classLoader
        // Holds the bundle itself, or null when the key is absent, so the block below runs only
        // for bundles that carry the key.
        val isPlayInBackground = bundle.containsKey("BUNDLE_BOOLEAN_PLAY_IN_BACKGROUND").let { flag ->
            if (flag) bundle else null
        }
        isPlayInBackground?.let {
            val isPlayInBackground = it.getBoolean("BUNDLE_BOOLEAN_PLAY_IN_BACKGROUND", false)

            stopForeground(true)

            if (isPlayInBackground) {
                // Importance falls back to low when no priority is sent. It must be stored before
                // buildNotification runs, because that method reads it.
                notificationPriority = it.getInt("BUNDLE_INT_NOTIFICATION_PRIORITY", NotificationManager.IMPORTANCE_LOW)
                startForeground(Random.nextInt(), buildNotification())
            }
        }

        for (l in listeners) {
            l.onServiceMessage(bundle)
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        stopForeground(true)
        return super.onUnbind(intent)
    }

    /**
     * Keeps the last requested importance between messages. Both the channel id and the channel
     * importance are derived from it.
     */
    private var notificationPriority = NotificationManager.IMPORTANCE_LOW

    private fun buildNotification(): Notification {
        val priority = notificationPriority
        // Each importance other than low gets its own channel id, because an app cannot change a
        // channel's importance after creating it, and a recreated id keeps its earlier settings.
        val channelId = if (priority == NotificationManager.IMPORTANCE_HIGH) {
            "MainProcessImportanceHighId"
        } else if (priority == NotificationManager.IMPORTANCE_LOW) {
            "MainProcessId"
        } else {
            "MainProcessId$priority"
        }
        val name = resources.getString(R.string.PIP_Audio)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createChannels(channelId, name)
        val text = resources.getString(R.string.PIP_Audio)

        val image = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val noti = NotificationCompat.Builder(this, channelId)
            .setLargeIcon(image)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(text)
            .setWhen(System.currentTimeMillis())
            .build()

        return noti
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannels(channelId: String, name: String) {
        // Any failure while recreating the group or channel is swallowed, and the notification is
        // still built on the chosen channel id.
        try {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Deleting a group also deletes its channels, so only the channel of the current
            // priority is left; a recreated id comes back with its earlier settings.
            manager.deleteNotificationChannelGroup("MainProcessGroupId")
            manager.createNotificationChannelGroup(NotificationChannelGroup("MainProcessGroupId", name))
            val mainChannel = NotificationChannel(channelId, name, notificationPriority)
            mainChannel.setGroup("MainProcessGroupId")
            manager.createNotificationChannel(mainChannel)
        } catch (e: Exception) {
        }
    }

    companion object {
        private val listeners = arrayListOf<ProcessServiceMessageListener>()

        @JvmStatic
        fun addListener(listener: ProcessServiceMessageListener) {
            listeners.add(listener)
        }

        @JvmStatic
        fun removeListener(listener: ProcessServiceMessageListener) {
            listeners.remove(listener)
        }
    }
}
