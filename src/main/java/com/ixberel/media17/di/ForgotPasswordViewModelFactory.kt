/*
 * Supplies a ForgotPasswordViewModel that takes no dependencies. Neither the scope nor the
 * parameters are consulted, and each invocation returns a fresh instance.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.authentication.viewmodel.ForgotPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ForgotPasswordViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> ForgotPasswordViewModel {

    companion object {
        val factory = ForgotPasswordViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ForgotPasswordViewModel {
        return ForgotPasswordViewModel()
    }
}
