/*
 * Supplies a Koin definition lambda that builds a SettingsMyPointViewModel from two scoped
 * dependencies, a MyPointPresenter and a RefreshPurchaseQuotaUiStateUseCase.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.mycount.interfaces.MyPointPresenter
import com.ixberel.media17.modules.mycount.viewmodel.SettingsMyPointViewModel
import com.ixberel.media17.modules.underage.usecase.RefreshPurchaseQuotaUiStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsMyPointViewModelProvider {
    /**
     * The presenter is looked up by its interface type, which matches the declared result type of
     * MyPointPresenterProvider; parameters are ignored.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        SettingsMyPointViewModel(
            presenter = scope.get<MyPointPresenter>(),
            refreshPurchaseQuotaUiStateUseCase = scope.get<RefreshPurchaseQuotaUiStateUseCase>()
        )
    }
}
