/*
 * Supplies Koin with a BannerGroupUseCase by resolving BannerAPI and GenreLiveAPI from the scope
 * and passing both to createBannerGroupUseCase. The factory never reads its definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.banner.BannerAPI
import com.ixberel.media17.modules.banner.BannerGroupUseCase
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerGroupUseCaseFactory : (Scope, ParametersHolder) -> BannerGroupUseCase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BannerGroupUseCase {
        return createBannerGroupUseCase(
            bannerAPI = scope.get(BannerAPI::class, null, null),
            genreLiveAPI = scope.get(GenreLiveAPI::class, null, null)
        )
    }
}
