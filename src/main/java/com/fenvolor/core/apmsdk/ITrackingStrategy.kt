/*
 * Contract each tracker implements. The manager adds collectors at construction, sets the memory,
 * CPU and page providers, then calls attach with the application, and calls stop at shutdown.
 */
package com.fenvolor.core.apmsdk

import android.content.Context

import com.fenvolor.core.apmsdk.cpu.ICpuInfoProvider
import com.fenvolor.core.apmsdk.memory.IMemoryInfoProvider
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider

interface ITrackingStrategy {
    fun attach(context: Context?)

    fun stop(context: Context?)

    fun addCollector(collector: ITrackingCollector)

    fun setMemoryInfoProvider(memoryInfoProvider: IMemoryInfoProvider?)

    fun setPageInfoProvider(pageInfoProvider: IPageInfoProvider?)

    fun setCpuInfoProvider(cpuInfoProvider: ICpuInfoProvider?)
}
