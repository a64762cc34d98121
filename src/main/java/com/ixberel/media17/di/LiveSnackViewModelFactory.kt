/*
 * Builds a LiveSnackViewModel from a snack repository and a super fan repository, the latter
 * requested through its ISuperFanRepository interface type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel
import com.ixberel.media17.modules.live.component.snack.SnackRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveSnackViewModelFactory : (Scope, ParametersHolder) -> LiveSnackViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveSnackViewModel {
        // Both come from the scope passed in, and the parameters holder is never read.
        return LiveSnackViewModel(
            scope.get<SnackRepository>(),
            scope.get<ISuperFanRepository>()
        )
    }
}
