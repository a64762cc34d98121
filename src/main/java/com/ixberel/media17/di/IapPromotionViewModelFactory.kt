/*
 * Creates an IapPromotionViewModel whose home argument is the IHomeRepository resolved from the
 * Koin scope. Nothing is constructed here beyond the view model, and definition parameters are
 * ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.modules.iappromotion.IapPromotionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IapPromotionViewModelFactory : (Scope, ParametersHolder) -> IapPromotionViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IapPromotionViewModel {
        return IapPromotionViewModel(
            home = scope.get(IHomeRepository::class, null, null)
        )
    }
}
