/*
 * Decides for each outgoing call whether to send it now, cancel it or hold it in a delay queue.
 * The choice follows the first non-normal signal from a chain of evaluators for the call's
 * endpoint. A Builder assembles the evaluators, decay policy, logger and a fresh queue. When the
 * version is not enabled, or when something fails before the call has been sent, cancelled or
 * queued, the call is sent straight away.
 */
package com.fenvolor.biz.ed

import com.fenvolor.biz.ed.decay.DecayPolicy
import com.fenvolor.biz.ed.decay.DecayPolicyImpl
import com.fenvolor.biz.ed.decay.DecayQueue
import com.fenvolor.biz.ed.decay.DecayQueueImpl
import com.fenvolor.biz.ed.decay.DelayCall
import com.fenvolor.biz.ed.evaluator.SignalEvaluator
import com.fenvolor.biz.ed.event.EDMatomoLogger
import com.fenvolor.biz.ed.event.EDMatomoLoggerImpl
import com.fenvolor.core.ed.EDManager
import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint
import com.fenvolor.core.ed.M17Call
import java.util.concurrent.TimeUnit

class EDManagerImpl private constructor(
    private val evaluators: List<SignalEvaluator>,
    private val decayPolicy: DecayPolicy,
    private val matomoLogger: EDMatomoLogger,
    private val decayQueue: DecayQueue,
) : EDManager {

    /**
     * Read once at construction, so later config changes reach only new instances.
     */
    private val enabled = EDConfigHandler.isVersionEnabled()

    override fun <T> submitCall(m17Call: M17Call<T>) {
        //版本沒開放，直接執行
        if (!enabled) {
            m17Call.enqueueCall()
            return
        }
        // On an exception before the call is dispatched, the call runs at once, as when disabled.
        var dispatched = false
        runCatching {
            check(m17Call.hasCallReference) { "call and call WeakReference should not be null at same time" }

            val endpoint = m17Call.toEndPoint() ?: return
            val signal = checkSignal(endpoint)
            // An earlier queued entry for the same call is taken out first, so a resubmitted call
            // replaces its old entry instead of sitting in the queue twice.
            val decayedCall: DelayCall<*>? = if (decayQueue.contains(m17Call)) {
                decayQueue.remove(m17Call)
            } else null

            when (signal) {
                EDSignal.Normal -> {
                    //決定放行
                    m17Call.enqueueCall()
                    dispatched = true
                    // A normal result clears this endpoint from the decay policy.
                    decayPolicy.removeEndPoint(endpoint)
                }

                is EDSignal.Abnormal -> {
                    //決定攔截
                    m17Call.cancelWithReason("AerobicKernel suggest suspend, ${signal.info}")
                    dispatched = true
                    matomoLogger.onSuspend(endpoint, signal)
                }

                is EDSignal.Decayed -> {
                    if (decayedCall != null) {
                        // Reuses the remaining delay of the earlier entry rather than computing a
                        // new one, so resubmitting does not restart the wait.
                        val delay = decayedCall.getDelay(TimeUnit.MILLISECONDS)
                        matomoLogger.onDecayRemoved(endpoint, delay, signal)
                        decayQueue.enqueue(m17Call, delay)
                        dispatched = true
                    } else {
                        // First decay for this call: the policy computes the delay from the
                        // endpoint and the signal.
                        val delay = decayPolicy.computeDelay(endpoint, signal)
                        matomoLogger.onDecay(endpoint, delay, signal)
                        decayQueue.enqueue(m17Call, delay)
                        dispatched = true
                    }
                }
            }
        }.onFailure {
            //例外時直接執行
            if (!dispatched) runCatching { m17Call.enqueueCall() }
        }
    }

    /**
     * Evaluators run lazily in list order and stop at the first non-normal signal, and an empty
     * list or all-normal results give Normal. Example: evaluators returning Normal, Decayed and
     * Abnormal yield Decayed, and the third never runs.
     */
    fun checkSignal(endPoint: EndPoint): EDSignal {
        val normalSignals = evaluators.asSequence().map { it.evaluate(endPoint) }
        return normalSignals.firstOrNull { it !is EDSignal.Normal } ?: EDSignal.Normal
    }

    class Builder {
        private val evaluators = mutableListOf<SignalEvaluator>()
        private var decayPolicy: DecayPolicy = DecayPolicyImpl.createPolicy()
        private var matomoLogger: EDMatomoLogger = EDMatomoLoggerImpl()
        /**
         * No builder method sets this, so the queue is always built with a null clock.
         */
        private var clock: EDConstant.Clock? = null

        fun addEvaluator(evaluator: SignalEvaluator): Builder {
            evaluators.add(evaluator)
            return this
        }

        fun setDecayPolicy(decayPolice: DecayPolicy): Builder {
            this.decayPolicy = decayPolice
            return this
        }

        /**
         * Each build creates a fresh queue but passes the builder's own evaluator list, so later
         * addEvaluator calls on the same builder also change managers already built.
         */
        fun build(): EDManager {
            return EDManagerImpl(evaluators, decayPolicy, matomoLogger, DecayQueueImpl(
                clock = clock
            ))
        }
    }
}
