/*
 * Supplies a Koin definition lambda that builds a LoyaltyPointViewModel from a
 * LoyaltyPointRepository taken from the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.loyaltypoint.repo.LoyaltyPointRepository
import com.ixberel.media17.modules.loyaltypoint.viewmodel.LoyaltyPointViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoyaltyPointViewModelProvider {
    /**
     * The lookup uses the LoyaltyPointRepository type itself, so that type must be resolvable in
     * the scope; parameters are ignored.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        LoyaltyPointViewModel(
            loyaltyPointRepository = scope.get<LoyaltyPointRepository>()
        )
    }
}
