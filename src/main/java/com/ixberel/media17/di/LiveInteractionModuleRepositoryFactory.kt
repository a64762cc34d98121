/*
 * Builds LiveInteractionModuleRepository directly, with no interface and implementation split,
 * from an ApiClient, an ApiManager and a DanmakusRepository, all resolved from the Koin scope.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.repo.LiveInteractionModuleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveInteractionModuleRepositoryFactory :
    Function2<Scope, ParametersHolder, LiveInteractionModuleRepository> {

    /**
     * Arguments are resolved left to right, so the first missing definition throws and the later
     * lookups never run.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): LiveInteractionModuleRepository =
        LiveInteractionModuleRepository(
            scope.get<ApiClient>(),
            scope.get<ApiManager>(),
            scope.get<DanmakusRepository>()
        )
}
