/*
 * Resumes a suspended coroutine with true when invoked, for use as an animation-end callback.
 */
package com.ixberel.media17.modules.archive.fragment

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AnimationEndCallback(
    private val continuation: Continuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(true)
    }
}
