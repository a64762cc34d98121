package com.fenvolor.biz.aerobic.adapter

import com.fenvolor.biz.aerobic.data.dto.SystemHealth

/**
 * Reads one answer of type [T] out of the kernel's current system health.
 */
interface SystemHealthAdapter<T> {
    fun adapt(health: SystemHealth): T
}
