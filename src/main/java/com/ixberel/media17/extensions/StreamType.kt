/*
 * Choices for how a stream of events is throttled, debounced or passed through.
 */
package com.ixberel.media17.extensions

import kotlinx.coroutines.CoroutineScope

sealed class StreamType {
    object ThrottleFirst : StreamType()
    class Debounce(val scope: CoroutineScope) : StreamType()
    object None : StreamType()
}
