/*
 * Contract for storing one SystemHealth snapshot and reading it back, or null.
 */
package com.fenvolor.biz.aerobic.data.cache

import com.fenvolor.biz.aerobic.data.dto.SystemHealth

interface AerobicSystemHealthCache {
    fun save(systemHealth: SystemHealth)
    fun get(): SystemHealth?
}
