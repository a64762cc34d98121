package com.ixberel.media17.utils

import android.content.Context
import android.content.Intent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.service.LogcatService

/**
 * Starts and stops the service that records the app's logcat, and clears the log buffer.
 */
object LogcatUtils {
    @JvmStatic
    fun startLogcat(context: Context) {
        context.startService(Intent(context, LogcatService::class.java))
    }

    @JvmStatic
    fun stopLogcat(context: Context) {
        context.stopService(Intent(context, LogcatService::class.java))
    }

    @JvmStatic
    fun clearLogcat() {
        try {
            Runtime.getRuntime().exec(arrayOf("logcat", "-c"))
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }
}
