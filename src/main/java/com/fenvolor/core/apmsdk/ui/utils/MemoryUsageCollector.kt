/*
 * Samples memory usage from the provider in a coroutine loop and keeps a running min, max, sum and
 * count. start launches the loop and stop cancels it, then takes one last sample. Reading
 * averageMemoryUsage calls stop before dividing, so the result includes that final sample.
 */
package com.fenvolor.core.apmsdk.ui.utils

import com.fenvolor.core.apmsdk.memory.IMemoryInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * 内存收集器，可以收集过程中的最大、最小内存使用量和平均内存使用量。
 *
 * 收集规则：
 * 调用方负责主动调用 start() 和 stop(),停止后会自动记录一次内存使用量。
 */
class MemoryUsageCollector(
    private val memoryInfoProvider: IMemoryInfoProvider,
    coroutineContext: CoroutineContext,
    private val interval: Long = 10 * 1000L,
) {
    companion object

    /**
     * Built from the caller's context, so cancelling this scope in stop also cancels any Job that
     * context carries.
     */
    private val scope = CoroutineScope(coroutineContext + Dispatchers.Default)
    /**
     * min starts at Double.MAX_VALUE, so the first sample becomes the minimum.
     */
    private var min = Double.MAX_VALUE
    private var max = Double.MIN_VALUE
    private var sum = 0.0
    private var count = 0
    private var job: Job? = null

    /**
     * 记录一次内存使用情况
     */
    private fun recordSample() {
        val memoryUsage = memoryInfoProvider.getMemoryInfo().usageMemory
        min = minOf(min, memoryUsage)
        max = maxOf(max, memoryUsage)
        // Example: with sum at MAX_VALUE minus 10 and a sample of 20, sum and count reset and end
        // at 20 and 1. min and max are kept, so they span the whole run while the average covers
        // only the later samples.
        if (sum >= Double.MAX_VALUE - memoryUsage) {
            // 避免 sum 溢出
            sum = 0.0
            count = 0
        }
        sum += memoryUsage
        count += 1
    }

    val averageMemoryUsage: AverageMemoryUsage
        get() {
            // Reading this stops collection and adds one sample. Samples 100, 200 and 300 give max
            // 300, min 100 and average 200.
            stop()
            if (count == 0) return AverageMemoryUsage()
            val averageUsage = sum / count
            return AverageMemoryUsage(max, min, averageUsage)
        }

    fun start() {
        // Samples at once, then again every interval milliseconds (10000 by default) until the
        // scope is cancelled.
        job = scope.launch(Dispatchers.Default) {
            while (true) {
                ensureActive()
                recordSample()
                delay(interval)
            }
        }
    }

    fun stop() {
        scope.cancel()
        job = null

        // 再补一次停止时刻数据
        recordSample()
    }

    /**
     * @param maxUsage 最大内存占用(收集过程中)
     * @param minUsage 最小内存占用(收集过程中)
     * @param averageUsage 平均内存占用(收集过程中)
     */
    data class AverageMemoryUsage(
        val maxUsage: Double = 0.0,
        val minUsage: Double = 0.0,
        val averageUsage: Double = 0.0,
    ) {
        override fun toString(): String {
            return "AverageMemoryUsage(maxUsage=$maxUsage, minUsage=$minUsage, averageUsage=$averageUsage)"
        }

        fun toJson() = JSONObject().apply {
            put("max", maxUsage)
            put("min", minUsage)
            put("avg", averageUsage)
        }
    }
}
