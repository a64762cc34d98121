/*
 * Koin definition function for the loyalty point store redemption repository. It resolves the
 * unqualified LoyaltyAPI from the calling scope, ignores any parameters, and returns the
 * implementation typed as ILoyaltyPointStoreRedemptionRepository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreRedemptionRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.LoyaltyPointStoreRedemptionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyPointRedemptionRepositoryFactory : Function2<Scope, ParametersHolder, ILoyaltyPointStoreRedemptionRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ILoyaltyPointStoreRedemptionRepository {
        // Each invocation constructs a new repository instance.
        return LoyaltyPointStoreRedemptionRepository(scope.get(LoyaltyAPI::class, null, null))
    }
}
