/*
 * Turns the remote app config's feature flags into health scores, one factor per feature key,
 * fetching the config again on every call.
 */
package com.fenvolor.biz.aerobic.rater

import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor
import com.fenvolor.biz.aerobic.data.dto.SystemHealthScore
import com.fenvolor.biz.aerobic.service.AppConfigsService

class FeatureConfigsRater(
  private val appConfigsService: AppConfigsService,
  override val weight: Long
) : SystemHealthRater {
  override suspend fun rate(health: SystemHealth): Map<SystemHealthFactor, SystemHealthScore> {
    // A feature whose value is 1 scores 0, any other value scores 1.
    return appConfigsService.configs().addOns?.features?.mapValues {
      SystemHealthScore(if (it.value == 1) 0f else 1f)
    }?.mapKeys { SystemHealthFactor.Feature(it.key) } ?: mapOf()
  }
}
