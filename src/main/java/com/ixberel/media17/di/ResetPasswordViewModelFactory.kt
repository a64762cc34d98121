/*
 * Builds ResetPasswordViewModel around the IAuthenticationRepository resolved from the requesting
 * scope. AuthenticationViewModelFactory injects the same interface, so a change to that binding
 * affects both view models.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository
import com.ixberel.media17.modules.authentication.viewmodel.ResetPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ResetPasswordViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> ResetPasswordViewModel {

    companion object {
        val factory = ResetPasswordViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ResetPasswordViewModel {
        return ResetPasswordViewModel(scope.get<IAuthenticationRepository>())
    }
}
