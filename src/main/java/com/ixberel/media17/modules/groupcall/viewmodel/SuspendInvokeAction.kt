/*
 * Adapts a plain action into a suspend callback taking a CoroutineScope; the action runs directly
 * when invoked.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * 在協程中執行傳入的動作
 */
internal class SuspendInvokeAction(
    private val action: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}
