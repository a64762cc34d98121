/*
 * Koin definition function that creates LoyaltyPointStoreShopRepository over the scope's
 * LoyaltyAPI. The implementation's name differs from ILoyaltyPointShopRepository, the interface it
 * is returned as.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointShopRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.LoyaltyPointStoreShopRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyPointShopRepositoryFactory : Function2<Scope, ParametersHolder, ILoyaltyPointShopRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ILoyaltyPointShopRepository {
        // The same LoyaltyAPI type also feeds the redemption repository factory, with no qualifier
        // in either case.
        return LoyaltyPointStoreShopRepository(scope.get(LoyaltyAPI::class, null, null))
    }
}
