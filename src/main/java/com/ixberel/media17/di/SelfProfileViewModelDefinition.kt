/*
 * Builds a SelfProfileViewModel for Koin with only a tutorial progress repository from the scope.
 * Call parameters are accepted to fit the definition signature but are never used.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.viewmodel.SelfProfileViewModel
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelfProfileViewModelDefinition : Function2<Scope, ParametersHolder, SelfProfileViewModel> {
    override fun invoke(
      p1: Scope,
      p2: ParametersHolder,
    ): SelfProfileViewModel = SelfProfileViewModel(
        p1.get<ITutorialProgressRepository>(null, null)
    )
}
