/*
 * Builds a StreamerPromotionViewModel from two dependencies resolved from the scope: the
 * OfficialAPI service and a StreamerPromotionRepository. Unlike the game and banner-click
 * factories in this package, it constructs no repository itself, so both objects are whatever Koin
 * registers for those types.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.OfficialAPI
import com.ixberel.media17.modules.livepromote.StreamerPromotionViewModel
import com.ixberel.media17.modules.livepromote.interfaces.StreamerPromotionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreamerPromotionViewModelFactory : (Scope, ParametersHolder) -> StreamerPromotionViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StreamerPromotionViewModel {
        return StreamerPromotionViewModel(
            officialApi = scope.get(OfficialAPI::class, null, null),
            streamerPromotionRepository = scope.get(StreamerPromotionRepository::class, null, null)
        )
    }
}
