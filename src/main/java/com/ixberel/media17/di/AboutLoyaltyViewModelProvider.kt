/*
 * Supplies a Koin definition lambda that builds an AboutLoyaltyViewModel needing no injected
 * dependencies.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.referral.viewmodel.AboutLoyaltyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AboutLoyaltyViewModelProvider {
    /**
     * Each call ignores both arguments and constructs a new instance.
     */
    val instance = { _: Scope, _: ParametersHolder ->
        AboutLoyaltyViewModel()
    }
}
