package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.fragment.live.repo.CampaignRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CampaignRepositoryFactory : Function2<Scope, ParametersHolder, CampaignRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): CampaignRepository {
        // Consumers receive the CampaignRepository type; the Impl is built from the unqualified
        // ApiClient, and parameters go unread.
        return CampaignRepositoryImpl(scope.get(ApiClient::class, null, null))
    }
}
