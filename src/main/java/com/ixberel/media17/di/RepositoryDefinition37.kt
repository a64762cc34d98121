/*
 * Builds the army repository from the army API resolved by type out of the Koin scope, returned
 * behind the IArmyRepository interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.army.model.repostory.ArmyRepository
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition37: Function2<Scope, ParametersHolder, IArmyRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): IArmyRepository {
        return ArmyRepository(
            armyApi = scope.get()
        )
    }
}
