/*
 * Builds a LiveInteractionOnBoardingViewModel for Koin's viewModel DSL, taking an
 * OnBoardingRepository from the requesting scope; the parameters are not read.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.onboarding.repository.OnBoardingRepository
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveInteractionOnBoardingViewModelFactory : Function2<Scope, ParametersHolder, LiveInteractionOnBoardingViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LiveInteractionOnBoardingViewModel {
        // Koin's get throws if no OnBoardingRepository definition is reachable from this scope, so
        // the view model is never created without its repository.
        return LiveInteractionOnBoardingViewModel(scope.get<OnBoardingRepository>())
    }
}
