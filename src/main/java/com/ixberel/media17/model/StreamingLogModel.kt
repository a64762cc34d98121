/*
 * Collects one streaming log entry, pairing mutable connection and stream fields set by callers
 * with device and time properties computed on every access. Unset strings default to empty and
 * numbers to -1.
 */
package com.ixberel.media17.model

import android.os.Build
import com.fenvolor.core.utils.log.LogDog

data class StreamingLogModel(
        var userId: String? = "",
        var provider: String? = "",
        var logType: String? = "",
        var carrier: String? = "",
        var region: String? = "",
        var netType: String? = "",
        var host: String? = "",
        var url: String? = "",
        var playerType: Int = -1,
        var streamUniqueID: String? = "",
        var streamId: Int = -1,
        var longitude: Float = -1f,
        var latitude: Float = -1f,
        var width: Int = -1,
        var height: Int = -1
) {

    val osType: String
        get() = "Android"

    /**
     * Logs the throwable and falls back to an empty string if the release cannot be read.
     */
    val osVersion: String
        get() = try {
            Build.VERSION.RELEASE
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            ""
        }

    val appVersion: String
        get() = try {
            "2.177.0.0"
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            "-1"
        }

    /**
     * Joins manufacturer and model with one space, or logs and returns "-1" on failure.
     */
    val phoneModel: String
        get() = try {
            Build.MANUFACTURER + " " + Build.MODEL
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            "-1"
        }

    /**
     * Has no backing field, so each read takes a new timestamp; 0L marks a failed clock read.
     */
    val recordTime: Long
        get() = try {
            System.currentTimeMillis()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            0L
        }

    val protocolType: String
        get() = "rtmp"
}
