/*
 * Creates a LoyaltyPointSelectingOpenIdViewModel from the supplied Koin scope, wiring in
 * ILoyaltyPointStoreSelectingOpenIdRepository. The object's (Scope, ParametersHolder) shape
 * matches Koin's definition lambda.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreSelectingOpenIdRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointSelectingOpenIdViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object LoyaltyPointSelectingOpenIdViewModelFactory :
    (Scope, ParametersHolder) -> LoyaltyPointSelectingOpenIdViewModel {
    /**
     * Every call constructs a new view model, and the repository is whatever definition the scope
     * resolves for that interface.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): LoyaltyPointSelectingOpenIdViewModel =
        LoyaltyPointSelectingOpenIdViewModel(
            viewModelScope.get<ILoyaltyPointStoreSelectingOpenIdRepository>()
        )
}
