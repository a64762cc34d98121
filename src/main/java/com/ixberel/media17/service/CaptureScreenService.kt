/*
 * Foreground service that turns a screen-capture permission result into a MediaProjection that
 * bound clients fetch. A start intent carries the result code under "code" and the permission
 * Intent under "data". On each start the service moves to the foreground with a low-importance
 * notification, then asks MediaProjectionManager for the projection. Clients bind, get the service
 * through CaptureScreenBinder and call getMediaProjection, which stays null until a start with
 * data has run.
 */
package com.ixberel.media17.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.ixberel.media17.R
import kotlin.random.Random

class CaptureScreenService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    private val binder = CaptureScreenBinder()

    private var mediaProjection: MediaProjection? = null

    fun getMediaProjection(): MediaProjection? {
        return mediaProjection
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent changes nothing. START_REDELIVER_INTENT asks the system to restart the
        // service with the last intent if the process is killed.
        intent ?: return START_REDELIVER_INTENT

        // The service goes to the foreground before the projection is requested. The notification
        // id is random on each start.
        startForeground(Random.nextInt(), buildNotification())

        val resultCode = intent.getIntExtra("code", -1)
        val data = intent.getParcelableExtra<Intent>("data")

        // When data is missing, any earlier projection is replaced by null. When the "code" extra
        // is absent, -1 is passed as the result code.
        mediaProjection = if (data == null) null
        else (getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?)?.getMediaProjection(resultCode, data)

        return START_REDELIVER_INTENT
    }

    private fun buildNotification(): Notification {
        val name = resources.getString(R.string.recap_pn_foreground)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createChannel("CaptureScreenId", name)
        val channelId = "CaptureScreenId"
        val text = resources.getString(R.string.capture_screen_notification_content)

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
    private fun createChannel(channelId: String, name: String) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW))
    }

    inner class CaptureScreenBinder : Binder() {
        fun getService(): CaptureScreenService {
            return this@CaptureScreenService
        }
    }
}
