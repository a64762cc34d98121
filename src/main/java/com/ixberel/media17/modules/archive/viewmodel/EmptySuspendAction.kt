/*
 * A suspend action that receives a coroutine scope and does nothing.
 */
package com.ixberel.media17.modules.archive.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class EmptySuspendAction : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Unit
}
