/*
 * Resolves BannerGroupUseCase and CacheManager from the Koin scope and hands them to
 * createBannerStore, so a BannerStore can only be built in a scope where both are registered.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.banner.BannerGroupUseCase
import com.ixberel.media17.modules.banner.BannerStore
import com.ixberel.media17.utils.cache.CacheManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerStoreFactory : (Scope, ParametersHolder) -> BannerStore {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BannerStore {
        return createBannerStore(
            bannerGroupUseCase = scope.get(BannerGroupUseCase::class, null, null),
            cacheManager = scope.get(CacheManager::class, null, null)
        )
    }
}
