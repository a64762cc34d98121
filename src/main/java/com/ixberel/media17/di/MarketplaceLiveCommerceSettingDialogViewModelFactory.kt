/*
 * Supplies MarketplaceLiveCommerceSettingDialogViewModel with the MarketplaceRepository resolved
 * from the requesting scope. The parameters holder is never read, so every call builds the view
 * model from that single binding.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.marketplace.model.repository.MarketplaceRepository
import com.ixberel.media17.modules.marketplace.viewmodel.MarketplaceLiveCommerceSettingDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MarketplaceLiveCommerceSettingDialogViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> MarketplaceLiveCommerceSettingDialogViewModel {

    companion object {
        /**
         * This is the single instance exposed for registration, since the constructor is private.
         */
        val factory = MarketplaceLiveCommerceSettingDialogViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): MarketplaceLiveCommerceSettingDialogViewModel {
        return MarketplaceLiveCommerceSettingDialogViewModel(scope.get<MarketplaceRepository>())
    }
}
