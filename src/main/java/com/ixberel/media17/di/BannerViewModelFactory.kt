/*
 * Creates a BannerViewModel around the BannerStore resolved from the scope. Whether view models
 * share that store depends on how BannerStore is registered, not on this factory.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.banner.BannerStore
import com.ixberel.media17.modules.banner.BannerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerViewModelFactory : (Scope, ParametersHolder) -> BannerViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BannerViewModel {
        return BannerViewModel(
            store = scope.get(BannerStore::class, null, null)
        )
    }
}
