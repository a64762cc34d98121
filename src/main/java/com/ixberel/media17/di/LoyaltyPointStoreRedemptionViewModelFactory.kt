/*
 * Creates a LoyaltyPointStoreRedemptionViewModel for Koin, handing it the redemption repository
 * resolved from the scope it receives.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreRedemptionRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreRedemptionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LoyaltyPointStoreRedemptionViewModelFactory :
    (Scope, ParametersHolder) -> LoyaltyPointStoreRedemptionViewModel {
    /**
     * Each invocation returns a fresh instance. Resolution fails with a Koin error if
     * ILoyaltyPointStoreRedemptionRepository is not bound in that scope.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): LoyaltyPointStoreRedemptionViewModel =
        LoyaltyPointStoreRedemptionViewModel(
            viewModelScope.get<ILoyaltyPointStoreRedemptionRepository>()
        )
}
