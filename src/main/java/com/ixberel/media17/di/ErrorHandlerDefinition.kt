/*
 * Supplies a Koin definition lambda that resolves an IApiResultManager from the scope and hands it
 * to buildErrorHandler to produce the IApiErrorHandler.
 */
package com.ixberel.media17.di

import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.api.utils.IApiResultManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ErrorHandlerDefinition: (Scope, ParametersHolder) -> IApiErrorHandler = { scope, _ ->
    val apiResultManager = scope.get<IApiResultManager>()
    buildErrorHandler(
        apiResultManager,
    )
}
