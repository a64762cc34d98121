/*
 * Koin definition exposing PKRepositoryImpl as PKRepository, constructed without dependencies and
 * without reading the passed parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.pk.repository.PKRepository
import com.ixberel.media17.modules.live.component.pk.repository.PKRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PKRepositoryDefinition: Scope.(ParametersHolder) -> PKRepository = {
    PKRepositoryImpl()
}
