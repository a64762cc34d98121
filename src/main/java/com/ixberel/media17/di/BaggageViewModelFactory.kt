/*
 * Creates a BaggageViewModel on Koin's request, resolving a BaggageRepository and an
 * IIAPRepository from the calling scope and leaving the supplied parameters unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.baggage.repository.BaggageRepository
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.iap.IIAPRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaggageViewModelFactory : Function2<Scope, ParametersHolder, BaggageViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): BaggageViewModel {
        // Both dependencies are passed by position, so their order here must follow the
        // BaggageViewModel constructor.
        return BaggageViewModel(
            scope.get<BaggageRepository>(),
            scope.get<IIAPRepository>()
        )
    }
}
