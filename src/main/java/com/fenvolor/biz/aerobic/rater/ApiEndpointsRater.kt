/*
 * Builds endpoint scores in three passes over one mutable map. Endpoints already in the incoming
 * health are reset to zero. Scores from the AI ops service then overwrite them. Config scores
 * replace an entry only when higher. Config applies only when the app version reaches its minimum
 * enabled version. Lifecycle events log the base URL and interval.
 */
package com.fenvolor.biz.aerobic.rater

import com.fenvolor.biz.aerobic.AerobicKernel
import com.fenvolor.biz.aerobic.data.dto.AppVersion
import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor
import com.fenvolor.biz.aerobic.data.dto.SystemHealthScore
import com.fenvolor.biz.aerobic.log.AerobicLogger
import com.fenvolor.biz.aerobic.service.AerobicConfigsService
import com.fenvolor.biz.aerobic.service.AiOpsService

/**
 * A health rater that scores API endpoints.
 */
class ApiEndpointsRater(
	private val aiOpsService: AiOpsService,
	private val aerobicConfigsService: AerobicConfigsService,
	private val intervalMillis: Long,
	private val appVersion: AppVersion,
	private val aiOpsBaseUrl: String,
	private val logger: AerobicLogger,
) : SystemHealthRater, AerobicKernel.LifecycleListener {
	/**
	 * The polling interval doubles as this rater's weight.
	 */
	override val weight: Long
		get() = intervalMillis

	override fun onLifecycleEvent() {
		logger.logHealthCheck(aiOpsBaseUrl, weight)
	}

	override suspend fun rate(health: SystemHealth): Map<SystemHealthFactor, SystemHealthScore> {
		val scores = mutableMapOf<SystemHealthFactor, SystemHealthScore>().apply {
			// Zeroing known endpoints first means one that neither source reports ends at score 0
			// instead of dropping out of the result.
			health.scores.forEach { (factor, _) ->
				if (factor is SystemHealthFactor.ApiEndpoint) put(factor, SystemHealthScore(0f))
			}
			aiOpsService.endpointsHealth().endpoints?.forEach { endpoint ->
				// Find the best performance score of this endpoint.
				val score = endpoint.scores?.minByOrNull {
					it.duration
				} ?: return@forEach
				val factor = SystemHealthFactor.ApiEndpoint(
					method = endpoint.method, path = endpoint.path
				)
				put(factor, SystemHealthScore(score.score, sourceId = "aisi"))
			}
			// Any exception from configs() is turned into null here, so config scores are simply
			// left out.
			runCatching {
				aerobicConfigsService.configs()
			}.getOrNull()?.endpointConfigs?.takeIf { config ->
				config.minimumEnabledVersion.let { it != null && appVersion >= it }
			}?.endpoints?.forEach f@{ endpoint ->
				// Find the best performance score of this endpoint.
				val score = endpoint.scores?.minByOrNull {
					it.duration
				} ?: return@f
				val factor = SystemHealthFactor.ApiEndpoint(endpoint.method, endpoint.path)
				val prev = get(factor)
				val current = SystemHealthScore(score.score, sourceId = "config")
				// Example: service score 0.4 and config 0.7 gives 0.7 tagged "config"; a config
				// score of 0.3 keeps 0.4.
				if (prev == null || current.value > prev.value) {
					put(factor, current)
				}
			}
		}
		return scores
	}
}
