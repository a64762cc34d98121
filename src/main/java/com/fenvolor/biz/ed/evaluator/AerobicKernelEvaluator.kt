/*
 * Turns the aerobic kernel's health reading for one endpoint into an EDSignal. The endpoint's
 * method and path are wrapped in a factor that the kernel reads, and the returned action, group,
 * source and score decide the signal. Only GET requests can be decayed, while SUSPEND makes every
 * method abnormal.
 */
package com.fenvolor.biz.ed.evaluator

import com.fenvolor.biz.aerobic.AerobicKernel
import com.fenvolor.biz.aerobic.adapter.ApiExponentialDecayAdapter
import com.fenvolor.biz.aerobic.data.dto.ApiExponentialDecay
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor
import com.fenvolor.core.ed.DecayType
import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint
import com.fenvolor.core.ed.SignalInfo

internal class AerobicKernelEvaluator(
    private val kernel: AerobicKernel
) : SignalEvaluator {

    override fun evaluate(endPoint: EndPoint): EDSignal {
        val apiEndpoint = SystemHealthFactor.ApiEndpoint(endPoint.method, endPoint.path)
        val factor = ApiExponentialDecayAdapter(apiEndpoint)

        val decay = kernel.readHealth(factor)
        val apiGroup = decay.apiGroup
        // The score is carried as text in the signal info that the decayed and abnormal results
        // share.
        val info = SignalInfo(decay.sourceId, decay.score.toString())

        // Each decay action maps to its own level, from 1 for slight to 3 for strong.
        if ("GET" == endPoint.method) {
            return when (decay.action) {
                ApiExponentialDecay.Action.NORMAL -> EDSignal.Normal
                ApiExponentialDecay.Action.DECAY_SLIGHTLY ->
                    EDSignal.Decayed(DecayType.Level1, apiGroup, info)
                ApiExponentialDecay.Action.DECAY_MODERATELY ->
                    EDSignal.Decayed(DecayType.Level2, apiGroup, info)
                ApiExponentialDecay.Action.DECAY_STRONGLY ->
                    EDSignal.Decayed(DecayType.Level3, apiGroup, info)
                ApiExponentialDecay.Action.SUSPEND -> EDSignal.Abnormal(info)
            }
        } else {
            // Non-GET methods ignore decay actions and pass as normal unless they are suspended.
            return when (decay.action) {
                ApiExponentialDecay.Action.NORMAL,
                ApiExponentialDecay.Action.DECAY_SLIGHTLY,
                ApiExponentialDecay.Action.DECAY_MODERATELY,
                ApiExponentialDecay.Action.DECAY_STRONGLY -> EDSignal.Normal
                ApiExponentialDecay.Action.SUSPEND -> EDSignal.Abnormal(info)
            }
        }
    }
}
