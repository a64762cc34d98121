/*
 * Builds the PK friend repository from the shared PKAPIService in the resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.PKAPIService
import com.ixberel.media17.modules.pk.repository.PKFriendRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back the concrete class, with no interface in between.
 */
val PKFriendRepositoryDefinition: Scope.(ParametersHolder) -> PKFriendRepository = {
    PKFriendRepository(get<PKAPIService>())
}
