/*
 * Creates a LoyaltyPointStoreShopViewModel for Koin, supplying the ILoyaltyPointShopRepository
 * found in the given scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointShopRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreShopViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LoyaltyPointStoreShopViewModelFactory :
    (Scope, ParametersHolder) -> LoyaltyPointStoreShopViewModel {
    /**
     * The repository type is the only lookup, and a missing binding makes get throw at creation
     * time.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): LoyaltyPointStoreShopViewModel =
        LoyaltyPointStoreShopViewModel(
            viewModelScope.get<ILoyaltyPointShopRepository>()
        )
}
