/*
 * Koin definition that supplies Dispatchers.IO wherever a CoroutineDispatcher is injected. It
 * ignores both the scope and the parameters, so consumers run on that shared pool.
 */
package com.ixberel.media17.modules.armysubs.di.module

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class CoroutineDispatcherDefinition :
    Function2<Scope, ParametersHolder, CoroutineDispatcher> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineDispatcher {
        return Dispatchers.IO
    }
}
