/*
 * Creates a GameStreamPageViewModel backed by a GameTabRepositoryImpl built on each call from the
 * scope's GameAPI, with Dispatchers.IO as the repository's dispatcher.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.GameStreamPageViewModel
import com.ixberel.media17.modules.game.api.GameAPI
import com.ixberel.media17.modules.game.repository.GameTabRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameStreamPageViewModelFactory : (Scope, ParametersHolder) -> GameStreamPageViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GameStreamPageViewModel {
        // The wiring matches GameStreamPageViewModel2Factory, but the repository goes in under the
        // gameRepo name, and each view model gets its own instance.
        return GameStreamPageViewModel(
            gameRepo = GameTabRepositoryImpl(
                gameApiService = scope.get(GameAPI::class, null, null),
                coroutineDispatcher = Dispatchers.IO
            )
        )
    }
}
