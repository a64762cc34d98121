/*
 * Keeps a cached memory snapshot that a coroutine on Dispatchers.Default refreshes through
 * MemoryInfoCollector. Until the first refresh after attachApplication, getMemoryInfo and
 * collectEvent see the default SystemMemoryInfo. collectEvent turns the current snapshot into a
 * MemoryEvent with two-decimal strings.
 */
package com.fenvolor.core.apmsdk.memory

import android.content.Context
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.memory.data.SystemMemoryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class MemoryInfoProvider(
    private val memoryCollector: MemoryInfoCollector = MemoryInfoCollector(),
) : IMemoryInfoProvider {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var appContext: Context? = null

    private var memoryInfo = SystemMemoryInfo()

    override fun getMemoryInfo(): SystemMemoryInfo = memoryInfo

    override fun attachApplication(appContext: Context?) {
        this.appContext = appContext
        // Refresh the cached memory snapshot every 5 seconds while the scope is active.
        scope.launch {
            while (true) {
                ensureActive()
                // This reads the field rather than the parameter, so a later attachApplication
                // changes the context that every running loop uses.
                memoryInfo = memoryCollector.collect(this@MemoryInfoProvider.appContext)
                delay(5000)
            }
        }
    }

    override fun collectEvent(): TrackingEvent = memoryInfo.toMemoryEvent()
}
