/*
 * Keeps the latest CPU usage sample in a field that a coroutine loop refreshes, and reports it on
 * demand as a CpuUsageEvent. register attaches the lifecycle observer and starts the loop.
 * unregister detaches the observer and cancels the scope, which stops the loop.
 */
package com.fenvolor.core.apmsdk.cpu

import android.app.Application
import com.fenvolor.core.apmsdk.cpu.data.CpuUsageEvent
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.lifecycle.ApplicationLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class CpuInfoProvider(
    private var intervalMillis: Long,
    private var scope: CoroutineScope,
    private var lifecycleObserver: ApplicationLifecycleObserver
) : ICpuInfoProvider {
    private var collector = CpuInfoCollector()

    private var cpuUsage = 0f

    override fun createEvent(): TrackingEvent {
        // Reports the most recent sample as a string. It stays "0.0" until the first sample
        // completes.
        return CpuUsageEvent().apply { setUsage(cpuUsage.toString()) }
    }

    override fun register(application: Application) {
        lifecycleObserver.register(application)
        startCollect()
    }

    override fun unregister(application: Application) {
        lifecycleObserver.unregister(application)
        scope.cancel()
    }

    // 每隔 intervalMillis 采样一次 CPU 使用率, 直到 scope 被取消
    fun startCollect() {
        scope.launch {
            while (true) {
                // Each sample blocks this coroutine's thread for about 360 ms, so one cycle takes
                // that time plus intervalMillis.
                cpuUsage = collector.readCpuUsage()
                delay(intervalMillis)
                ensureActive()
            }
        }
    }
}
