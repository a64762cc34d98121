/*
 * Koin definition lambda that builds a new UserNameCardViewModel with its no-argument constructor
 * on every call, ignoring the scope and any parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda25 : Lambda<UserNameCardViewModel>(2), Function2<Scope, ParametersHolder, UserNameCardViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserNameCardViewModel = UserNameCardViewModel()
}
