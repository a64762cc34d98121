/*
 * Creates a MuteViewModel with no arguments whenever Koin invokes this definition.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.MuteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val MuteViewModelDefinition: Scope.(ParametersHolder) -> MuteViewModel = {
    MuteViewModel()
}
