/*
 * Builds ArmyOnlyConfigDialogViewModel from the IArmyRepository found in the requesting scope and
 * ignores any parameters. Koin's get throws when that scope cannot resolve the repository, so the
 * binding must be reachable there.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.army.viewmodel.ArmyOnlyConfigDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ArmyOnlyConfigDialogViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> ArmyOnlyConfigDialogViewModel {

    companion object {
        val factory = ArmyOnlyConfigDialogViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmyOnlyConfigDialogViewModel {
        return ArmyOnlyConfigDialogViewModel(scope.get<IArmyRepository>())
    }
}
