/*
 * Turns remote config into battery-monitoring settings and reports low battery levels.
 * applyBatteryMonitorConfig stores the enabled flag and threshold in device settings.
 * logBatteryLevel checks that flag and skips a level equal to the last one seen. For levels in
 * range it builds a generic log tag and sends an SEL event.
 */
package com.ixberel.media17.modules.livebroadcast.log

import androidx.annotation.MainThread
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.utils.SELLogger
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object BatteryEventLog {

    @JvmStatic
    fun applyBatteryMonitorConfig(data: JSONObject) {
        runCatching {
            data.optJSONObject("batteryMonitor")?.let {
                // A batteryMonitor object without android_apply_version defaults to 0, which
                // enables monitoring.
                val buildVersion = it.optInt("android_apply_version", 0)
                // Enabled when this app's version code has reached the configured one
                Setting.deviceSetting.setBatteryMonitorEnabled(17013124 >= buildVersion)
                Setting.deviceSetting.setLowBatteryThreshold(it.optInt("threshold", 5))
            }
        }.onFailure {
            LogDog.logThrowable(it)
        }
    }

    /**
     * Read once, when the object is first initialized.
     */
    private var lowBatteryThreshold = Setting.deviceSetting.getLowBatteryThreshold()

    /**
     * Starts at 100, so a first reading of 100 is skipped. Example: with threshold 5, readings 4,
     * 4, 3 send events for 4 and 3 only.
     */
    private var lastBatteryLevel = 100

    @JvmStatic
    @MainThread
    fun logBatteryLevel(level: Int) {
        if (!Setting.deviceSetting.isBatteryMonitorEnabled()) {
            return
        }

        if (lastBatteryLevel == level) return
        lastBatteryLevel = level

        if (level in 0..lowBatteryThreshold) {
            val tag = GenericLogEventTag.TagBuilder("trace_battery_remaining")
                .component(ComponentType.TRACE_BATTERY.value, level.toString())
                .prefix("none")
                .keyword("f2a2c0eb-ce46-4f6d-bd23-f22064d4d6fe")
                .build()
            tag.removeTag()

            SELLogger.getInstance().logEvent(
                "Low Battery Level",
                "Battery Status",
                hashMapOf<String, Any>("remainingBattery" to level)
            )
        }
    }

}
