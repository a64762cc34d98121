/*
 * Builds a new coroutine scope backed by a SupervisorJob on each call. The Koin scope and the
 * parameters are ignored.
 */
package com.ixberel.media17.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineScopeFactory : Function2<Scope, ParametersHolder, CoroutineScope> {
    override fun invoke(scope: Scope, params: ParametersHolder): CoroutineScope {
        // A failed child coroutine does not cancel its siblings or the scope, and with no
        // dispatcher given, launches default to Dispatchers.Default.
        return CoroutineScope(SupervisorJob())
    }
}
