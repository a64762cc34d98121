/*
 * Measures overall CPU usage by reading the first line of /proc/stat twice, 360 ms apart, and
 * dividing the growth in busy ticks by the growth in total ticks. The sleep blocks the calling
 * thread, so callers should run it off the main thread.
 */
package com.fenvolor.core.apmsdk.cpu

import java.io.RandomAccessFile

internal class CpuInfoCollector {

    companion object {
        /**
         * Milliseconds between the two reads, and so the minimum time each readCpuUsage call
         * blocks.
         */
        private const val CALCULATE_USAGE_DELAY_INTERVAL = 360L

        private val spacesRegex = " +".toRegex()
    }

    private var lastCpuTime: Double = 0.0

    private var lastIdle = 0.0

    private var lastUsage: Double = 0.0

    private var lastSample = 0.0

    init {
        resetSamples()
    }

    private fun resetSamples() {
        lastCpuTime = 0.0
        lastUsage = 0.0
        lastSample = 0.0
        lastIdle = 0.0
    }

    /**
     * 间隔 [CALCULATE_USAGE_DELAY_INTERVAL] 毫秒两次读取 /proc/stat,
     * 返回两次采样间 CPU 非空闲时间的差值占总时间差值的比例, 读取失败时返回 0
     */
    fun readCpuUsage(): Float {
        try {
            return RandomAccessFile("/proc/stat", "r")
                .use { cpuInfoFile ->

                    cpuInfoFile.readLine().split(spacesRegex).toTypedArray()
                        .let { cpuInfoArray ->
                            val firstUser = cpuInfoArray[4].toLong()

                            val firstWorkTime =
                                cpuInfoArray[1].toLong() + cpuInfoArray[2].toLong() + cpuInfoArray[3].toLong()

                            // Busy ticks are every counter from 1 to 8 except index 4.
                            val firstCpuTime =
                                firstWorkTime +
                                        cpuInfoArray[5].toLong() +
                                        cpuInfoArray[6].toLong() +
                                        cpuInfoArray[7].toLong() +
                                        cpuInfoArray[8].toLong()

                            // An interrupted sleep is swallowed, so the second read happens early
                            // and covers a shorter window.
                            try {
                                Thread.sleep(CALCULATE_USAGE_DELAY_INTERVAL)
                            } catch (e: Exception) {
                                // ignore
                            }

                            // 从第一个字符开始读取
                            cpuInfoFile.seek(0)
                            val secondCpuInfoArray = cpuInfoFile.readLine().split(spacesRegex).toTypedArray()
                            cpuInfoFile.close()

                            // Adding index 4 back makes the denominator the total tick delta. For
                            // example, 30 busy and 70 idle ticks give 30 / (30 + 70) = 0.3. A zero
                            // delta gives NaN through float division instead of reaching the
                            // catch.
                            val secondUser = secondCpuInfoArray[4].toLong()

                            val secondWorkTime =
                                secondCpuInfoArray[1].toLong() + secondCpuInfoArray[2].toLong() + secondCpuInfoArray[3].toLong()

                            val secondCpuTime =
                                secondWorkTime +
                                        secondCpuInfoArray[5].toLong() +
                                        secondCpuInfoArray[6].toLong() +
                                        secondCpuInfoArray[7].toLong() +
                                        secondCpuInfoArray[8].toLong()

                            (secondCpuTime - firstCpuTime).toFloat() /
                                    ((secondUser + secondCpuTime) -
                                            (firstUser + firstCpuTime))
                        }
                }
        } catch (e: Throwable) {
            // A missing file, a non-numeric field or a line with fewer than nine fields all end
            // here and give 0.
            return 0.0f
        }
    }
}
