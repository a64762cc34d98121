/*
 * Wraps flow collection, channel sends and receives so failures become a Result, a log line or
 * null rather than exceptions.
 */
package com.fenvolor.core.extension

import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

suspend fun <E> Flow<E>.safeCollect(
    action: suspend (value: E) -> Unit
): Result<Unit> = runCatching {
    collect(action)
}

infix fun <E> SendChannel<E>.safeSend(element: E) {
    // trySend does not suspend; a failed offer, from a full buffer or a closed channel, is logged
    // and the element dropped.
    val r = runCatching { trySend(element).getOrThrow() }

    r.onFailure {
        LogDog.instance.info("Send failed. Channel is close.")
    }
}

suspend fun <E> Channel<E>.safeReceive(): E? {
    val received = runCatching {
        receive()
    }

    received.onFailure {
        LogDog.instance.info("Send failed. Channel is close.")
    }

    return received.getOrNull()
}
