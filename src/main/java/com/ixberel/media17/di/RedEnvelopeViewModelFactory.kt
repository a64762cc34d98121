/*
 * Creates a RedEnvelopeViewModel on Koin's request, resolving a RedEnvelopeRepositoryV2 from the
 * calling scope and leaving any parameters unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.redenvelope.repository.RedEnvelopeRepositoryV2
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RedEnvelopeViewModelFactory : Function2<Scope, ParametersHolder, RedEnvelopeViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RedEnvelopeViewModel {
        // Koin looks the dependency up by the requested type, so a definition must be registered
        // under RedEnvelopeRepositoryV2, either directly or as a bound secondary type.
        return RedEnvelopeViewModel(
            scope.get<RedEnvelopeRepositoryV2>()
        )
    }
}
