/*
 * Contract for sources that map a health snapshot to scores keyed by factor, each source paired
 * with a weight.
 */
package com.fenvolor.biz.aerobic.rater

import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor
import com.fenvolor.biz.aerobic.data.dto.SystemHealthScore

interface SystemHealthRater {
  /**
   * Suspending, so implementations can make network calls.
   */
  suspend fun rate(health: SystemHealth): Map<SystemHealthFactor, SystemHealthScore>

  val weight: Long
}
