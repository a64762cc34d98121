/*
 * Delays calls on a java.util.concurrent.DelayQueue and starts each one once its trigger time has
 * passed. enqueue wraps the call in a DelayCall, indexes it by hash code in callsById, and starts
 * a coroutine consumer on the given dispatcher if none is running. The consumer blocks on take,
 * drops the call from the index and enqueues it. It stops once the queue is empty, so a later
 * enqueue starts a new consumer.
 */
package com.fenvolor.biz.ed.decay

import com.fenvolor.biz.ed.EDConstant
import com.fenvolor.core.ed.M17Call
import com.fenvolor.core.utils.log.LogDog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.DelayQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DecayQueueImpl(coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
                              private val clock: EDConstant.Clock? = null): DecayQueue {

    private var consumerJob: Job? = null
    private val delayQueue = DelayQueue<DelayCall<*>>()
    /**
     * Keyed by DelayCall.hashCode, that is method and url. A second call with the same request
     * replaces the earlier entry, while both stay in delayQueue.
     */
    private val callsById: MutableMap<Int, DelayCall<*>> = ConcurrentHashMap()
    private val scope = CoroutineScope(coroutineDispatcher)

    private fun startConsumer() {
        consumerJob = scope.launch() {
            while (keepConsuming()) {
                try {
                    val call = delayQueue.take()
                    callsById.remove(call.hashCode())
                    call.execute()
                } catch (ie: InterruptedException) {
                    LogDog.instance.logThrowable(ie)
                }
            }
        }
    }

    /**
     * Takes the same lock as the consumer check in enqueue. Clearing consumerJob here lets the
     * next enqueue start a new consumer.
     */
    @Synchronized
    private fun keepConsuming(): Boolean {
        if (delayQueue.isNotEmpty()) return true
        consumerJob = null
        return false
    }

    override fun contains(m17Call: M17Call<*>): Boolean {
        // Matches through DelayCall.equals, which treats only calls with the same GET request as
        // equal.
        return delayQueue.contains(DelayCall(m17Call))
    }

    override fun remove(m17Call: M17Call<*>): DelayCall<*>? {
        val toRemove = DelayCall(m17Call)
        delayQueue.remove(toRemove)
        val toRemove2 = callsById.remove(toRemove.hashCode())

        // Cancels the indexed call, which can be a different object from the one passed in when
        // both share method and url.
        toRemove2?.cancel()
        return toRemove2
    }

    override fun enqueue(m17Call: M17Call<*>, delayMillis: Long) {
        val delayedCall = DelayCall(m17Call, delayMillis, clock)
        callsById[delayedCall.hashCode()] = delayedCall
        delayQueue.add(delayedCall)

        synchronized(this) {
            if (consumerJob == null || consumerJob?.isCompleted == true) {
                startConsumer()
            }
        }
    }
}
