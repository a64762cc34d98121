/*
 * Creates a GameStreamPageViewModel2 backed by a GameTabRepositoryImpl that is built on each call
 * from the scope's GameAPI, with Dispatchers.IO as the repository's dispatcher.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.GameStreamPageViewModel2
import com.ixberel.media17.modules.game.api.GameAPI
import com.ixberel.media17.modules.game.repository.GameTabRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameStreamPageViewModel2Factory : (Scope, ParametersHolder) -> GameStreamPageViewModel2 {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GameStreamPageViewModel2 {
        // The repository is constructed here rather than resolved from the scope, so Koin cannot
        // substitute another implementation without a change to this line.
        return GameStreamPageViewModel2(
            repository = GameTabRepositoryImpl(
                gameApiService = scope.get(GameAPI::class, null, null),
                coroutineDispatcher = Dispatchers.IO
            )
        )
    }
}
