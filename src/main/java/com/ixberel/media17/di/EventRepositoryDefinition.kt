/*
 * Binds the event repository interface to its implementation, constructing it with the event API
 * service resolved from the Koin scope; injection parameters are unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.EventApiService
import com.ixberel.media17.modules.event.data.EventRepository
import com.ixberel.media17.modules.event.data.EventRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventRepositoryDefinition : Function2<Scope, ParametersHolder, EventRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): EventRepository =
      EventRepositoryImpl(scope.get<EventApiService>())
}
