/*
 * Builds a RegisterOnboardingViewModel from caller-passed RegisterOnboardingArgs and a
 * container-resolved repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingArgs
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingViewModel
import org.koin.core.definition.Definition

/**
 * The args come from the first definition parameter, and the use case is made through
 * createRecommendUseCase rather than resolved as a RecommendUseCase.
 */
internal val RegisterOnboardingViewModelDefinition: Definition<RegisterOnboardingViewModel> = { (args: RegisterOnboardingArgs) ->
    RegisterOnboardingViewModel(
        args = args,
        makeupRecommendRepository = get(),
        recommendUseCase = createRecommendUseCase(get())
    )
}
