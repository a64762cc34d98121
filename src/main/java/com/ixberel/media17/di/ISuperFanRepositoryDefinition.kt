/*
 * Binds ISuperFanRepository to SuperFanRepository for Koin; each invocation builds a new instance
 * with one dependency taken from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.incentive.superfan.repository.SuperFanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ISuperFanRepositoryDefinition: Scope.(ParametersHolder) -> ISuperFanRepository = {
    SuperFanRepository(get())
}
