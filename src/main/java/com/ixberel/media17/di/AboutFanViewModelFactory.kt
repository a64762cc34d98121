/*
 * Builds an AboutFanViewModel for Koin by resolving its single dependency, the super-fan
 * repository, from the scope it is handed.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.incentive.superfan.viewmodel.AboutFanViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object AboutFanViewModelFactory :
    (Scope, ParametersHolder) -> AboutFanViewModel {
    /**
     * Koin's get throws when the scope has no ISuperFanRepository definition, so that binding must
     * exist before this runs.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): AboutFanViewModel =
        AboutFanViewModel(
            viewModelScope.get<ISuperFanRepository>()
        )
}
