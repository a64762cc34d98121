/*
 * Supplies Koin with an EventPageViewModel that receives the EventStore resolved from the calling
 * scope, ignoring injected parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.EventPageViewModel
import com.ixberel.media17.modules.event.domainstore.EventStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventPageViewModelFactory : (Scope, ParametersHolder) -> EventPageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): EventPageViewModel {
        // Creation fails unless an EventStore can be resolved from this scope.
        return EventPageViewModel(scope.get<EventStore>())
    }
}
