/*
 * Supplies a new BottomViewModel on every call, ignoring both the Koin scope and any parameters
 * passed in.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomViewModelFactory : (Scope, ParametersHolder) -> BottomViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BottomViewModel {
        return BottomViewModel()
    }
}
