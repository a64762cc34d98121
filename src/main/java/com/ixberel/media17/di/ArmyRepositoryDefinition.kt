/*
 * Koin definition returning ArmyRepositoryImpl; its two constructor dependencies are each resolved
 * from the scope by parameter type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.army.ArmyRepository
import com.ixberel.media17.modules.live.component.army.ArmyRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ArmyRepositoryDefinition: Scope.(ParametersHolder) -> ArmyRepository = {
    ArmyRepositoryImpl(get(), get())
}
