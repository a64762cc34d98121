/*
 * Koin definition that returns a new CoroutineScope backed by a SupervisorJob on each invoke, so a
 * failing child does not cancel its siblings. With no dispatcher in the context, launches use
 * Dispatchers.Default.
 */
package com.ixberel.media17.modules.armysubs.di.module

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class CoroutineScopeDefinition : Function2<Scope, ParametersHolder, CoroutineScope> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope {
        return CoroutineScope(context = SupervisorJob())
    }
}
