/*
 * Converts ActivityManager memory readings into megabyte figures. collect obtains and caches the
 * ActivityManager on first use, fills a fresh MemoryInfo, and derives used memory and a usage
 * fraction from the total and available bytes.
 */
package com.fenvolor.core.apmsdk.memory

import android.app.ActivityManager
import android.content.Context
import com.fenvolor.core.apmsdk.memory.data.SystemMemoryInfo

class MemoryInfoCollector {

    private var activityManager: ActivityManager? = null

    @Synchronized
    private fun getActivityManager(appContext: Context?): ActivityManager? {
        // A null result is not cached, so a later call with a non-null context can still obtain
        // the manager.
        if (activityManager != null) return activityManager
        activityManager =
            appContext?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return activityManager
    }

    fun collect(appContext: Context?): SystemMemoryInfo {
        val memoryInfo = ActivityManager.MemoryInfo()
        // Without a manager the MemoryInfo keeps its zero fields, so every result below is 0.0.
        getActivityManager(appContext)?.getMemoryInfo(memoryInfo)

        val availMemory = memoryInfo.availMem.toDouble() / BYTES_PER_MB

        val totalMemory = 1.0 * memoryInfo.totalMem / BYTES_PER_MB

        val usageMemory = totalMemory - availMemory

        // This is a fraction, not a percent: a total of 8192 MB with 2048 MB available gives 6144
        // MB used and 0.75. A zero total gives 0.0 instead of dividing by zero.
        val usagePercentage = if (0.0 == totalMemory) 0.0 else usageMemory / totalMemory

        return SystemMemoryInfo(
            usageMemory = usageMemory,
            totalMemory = totalMemory,
            usagePercentage = usagePercentage,
        )
    }

    companion object {
        private const val BYTES_PER_MB: Long = 1024 * 1024
    }
}
