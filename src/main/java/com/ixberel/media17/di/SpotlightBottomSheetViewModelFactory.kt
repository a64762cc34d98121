package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.spotlight.repository.ISpotlightRepository
import com.ixberel.media17.modules.incentive.spotlight.viewmodel.SpotlightBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The first parameter passed to the factory is the String handed to the view model
internal object SpotlightBottomSheetViewModelFactory :
    Function2<Scope, ParametersHolder, SpotlightBottomSheetViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SpotlightBottomSheetViewModel {
        // roomId is the first parameter supplied at injection time. Resolution fails if the caller
        // passes no parameters, so callers must always provide it.
        val roomId = parameters.component1<String>()
        return SpotlightBottomSheetViewModel(
            roomId,
            scope.get<ISpotlightRepository>()
        )
    }
}
