/*
 * Builds an ArmySubsRecordsViewModel for Koin. It ignores any call parameters and takes its one
 * dependency, the army repository, from the scope's default binding.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsRecordsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmySubsRecordsViewModelDefinition :
    Function2<Scope, ParametersHolder, ArmySubsRecordsViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ArmySubsRecordsViewModel = ArmySubsRecordsViewModel(p1.get<IArmyRepository>(null, null))
}
