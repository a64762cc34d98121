/*
 * Builds a counting timer flow and a throttle that keeps the first value per time window.
 */
package com.fenvolor.core.extension

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun interval(time: Long, timeUnit: java.util.concurrent.TimeUnit, emitInitially: Boolean = false): Flow<Long> {
    return flow {
        // Converts to milliseconds by integer arithmetic: 90 SECONDS gives 90000, while 500
        // MICROSECONDS truncates to 0.
        val millis = when (timeUnit) {
            TimeUnit.MICROSECONDS -> time / 1000
            TimeUnit.NANOSECONDS -> time / 1000000
            TimeUnit.SECONDS -> time * 1000
            TimeUnit.MINUTES -> time * 60 * 1000
            TimeUnit.HOURS -> time * 60 * 60 * 1000
            TimeUnit.DAYS -> time * 24 * 60 * 60 * 1000
            else -> time
        }

        var count = 0L
        // With emitInitially, 0 is emitted at once; otherwise 0 comes after one delay.
        if (emitInitially) emit(count++)
        delay(millis)
        while (true) {
            emit(count++)
            delay(millis)
        }
    }

}

fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> = flow {
    //flow is started, initialize mutable state
    var lastEmissionTime = 0L
    collect { upstream ->
        val currentTime = System.currentTimeMillis()
        // Strictly greater: a value exactly windowDuration ms after the last emission is dropped.
        val mayEmit = currentTime - lastEmissionTime > windowDuration
        //downstream will receive an element only if the timeout passed
        if (mayEmit) {
            lastEmissionTime = currentTime
            emit(upstream)
        }
    }
}
