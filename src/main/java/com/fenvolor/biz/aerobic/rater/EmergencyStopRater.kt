/*
 * Produces a single EmergencyStop score. The score is 1 when the app version is below the configs'
 * kernel minimum enabled version. It is 0 otherwise, including when configs fail to load or set no
 * minimum. On a first or changed score it sets the logger's enabled flag.
 */
package com.fenvolor.biz.aerobic.rater

import com.fenvolor.biz.aerobic.data.dto.AppVersion
import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor
import com.fenvolor.biz.aerobic.data.dto.SystemHealthScore
import com.fenvolor.biz.aerobic.log.AerobicLogger
import com.fenvolor.biz.aerobic.service.AerobicConfigsService

class EmergencyStopRater(
	private val aerobicConfigsService: AerobicConfigsService,
	private val intervalMillis: Long,
	private val appVersion: AppVersion,
	private val logger: AerobicLogger,
) : SystemHealthRater {
	override val weight get() = intervalMillis

	override suspend fun rate(health: SystemHealth): Map<SystemHealthFactor, SystemHealthScore> {
		val configs = runCatching {
			aerobicConfigsService.configs()
		}.getOrNull()

		val emergencyStopped = configs?.kernelMinimumEnabledVersion?.let {
			appVersion < it
		} ?: false

		val value = if (emergencyStopped) 1.0f else 0.0f
		val score = SystemHealthScore(value)
		val prevScore = health.scores[SystemHealthFactor.EmergencyStop]
		// Runs when no previous score exists or it is not equal to the new one; a stop passes
		// true, so setEnabled(true).
		if (prevScore == null || prevScore != score) logger.setEnabled(emergencyStopped)
		return mapOf(SystemHealthFactor.EmergencyStop to score)
	}
}
