/*
 * Koin factory function that creates a LiveBroadcastNewFunctionViewModel backed by whatever
 * ILiveBroadcastNewFunctionRepository the scope resolves; call parameters are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.onboarding.repository.ILiveBroadcastNewFunctionRepository
import com.ixberel.media17.modules.onboarding.viewmodel.LiveBroadcastNewFunctionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * LiveBroadcastNewFunctionViewModel Koin 定義
 * 綁定 ILiveBroadcastNewFunctionRepository
 */
internal object LiveBroadcastNewFunctionViewModelDefinition : Function2<Scope, ParametersHolder, LiveBroadcastNewFunctionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveBroadcastNewFunctionViewModel {
        // The repository is looked up by its interface type, so the bound implementation decides
        // the view model's data source.
        return LiveBroadcastNewFunctionViewModel(
            repository = scope.get<ILiveBroadcastNewFunctionRepository>()
        )
    }
}
