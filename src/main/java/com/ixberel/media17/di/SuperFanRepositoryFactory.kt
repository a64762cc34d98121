/*
 * Koin definition function that constructs SuperFanRepository over the SuperFanApi resolved by
 * type, with no qualifier, from the calling scope, and returns it as ISuperFanRepository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.incentive.superfan.repository.SuperFanApi
import com.ixberel.media17.modules.incentive.superfan.repository.SuperFanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SuperFanRepositoryFactory : Function2<Scope, ParametersHolder, ISuperFanRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ISuperFanRepository {
        // The parameters holder is unused.
        return SuperFanRepository(scope.get(SuperFanApi::class, null, null))
    }
}
