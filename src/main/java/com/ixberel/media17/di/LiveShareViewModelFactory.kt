/*
 * Returns a new LiveShareViewModel for each call, taking nothing from the Koin scope or the passed
 * parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveShareViewModelFactory : (Scope, ParametersHolder) -> LiveShareViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveShareViewModel {
        return LiveShareViewModel()
    }
}
