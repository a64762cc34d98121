/*
 * Supplies Koin with an EventUseCase by passing the scope's EventRepository to createEventUseCase,
 * ignoring injected parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.event.data.EventRepository
import com.ixberel.media17.modules.event.usecase.EventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventUseCaseFactory : (Scope, ParametersHolder) -> EventUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): EventUseCase {
        // Creation fails here if no EventRepository can be resolved from the scope.
        return createEventUseCase(scope.get<EventRepository>())
    }
}
