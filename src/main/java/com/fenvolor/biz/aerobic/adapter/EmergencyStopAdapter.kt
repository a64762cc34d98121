package com.fenvolor.biz.aerobic.adapter

import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor

/**
 * True while the emergency stop factor scores 1, as EmergencyStopRater sets it when stopped.
 */
class EmergencyStopAdapter : SystemHealthAdapter<Boolean> {
    override fun adapt(health: SystemHealth): Boolean =
        health.scores[SystemHealthFactor.EmergencyStop]?.value == 1f
}
