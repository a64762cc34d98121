/*
 * Produces AuthenticationViewModel with the IAuthenticationRepository from the requesting scope,
 * leaving the parameters unread. ResetPasswordViewModelFactory injects the same interface, so both
 * view models depend on whatever that binding supplies.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository
import com.ixberel.media17.modules.authentication.viewmodel.AuthenticationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AuthenticationViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> AuthenticationViewModel {

    companion object {
        val factory = AuthenticationViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthenticationViewModel {
        return AuthenticationViewModel(scope.get<IAuthenticationRepository>())
    }
}
