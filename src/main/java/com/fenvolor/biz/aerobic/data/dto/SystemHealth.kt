package com.fenvolor.biz.aerobic.data.dto

/**
 * 系統指標 model class
 */
data class SystemHealth(
    /**
     * 各 factor 的系統指標分數
     */
    val scores: Map<SystemHealthFactor, SystemHealthScore> = emptyMap(),
)
