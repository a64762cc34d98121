@file:JvmName("MemoryInfoProviderKt")

package com.fenvolor.core.apmsdk.memory

import com.fenvolor.core.apmsdk.memory.data.MemoryEvent
import com.fenvolor.core.apmsdk.memory.data.SystemMemoryInfo
import java.util.Locale

fun SystemMemoryInfo.toMemoryEvent(): MemoryEvent {
    // Formatted in Locale.US, so the decimal separator is always a point, e.g. "0.75".
    val usageMemory = String.format(Locale.US, "%.2f", usageMemory)
    val totalMemory = String.format(Locale.US, "%.2f", totalMemory)
    val usagePercentage = String.format(Locale.US, "%.2f", usagePercentage)
    return MemoryEvent(usageMemory, totalMemory, usagePercentage)
}
