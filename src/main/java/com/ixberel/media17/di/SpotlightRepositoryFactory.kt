package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.spotlight.repository.ISpotlightRepository
import com.ixberel.media17.modules.incentive.spotlight.repository.SpotlightApi
import com.ixberel.media17.modules.incentive.spotlight.repository.SpotlightRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition function that wraps the SpotlightApi from the calling scope in
 * SpotlightRepository and returns it as ISpotlightRepository.
 */
internal object SpotlightRepositoryFactory : Function2<Scope, ParametersHolder, ISpotlightRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ISpotlightRepository {
        // Each call constructs a new repository, so whether it is shared depends on how this
        // definition is registered.
        return SpotlightRepository(scope.get(SpotlightApi::class, null, null))
    }
}
