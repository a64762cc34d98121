package com.fenvolor.biz.aerobic.adapter

import com.fenvolor.biz.aerobic.data.dto.ApiExponentialDecay
import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor

/**
 * The decay action for one requested endpoint. The request matches a scored endpoint of the same
 * method whose path segments are equal, a `*` (a server path variable) matching any segment; the
 * matched endpoint's apiGroup is returned. An endpoint with no score is NORMAL under its own group.
 */
class ApiExponentialDecayAdapter(
    private val endpoint: SystemHealthFactor.ApiEndpoint,
) : SystemHealthAdapter<ApiExponentialDecay> {

    override fun adapt(health: SystemHealth): ApiExponentialDecay {
        val match = health.scores.entries.firstOrNull { (factor, _) ->
            factor is SystemHealthFactor.ApiEndpoint && matches(factor)
        }
        val score = match?.value?.value ?: 0f
        return ApiExponentialDecay(
            apiGroup = (match?.key as SystemHealthFactor.ApiEndpoint?)?.apiGroup ?: endpoint.apiGroup,
            score = score,
            sourceId = match?.value?.sourceId ?: "",
            action = actionOf(score),
        )
    }

    private fun matches(factor: SystemHealthFactor.ApiEndpoint): Boolean {
        val pattern = factor.pathSegments
        val segments = endpoint.pathSegments
        return pattern.size == segments.size &&
            pattern.indices.all { pattern[it] == "*" || pattern[it] == segments[it] }
    }

    private fun actionOf(score: Float): ApiExponentialDecay.Action = when {
        score < SLIGHT -> ApiExponentialDecay.Action.NORMAL
        score < MODERATE -> ApiExponentialDecay.Action.DECAY_SLIGHTLY
        score < STRONG -> ApiExponentialDecay.Action.DECAY_MODERATELY
        score < SUSPEND -> ApiExponentialDecay.Action.DECAY_STRONGLY
        else -> ApiExponentialDecay.Action.SUSPEND
    }

    private companion object {
        // Scores run from 0 (healthy) to 1 (worst); each fifth of the range is one step.
        const val SLIGHT = 0.2f
        const val MODERATE = 0.4f
        const val STRONG = 0.6f
        const val SUSPEND = 0.8f
    }
}
