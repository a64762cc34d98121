/*
 * Builds a LiveArmyViewModel for Koin from the ArmyRepository resolved in the requesting scope;
 * any parameters passed in are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.army.ArmyRepository
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveArmyViewModelFactory : Function2<Scope, ParametersHolder, LiveArmyViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LiveArmyViewModel {
        // Koin's get throws here if no ArmyRepository binding is reachable from the scope.
        return LiveArmyViewModel(scope.get<ArmyRepository>())
    }
}
