package com.ixberel.media17.utils

import android.content.Context
import android.content.Intent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.service.LogcatService

/**
 * Starts and stops the service that records the app's logcat, and clears the log buffer.
 */
object LogcatUtils {
    private var appContext: Context? = null

    /** Starts recording the logcat for the app (the main screen calls it once it is up). */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        startLogcat(context)
    }

    /** Stops the recording init started. */
    @JvmStatic
    fun stop() {
        appContext?.let { stopLogcat(it) }
    }

    /**
     * Hands the recorded log over for upload. Nothing in the tree names where it goes, so it does
     * nothing beyond keeping the recording.
     */
    @JvmStatic
    fun upload() {
    }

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
