/*
 * Holds one archive playback log record whose nullable strings default to null and whose integer
 * fields default to -1. Computed properties add app version, OS type and version, device model and
 * the current time on each read. Each guarded getter reports failures through LogDog and returns a
 * fallback value.
 */
package com.ixberel.media17.model

import android.os.Build
import com.fenvolor.core.utils.log.LogDog

/**
 * Only the constructor properties take part in equals, hashCode, copy and toString; the computed
 * getters below do not.
 */
data class ArchiveLogModel(
        var archiveId: String? = null,
        var userId: String? = null,
        var logType: String? = null, //log 類型
        var carrier: String? = null,
        var region: String? = null,
        var netType: String? = null,
        var url: String? = null,
        var streamUniqueID: String? = null,
        var percentage: String? = null,
        var streamId: Int = -1,
        var width: Int = -1,
        var height: Int = -1,
        var playerType: Int = -1,
        var tcpIP: String? = null // the device id
) {
    val appVersion: String
        get() = try { "2.177.0.0" }
        catch (e: Exception) { LogDog.instance.logThrowable(e); "-1"
        }

    val osType: String
        get() = "Android"

    val osVersion: String
        get() = try { Build.VERSION.RELEASE
        } catch (e: Exception) { LogDog.instance.logThrowable(e); ""
        }

    val phoneModel: String
        get() = try { Build.MANUFACTURER + " " + Build.MODEL
        } catch (e: Exception) { LogDog.instance.logThrowable(e); "-1"
        }

    /**
     * Read fresh on every access, so two reads of the same record can differ.
     */
    val recordTime: Long
        get() = try { System.currentTimeMillis()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            0L
        }
}
