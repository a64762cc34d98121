/*
 * Koin factory that builds a LoginViewModel from two scope-resolved dependencies, ApiManager and
 * ITutorialProgressRepository, ignoring any parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.login.viewmodel.LoginViewModel
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * LoginViewModel Koin 定義
 * 同時綁定 ApiManager 與 ITutorialProgressRepository
 */
internal object LoginViewModelDefinition : Function2<Scope, ParametersHolder, LoginViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginViewModel {
        // Both lookups run before construction; if either type is unregistered, Koin throws and no
        // view model is created.
        return LoginViewModel(
            apiManager = scope.get<ApiManager>(),
            tutorialProgressRepo = scope.get<ITutorialProgressRepository>()
        )
    }
}
