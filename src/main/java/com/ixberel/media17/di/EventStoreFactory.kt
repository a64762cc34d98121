/*
 * Supplies Koin with an EventStore by resolving an EventUseCase and a CacheManager from the scope
 * and passing both to createEventStore.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.event.domainstore.EventStore
import com.ixberel.media17.modules.event.usecase.EventUseCase
import com.ixberel.media17.utils.cache.CacheManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventStoreFactory : (Scope, ParametersHolder) -> EventStore {
    override fun invoke(scope: Scope, params: ParametersHolder): EventStore {
        // Kotlin evaluates the arguments in order, so the use case is resolved before the cache
        // manager and both exist before createEventStore runs.
        return createEventStore(scope.get<EventUseCase>(), scope.get<CacheManager>())
    }
}
