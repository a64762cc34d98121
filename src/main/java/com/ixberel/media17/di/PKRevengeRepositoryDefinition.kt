/*
 * Builds the PK revenge repository from the same PKAPIService type the other PK definitions use.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.PKAPIService
import com.ixberel.media17.modules.pk.repository.PKRevengeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back the concrete PKRevengeRepository class.
 */
val PKRevengeRepositoryDefinition: Scope.(ParametersHolder) -> PKRevengeRepository = {
    PKRevengeRepository(get<PKAPIService>())
}
