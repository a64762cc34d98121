@file:JvmName("MemoryInfoProviderKt")

package com.fenvolor.core.apmsdk.memory

import com.fenvolor.core.apmsdk.memory.data.MemoryEvent
import com.fenvolor.core.apmsdk.memory.data.SystemMemoryInfo

fun SystemMemoryInfo.toMemoryEvent(): MemoryEvent {
    // Uses the default locale, so the decimal separator can be a comma, e.g. 0.75 becomes "0,75".
    val usageMemory = String.format("%.2f", usageMemory)
    val totalMemory = String.format("%.2f", totalMemory)
    val usagePercentage = String.format("%.2f", usagePercentage)
    return MemoryEvent(usageMemory, totalMemory, usagePercentage)
}
