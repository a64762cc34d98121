/*
 * Resolves GenreLiveAPI from the Koin scope and passes it to createGenreLiveUseCase to build the
 * GenreLiveUseCase. The factory reads no definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GenreLiveUseCaseFactory : (Scope, ParametersHolder) -> GenreLiveUseCase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GenreLiveUseCase {
        return createGenreLiveUseCase(
            genreLiveAPI = scope.get(GenreLiveAPI::class, null, null),
        )
    }
}
