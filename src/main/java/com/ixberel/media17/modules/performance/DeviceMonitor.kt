/*
 * Samples device health figures for a live room and logs them as analytics events at a fixed
 * period. The figures are memory, battery and sensor temperatures, thermal status and main-thread
 * frame rate. Each getter keeps its last reading with an elapsedRealtime stamp and reads again
 * only once its interval from the constructor has passed. This lets a fast recording loop call
 * them on every tick without touching the system each time. The two start methods build a ticker
 * flow on Dispatchers.IO. On each tick it gathers every metric and sends a "live_room_monitor"
 * bundle, until the activity's lifecycleScope ends.
 */
package com.ixberel.media17.modules.performance

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.utils.LogEventUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DeviceMonitor(
    private val context: Context,
    private val memoryIntervalMs: Long,
    private val batteryIntervalMs: Long,
    private val cpuIntervalMs: Long,
    private val thermalIntervalMs: Long
) {
    /**
     * Last readings, each paired with a timestamp field below; null means not read yet or the last
     * read failed.
     */
    private var memoryInfo: ActivityManager.MemoryInfo? = null
    private var debugMemoryInfo: Debug.MemoryInfo? = null
    private var batteryTemperature: Float? = null
    private var cpuTemperature: Float? = null
    private var thermalStatus: String? = null

    /**
     * Timestamps in SystemClock.elapsedRealtime milliseconds; a value of 0 makes the first call
     * read fresh data once the device has been up longer than the matching interval.
     */
    private var memoryInfoTime: Long = 0
    private var batteryTemperatureTime: Long = 0
    private var cpuTemperatureTime: Long = 0
    private var thermalStatusTime: Long = 0

    /**
     * Candidate sysfs files for temperature; getCpuTemperature tries every one, and files that are
     * absent or unreadable are skipped.
     */
    private val tempSensorPaths = listOf(
        "/sys/class/hw_thermal/temp",
        "/sys/class/hwmon/hwmon0/device/temp1_input",
        "/sys/class/hwmon/hwmonX/temp1_input",
        "/sys/class/i2c-adapter/i2c-4/4-004c/temperature",
        "/sys/class/thermal/thermal_zone0/temp",
        "/sys/class/thermal/thermal_zone1/temp",
        "/sys/class/thermal/thermal_zone3/temp",
        "/sys/class/thermal/thermal_zone4/temp",
        "/sys/devices/platform/10080000.BIG/temp",
        "/sys/devices/platform/10080000.CP/temp",
        "/sys/devices/platform/10080000.G3D/temp",
        "/sys/devices/platform/10080000.ISP/temp",
        "/sys/devices/platform/10080000.LITTLE/temp",
        "/sys/devices/platform/10080000.NPU/temp",
        "/sys/devices/platform/battery/power_supply/battery/temp",
        "/sys/devices/platform/omap_i2c.1/i2c-1/1-0055/power_supply/bq27520-0/temp",
        "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
        "/sys/devices/platform/s5p-tmu/curr_temp",
        "/sys/devices/platform/s5p-tmu/temperature",
        "/sys/devices/platform/tegra_tmon/temp1_input",
        "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/ext_temperature",
        "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature",
        "/sys/devices/platform/tegra-tsensor/tsensor_temperature",
        "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
        "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
        "/sys/devices/virtual/nxp/tfa_cal/temp",
        "/sys/devices/virtual/sec/exynos_tmu/curr_temp",
        "/sys/devices/virtual/sec/sec-ap-thermistor/temperature",
        "/sys/devices/virtual/sec/sec-pa-thermistor/temperature",
        "/sys/devices/virtual/sensors/gyro_sensor/temperature",
        "/sys/devices/virtual/thermal/thermal_zone0/temp",
        "/sys/devices/virtual/thermal/thermal_zone1/temp",
        "/sys/htc/cpu_temp",
        "/sys/kernel/debug/tegra_thermal/temp_tj"
    )

    /**
     * The update listener runs on the main thread while getUiFrameRate2 reads the count from a
     * worker thread, so both sides lock on the same IntRef.
     */
    private fun countFrame(frameCount: Ref.IntRef, animation: ValueAnimator) {
        synchronized(frameCount) { frameCount.element += 1 }
    }

    /**
     * Cold flow that emits 0, 1, 2, … with the given spacing until its collector is cancelled;
     * with immediately set, 0 is emitted before the first delay.
     */
    private fun interval(delay: Long, unit: TimeUnit, immediately: Boolean): Flow<Long> = flow {
        // Make delay by TimeUnit to millis.
        val millis = when(unit) {
            // Converts to milliseconds, e.g. 5 SECONDS gives 5000 ms; MILLISECONDS and other units
            // fall to the else branch unchanged.
            TimeUnit.MICROSECONDS -> delay / 1_000
            TimeUnit.NANOSECONDS -> delay / 1_000_000
            TimeUnit.SECONDS -> delay * 1_000
            TimeUnit.MINUTES -> delay * 60 * 1_000
            TimeUnit.HOURS -> delay * 60 * 60 * 1_000
            TimeUnit.DAYS -> delay * 60 * 60 * 24 * 1_000
            else -> delay
        }
        var count = 0L
        if (immediately) {
            emit(count++)
        }
        delay(millis)
        while (true) {
            emit(count++)
            delay(millis)
        }
    }

    /**
     * Returns only the first line of the file, or null when the file is missing, unreadable or any
     * other exception occurs.
     */
    private fun readFileLine(path: String): String? {
        return try {
            FileInputStream(File(path)).use { fileStream ->
                val streamReader = InputStreamReader(fileStream)
                BufferedReader(streamReader).run {
                    readLine().also {
                        close()
                    }.also {
                        streamReader.close()
                    }.also {
                        fileStream.close()
                    }
                }
            }
        } catch (exception: Exception) {
            null
        }
    }

    private fun refreshMemoryInfo(context: Context) {
        // Skips the refresh only while both snapshots exist and the interval has not passed, so a
        // missing snapshot forces a new read.
        if (SystemClock.elapsedRealtime() - memoryInfoTime < memoryIntervalMs) {
            if (memoryInfo != null && debugMemoryInfo != null) {
                return
            }
        }

        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
            memoryInfo = ActivityManager.MemoryInfo()
            memoryInfo?.let {
                getMemoryInfo(it)
            }
        }

        debugMemoryInfo = Debug.MemoryInfo()
        debugMemoryInfo?.let {
            Debug.getMemoryInfo(it)
        }

        // The stamp is taken after both reads, so the interval counts from when the data was
        // filled in.
        memoryInfoTime = SystemClock.elapsedRealtime()
    }

    /**
     * Returns the cached value while within batteryIntervalMs, which may be null from an earlier
     * read.
     */
    fun getBatteryTemperature(context: Context): Float? {
        if (SystemClock.elapsedRealtime() - batteryTemperatureTime < batteryIntervalMs) {
            return batteryTemperature
        }

        // Registering a null receiver for the sticky battery intent just returns the last
        // broadcast; EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2. If
        // no intent comes back the method returns null without updating the stamp, so the next
        // call tries again.
        batteryTemperature = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.run {
            getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat() / 10F
        } ?: return null

        batteryTemperatureTime = SystemClock.elapsedRealtime()
        return batteryTemperature
    }

    fun getCpuTemperature(): Float? {
        if (SystemClock.elapsedRealtime() - cpuTemperatureTime < cpuIntervalMs) {
            return cpuTemperature
        }

        // Collects every plausible reading and reports the hottest one.
        val values = mutableListOf<Float>()
        tempSensorPaths.forEach { path ->
            readFileLine(path)?.trim()?.let { inputStr ->
                if (inputStr.isNotEmpty() && TextUtils.isDigitsOnly(inputStr)) {
                    // Guesses the unit from the digit count: "45000" has 5 digits, so 45000 / 1000
                    // = 45.0; "450" has 3, so 450 / 10 = 45.0.
                    val divisor = if (inputStr.length >= 4) 1000.0f else 10.0f
                    try {
                        val temp = inputStr.toFloat() / divisor
                        // Readings outside 0–80 are dropped; isDigitsOnly has already rejected
                        // signs and decimals, so negative values never reach here.
                        if (temp in 0.0f..80.0f) {
                            values.add(temp)
                        }
                    } catch (e: NumberFormatException) {

                    }
                }

            }
        }

        // Null when no path gave a usable value; the stamp is still updated, so that null is
        // returned until cpuIntervalMs passes.
        cpuTemperature = values.maxOrNull()
        cpuTemperatureTime = SystemClock.elapsedRealtime()
        return cpuTemperature
    }

    /**
     * Each value is a key passed to Debug.MemoryInfo.getMemoryStat for the app-scope entries; the
     * max-heap and system-scope entries are computed in getMemoryUsage instead.
     */
    enum class MemoryType(private val value: String) {
        AppScopeMaxJavaHeap("app.max.java-heap"),
        AppScopeJavaHeap("summary.java-heap"),
        AppScopeNativeHeap("summary.native-heap"),
        AppScopeCode("summary.code"),
        AppScopeStack("summary.stack"),
        AppScopeGraphics("summary.graphics"),
        AppScopePrivateOther("summary.private-other"),
        AppScopeSystem("summary.system"),
        AppScopeTotalPass("summary.total-pss"),
        AppScopeTotalSwap("summary.total-swap"),

        SystemScopeTotal("system.total"),
        SystemScopeUsed("system.used"),
        ;

        fun getValue(): String {
            return value
        }
    }

    /**
     * Returns megabytes, or null when the stat is unavailable or cannot be parsed. getMemoryStat
     * values are in kB, and the byte-based cases divide by 1024 once inside the when, so the final
     * division by 1024 gives MB in every branch. For example, a maxMemory of 536870912 bytes gives
     * 524288 kB and then 512 MB.
     */
    fun getMemoryUsage(memoryType: MemoryType): Float? {
        refreshMemoryInfo(context)

        return try {
            var usage = when (memoryType) {
                MemoryType.AppScopeMaxJavaHeap -> Runtime.getRuntime().maxMemory() / 1024F
                MemoryType.AppScopeJavaHeap -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeNativeHeap -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeCode -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeStack -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeGraphics -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopePrivateOther -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeSystem -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeTotalPass -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.AppScopeTotalSwap -> debugMemoryInfo?.getMemoryStat(memoryType.getValue())?.toFloat()
                MemoryType.SystemScopeTotal -> memoryInfo?.let { it.totalMem / 1024F }
                MemoryType.SystemScopeUsed -> memoryInfo?.let { (it.totalMem - it.availMem) / 1024F }
            }
            // When the Debug stat for java-heap is null, used heap is taken from the Runtime
            // instead: total minus free bytes, converted to kB here.
            if (usage == null && memoryType == MemoryType.AppScopeJavaHeap) {
                usage = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024F
            }

            usage?.div(1024F)
        } catch (exception: Exception) {
            null
        }

    }

    /**
     * Thermal status needs API 29, so older devices always get null.
     */
    fun getThermalStatus(): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }

        if (SystemClock.elapsedRealtime() - thermalStatusTime < thermalIntervalMs) {
            return thermalStatus
        }

        // Unknown status codes and any exception from the system service both leave the result
        // null.
        var status: String? = null
        try {
            status = when ((context.getSystemService(Context.POWER_SERVICE) as PowerManager).currentThermalStatus) {
                PowerManager.THERMAL_STATUS_NONE -> "none"
                PowerManager.THERMAL_STATUS_LIGHT -> "light"
                PowerManager.THERMAL_STATUS_MODERATE -> "moderate"
                PowerManager.THERMAL_STATUS_SEVERE -> "severe"
                PowerManager.THERMAL_STATUS_CRITICAL -> "critical"
                PowerManager.THERMAL_STATUS_EMERGENCY -> "emergency"
                PowerManager.THERMAL_STATUS_SHUTDOWN -> "shutdown"
                else -> null
            }
        } catch (exception: Exception) {

        }
        return status
    }

    /**
     * Counts how many times a one-second ValueAnimator fires on the main thread, which gives an
     * approximate frames-per-second figure. The call blocks its thread for about a second, so it
     * refuses to run on the main thread, which would otherwise have to draw the frames it is
     * waiting on.
     */
    fun getUiFrameRate2(coroutineScope: CoroutineScope): Int? {
        // Compares thread names against the main looper's thread to detect the main thread.
        if (Thread.currentThread().name == Looper.getMainLooper().thread.name) {
            LogDog.getInstance().warn("getUiFrameRate() can not running on main thread")
            return null
        }

        val frameCount = Ref.IntRef()
        val waiter = CountDownLatch(1)
        val started = CountDownLatch(1)
        
        // Get frame rate from a ValueAnimator which run at main thread.
        val animation = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1_000
            addUpdateListener {
                countFrame(frameCount, it)
            }
        }
        
        // Animation must start and cancel on Main.
        coroutineScope.launch(Dispatchers.Main) {
            animation.start()
        }.invokeOnCompletion {
            started.countDown()
        }
        started.await()

        // Nothing in this method counts waiter down, so this wait lasts the full one-second
        // timeout, which is the window in which frames are counted.
        waiter.await(1L, TimeUnit.SECONDS)

        // Cancelling is launched without waiting, so the count below is read right away on this
        // thread.
        coroutineScope.launch(Dispatchers.Main) {
            animation.cancel()
        }

        // Exclude the initial update from the frame count.
        return (synchronized(frameCount) { frameCount.element } - 1).takeIf { it >= 0 }
    }

    /**
     * The frame rate is measured on the calling thread, which blocks for about a second and must
     * not be the main thread; only the callback is posted to Dispatchers.Main on receiver.
     */
    fun getUiFrameRateAsync(receiver: CoroutineScope, scope: CoroutineScope, callback: (Int?) -> Unit) {
        getUiFrameRate2(scope).let { frameRate ->
            receiver.launch(Dispatchers.Main) {
                callback(frameRate)
            }
        }
    }

    /**
     * Emits one event right away and then one every seconds seconds. The upstream, including the
     * blocking frame-rate probe, runs on Dispatchers.IO because of flowOn. The returned Job stops
     * with the activity's lifecycleScope or when cancelled.
     */
    fun startRecordAsLiver(activity: LiveBroadcastActivity, seconds: Long): Job {
        // The tick lambda holds only this weak reference; once the activity is collected, ticks
        // are skipped until the scope ends.
        val weakActivity = WeakReference(activity)
        return interval(seconds, TimeUnit.SECONDS, true).onEach {
            val activity = weakActivity.get() ?: return@onEach

            // Only properties that have a value are added to the event.
            val thermal = getThermalStatus()
            val cpuTemp = getCpuTemperature()
            val batteryTemp = getBatteryTemperature(activity)
            val memoryInfo = getMemoryUsage(MemoryType.AppScopeJavaHeap)
            val uiFrameRate = getUiFrameRate2(activity.lifecycleScope)
            // The value from activity.getClientCount() is sent under the streaming_frame_rate key
            // when not null.
            val streamingFrameRate = activity.getClientCount()
            val eventBundle = Bundle().apply {
                thermal?.let { putString("thermal_status", it) }
                putString("user_type", "liver")
                putString("live_room_mode", if (activity.isGroupBroadcast()) "group" else "single")
                putString("live_room_id", activity.getLiveStreamIdText())
                uiFrameRate?.let { putFloat("ui_frame_rate", it.toFloat()) }
                streamingFrameRate?.let { putFloat("streaming_frame_rate", it.toFloat()) }
                cpuTemp?.let { putFloat("cpu_temperature", it) }
                batteryTemp?.let { putFloat("battery_temperature", it) }
                memoryInfo?.let { putFloat("used_java_heap", it) }
            }

            LogEventUtil.logAppEvents(
                "live_room_monitor",
                eventBundle
            )
        }.flowOn(Dispatchers.IO).launchIn(activity.lifecycleScope)
    }

    /**
     * Same loop as startRecordAsLiver, tagged as viewer, without the streaming frame rate, and
     * with room mode and id taken from the viewer activity.
     */
    fun startRecordAsViewer(activity: LiveStreamIJKActivity, seconds: Long): Job {
        val weakActivity = WeakReference(activity)
        return interval(seconds, TimeUnit.SECONDS, true).onEach {
            val activity = weakActivity.get() ?: return@onEach

            // Only properties that have a value are added to the event.
            val thermal = getThermalStatus()
            val cpuTemp = getCpuTemperature()
            val batteryTemp = getBatteryTemperature(activity)
            val memoryInfo = getMemoryUsage(MemoryType.AppScopeJavaHeap)
            val uiFrameRate = getUiFrameRate2(activity.lifecycleScope)
            val eventBundle = Bundle().apply {
                thermal?.let { putString("thermal_status", it) }
                putString("user_type", "viewer")
                putString("live_room_mode", if (activity.hasCurrentGroupCall()) "group" else "single")
                putString("live_room_id", activity.getCurrentStreamId())
                uiFrameRate?.let { putFloat("ui_frame_rate", it.toFloat()) }
                cpuTemp?.let { putFloat("cpu_temperature", it) }
                batteryTemp?.let { putFloat("battery_temperature", it) }
                memoryInfo?.let { putFloat("used_java_heap", it) }
            }

            LogEventUtil.logAppEvents(
                "live_room_monitor",
                eventBundle
            )
        }.flowOn(Dispatchers.IO).launchIn(activity.lifecycleScope)
    }
}
