/*
 * Builds the authentication repository from the authentication API and a secretConstant
 * dependency, each resolved by type from the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.authentication.model.repository.AuthenticationRepository
import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition41: Function2<Scope, ParametersHolder, IAuthenticationRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): IAuthenticationRepository {
        // Both arguments are resolved at creation time; if either type has no definition in the
        // scope, Koin throws and no repository is returned.
        return AuthenticationRepository(
            authenticationApi = scope.get(),
            secretConstant = scope.get()
        )
    }
}
