/*
 * Builds a BannerClickViewModel for Koin from two repositories it creates on the spot. Only the
 * UserApiService and VodAPI come from the scope, and both repositories get Dispatchers.IO as their
 * coroutine dispatcher.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.modules.banner.BannerClickViewModel
import com.ixberel.media17.modules.user.repository.UserRepository
import com.ixberel.media17.modules.vod.VodAPI
import com.ixberel.media17.modules.vod.VodRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerClickViewModelFactory : (Scope, ParametersHolder) -> BannerClickViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BannerClickViewModel {
        // Every invoke creates new repository instances, so view models built here share the
        // scope's API services but never share their repositories.
        return BannerClickViewModel(
            userRepo = UserRepository(
                apiService = scope.get(UserApiService::class, null, null),
                ioDispatcher = Dispatchers.IO
            ),
            vodRepo = VodRepositoryImpl(
                vodApiService = scope.get(VodAPI::class, null, null),
                coroutineDispatcher = Dispatchers.IO
            )
        )
    }
}
