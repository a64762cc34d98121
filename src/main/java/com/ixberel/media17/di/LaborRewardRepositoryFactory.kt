/*
 * Koin definition function that wraps the scope's ApiClient in LaborRewardRepositoryImpl and
 * returns it typed as the LaborRewardRepository interface, so callers depend only on that
 * interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.laborreward.repository.LaborRewardRepository
import com.ixberel.media17.modules.laborreward.repository.LaborRewardRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LaborRewardRepositoryFactory : Function2<Scope, ParametersHolder, LaborRewardRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): LaborRewardRepository {
        // The parameters holder is never read.
        return LaborRewardRepositoryImpl(scope.get(ApiClient::class, null, null))
    }
}
