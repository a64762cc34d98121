/*
 * Koin definition function that builds LoyaltyPointStoreSelectingOpenIdRepository from the calling
 * scope's ApiClient and returns it typed as ILoyaltyPointStoreSelectingOpenIdRepository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreSelectingOpenIdRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.LoyaltyPointStoreSelectingOpenIdRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyPointSelectingOpenIdRepositoryFactory : Function2<Scope, ParametersHolder, ILoyaltyPointStoreSelectingOpenIdRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ILoyaltyPointStoreSelectingOpenIdRepository {
        // ApiClient is resolved by type on every invocation, and if no unqualified binding exists,
        // Koin reports the failure at this call.
        return LoyaltyPointStoreSelectingOpenIdRepository(scope.get(ApiClient::class, null, null))
    }
}
