/*
 * Supplies the IArmyRepository binding by wrapping the ArmyApi resolved from the Koin scope in an
 * ArmyRepository.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.army.model.api.ArmyApi
import com.ixberel.media17.modules.army.model.repostory.ArmyRepository
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmyRepositoryFactory : (Scope, ParametersHolder) -> IArmyRepository {
    /**
     * The return type is the interface, so consumers such as ArmySubsProductsRepositoryFactory
     * must request IArmyRepository, not ArmyRepository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): IArmyRepository =
        ArmyRepository(
            armyApi = scope.get<ArmyApi>()
        )
}
