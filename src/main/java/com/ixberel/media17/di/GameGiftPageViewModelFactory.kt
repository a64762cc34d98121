/*
 * Creates a fresh GameGiftPageViewModel on each call, wired to an ApiClient taken from the Koin
 * scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.component.giftbox.page.game.GameGiftPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameGiftPageViewModelFactory : (Scope, ParametersHolder) -> GameGiftPageViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): GameGiftPageViewModel {
        // Passed parameters are ignored, and the lookup throws if no ApiClient is registered in
        // the scope.
        return GameGiftPageViewModel(
            scope.get<ApiClient>()
        )
    }
}
