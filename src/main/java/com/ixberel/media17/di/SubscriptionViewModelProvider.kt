/*
 * Supplies a Koin definition lambda that builds a SubscriptionViewModel from two use cases, both
 * resolved from the scope the lambda receives.
 */
package com.ixberel.media17.di

import com.ixberel.media17.activity.viewmodel.SubscriptionViewModel
import com.ixberel.media17.modules.underage.usecase.RefreshPurchaseQuotaUiStateUseCase
import com.ixberel.media17.modules.underage.usecase.VerifyPurchaseEligibilityUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SubscriptionViewModelProvider {
    /**
     * SettingsMyPointViewModelProvider requests the same RefreshPurchaseQuotaUiStateUseCase type,
     * but only this provider also needs VerifyPurchaseEligibilityUseCase; parameters are ignored.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        SubscriptionViewModel(
            refreshPurchaseQuotaUiStateUseCase = scope.get<RefreshPurchaseQuotaUiStateUseCase>(),
            verifyPurchaseEligibilityUseCase = scope.get<VerifyPurchaseEligibilityUseCase>()
        )
    }
}
