/*
 * Creates a TreasureGiftPageViewModel wired to the ApiManager resolved from the Koin scope, one
 * new instance per call.
 */
package com.ixberel.media17.di

import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.live.component.giftbox.page.treasure.TreasureGiftPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TreasureGiftPageViewModelFactory : (Scope, ParametersHolder) -> TreasureGiftPageViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): TreasureGiftPageViewModel {
        // The parameters holder is ignored.
        return TreasureGiftPageViewModel(
            scope.get<ApiManager>()
        )
    }
}
