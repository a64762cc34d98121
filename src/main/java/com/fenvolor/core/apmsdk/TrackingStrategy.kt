/*
 * Base for tracking strategies. It keeps the registered collectors and the optional CPU, memory
 * and page providers. Subclasses build a TrackingEvent, enrich it with the attach extensions and
 * pass it to dispatchEvent, which hands it to each collector in registration order. A provider
 * left null adds nothing to the event.
 */
package com.fenvolor.core.apmsdk

import androidx.annotation.MainThread

import com.fenvolor.core.apmsdk.cpu.ICpuInfoProvider
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.memory.IMemoryInfoProvider
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider

abstract class TrackingStrategy : ITrackingStrategy {
    private val collectors: MutableList<ITrackingCollector> = mutableListOf()
    private var memoryProvider: IMemoryInfoProvider? = null
    private var pageProvider: IPageInfoProvider? = null
    private var cpuProvider: ICpuInfoProvider? = null

    @MainThread
    override fun addCollector(collector: ITrackingCollector) {
        collectors.add(collector)
    }

    override fun setMemoryInfoProvider(provider: IMemoryInfoProvider?) {
        memoryProvider = provider
    }

    override fun setPageInfoProvider(provider: IPageInfoProvider?) {
        pageProvider = provider
    }

    override fun setCpuInfoProvider(provider: ICpuInfoProvider?) {
        this.cpuProvider = provider
    }

    /**
     * Returns the same event, so the attach calls can be chained. Nothing is added when no
     * provider is set or the provider yields null.
     */
    fun TrackingEvent.attachCpuInfo() = apply {
        cpuProvider?.createEvent()?.let { e-> putEvent("cpu", e) }
    }

    fun TrackingEvent.attachMemoryInfo() = apply {
        memoryProvider?.collectEvent()?.let { e -> putEvent("mem", e) }
    }

    fun TrackingEvent.attachPageInfo() = apply {
        pageProvider?.getPageName()?.let { name -> putValue("pn", name) }
    }

    /**
     * Collectors run synchronously on the calling thread, one after another, and all of them
     * receive the same event object.
     */
    open fun dispatchEvent(event: TrackingEvent) {
        // Snapshot the collectors so they are notified outside the lock
        val collectors = mutableListOf<ITrackingCollector>()
        synchronized(this.collectors) {
            collectors.addAll(this.collectors)
        }
        collectors.forEach { collector ->
            collector.track(event)
        }
    }

    fun getMemoryProvider(): IMemoryInfoProvider? {
        return memoryProvider
    }
}
