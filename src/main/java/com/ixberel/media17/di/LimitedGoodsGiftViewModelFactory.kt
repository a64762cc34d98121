/*
 * Creates a fresh LimitedGoodsGiftViewModel on each call, backed by the ApiClient that the Koin
 * scope resolves.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LimitedGoodsGiftViewModelFactory : (Scope, ParametersHolder) -> LimitedGoodsGiftViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): LimitedGoodsGiftViewModel {
        // The parameters holder is ignored, so callers cannot supply a different client.
        return LimitedGoodsGiftViewModel(
            scope.get<ApiClient>()
        )
    }
}
