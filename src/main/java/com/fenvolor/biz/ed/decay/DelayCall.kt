/*
 * Wraps an M17Call for java.util.concurrent.DelayQueue with a trigger time fixed at construction:
 * now plus delayMillis, read from the given clock or else the system clock. Ordering follows
 * trigger time. Equality and hash code follow the call's current request, so a probe built from
 * the same call can find or remove a queued entry. execute and cancel forward to enqueueCall and
 * cancelCall.
 */
package com.fenvolor.biz.ed.decay

import com.fenvolor.biz.ed.EDConstant
import com.fenvolor.biz.ed.cancelCall
import com.fenvolor.biz.ed.currentRequest
import com.fenvolor.biz.ed.enqueueCall
import com.fenvolor.core.ed.M17Call
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit
import okhttp3.Request

class DelayCall<T>(private val call: M17Call<T>, delayMillis: Long = 0,
                   private val clock: EDConstant.Clock? = null): Delayed {

    private val triggerTime: Long

    init {
        triggerTime = getCurrentTime() + delayMillis
    }

    private fun getCurrentTime(): Long {
        return clock?.currentMillis() ?: System.currentTimeMillis()
    }

    override fun getDelay(unit: TimeUnit?): Long {
        // Milliseconds left until triggerTime. Zero or below means the call is due.
        return triggerTime - getCurrentTime()
    }

    override fun compareTo(other: Delayed?): Int {
        return triggerTime.compareTo((other as DelayCall<*>).triggerTime)
    }

    /**
     * Equal when the other call's request is a GET with the same method and url as this one;
     * otherwise falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DelayCall<*> && isSameGetRequest(other.call)) {
            return true
        }

        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Uses method and url only, so two GET calls to the same url hash alike. With no reachable
        // request, the identity hash is used.
        return call.currentRequest()?.let {
            it.method.hashCode() * 31 + it.url.hashCode()
        } ?: kotlin.run {
            super.hashCode()
        }
    }

    fun execute() {
        call.enqueueCall()
    }

    fun cancel() {
        call.cancelCall()
    }

    private fun isSameGetRequest(otherCall: M17Call<*>): Boolean {
        val request = call.currentRequest() ?: return false

        val otherRequest = otherCall.currentRequest() ?: return false

        return otherRequest.method == "GET" && request isSameRequest otherRequest
    }

    private infix fun Request.isSameRequest(other: Request): Boolean {
        return method == other.method && url == other.url
    }
}
