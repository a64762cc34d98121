/*
 * Produces a new MarketplaceViewModel on every call with no constructor arguments, leaving the
 * scope and parameters unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.marketplace.MarketplaceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MarketplaceViewModelFactory : (Scope, ParametersHolder) -> MarketplaceViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MarketplaceViewModel {
        return MarketplaceViewModel()
    }
}
