/*
 * Creates the live campaign repository for Koin, handing it the ApiClient resolved from the
 * current scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.fragment.live.repo.CampaignRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [CampaignRepositoryFactory] - 直播活動 Repository 工廠
 */
internal object CampaignRepositoryFactory : Function2<Scope, ParametersHolder, CampaignRepository> {
    /**
     * The parameters go unused; if no ApiClient is registered, scope.get throws and no repository
     * is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CampaignRepository {
        // 注入 ApiClient
        val apiClient: ApiClient = scope.get()
        return CampaignRepositoryImpl(
            apiClient,
        )
    }
}
