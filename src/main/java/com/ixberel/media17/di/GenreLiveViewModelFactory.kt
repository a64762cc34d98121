/*
 * Wires a GenreLiveViewModel to a GenreLiveStore that is built fresh on each call. The store
 * receives the feed-live, banner-group and genre-live use cases, the makeup recommendation
 * repository and the cache manager, all resolved from the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.banner.BannerGroupUseCase
import com.ixberel.media17.modules.feed.FeedLiveUseCase
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveStore
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveUseCase
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveViewModel
import com.ixberel.media17.modules.recommendonboarding.repository.IMakeupRecommendRepository
import com.ixberel.media17.utils.cache.CacheManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GenreLiveViewModelFactory : (Scope, ParametersHolder) -> GenreLiveViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GenreLiveViewModel {
        return GenreLiveViewModel(
            store = GenreLiveStore(
                feedLiveUseCase = scope.get(FeedLiveUseCase::class, null, null),
                bannerGroupUseCase = scope.get(BannerGroupUseCase::class, null, null),
                genreLiveUseCase = scope.get(GenreLiveUseCase::class, null, null),
                recommandRepo = scope.get(IMakeupRecommendRepository::class, null, null),
                cacheManager = scope.get(CacheManager::class, null, null)
            )
        )
    }
}
