/*
 * Holds calls to be started after a delay and finds them by their request.
 */
package com.fenvolor.biz.ed.decay

import com.fenvolor.core.ed.M17Call

interface DecayQueue {

    fun contains(m17Call: M17Call<*>): Boolean
    fun remove(m17Call: M17Call<*>): DelayCall<*>?
    fun enqueue(m17Call: M17Call<*>, delayMillis: Long)
}
