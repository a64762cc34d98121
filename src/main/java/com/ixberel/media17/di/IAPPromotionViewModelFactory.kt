/*
 * Creates an IAPPromotionViewModel with no injected dependencies; the scope and parameters Koin
 * passes in are not used.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.IAPPromotionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IAPPromotionViewModelFactory : Function2<Scope, ParametersHolder, IAPPromotionViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): IAPPromotionViewModel {
        // Each call builds a new object; reuse across calls comes only from the ViewModelStore
        // that Koin stores it in.
        return IAPPromotionViewModel()
    }
}
