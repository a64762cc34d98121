/*
 * Creates a new BottomBarViewModel per call without reading the Koin scope or any injected
 * parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.BottomBarViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object BottomBarViewModelFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): BottomBarViewModel {
    return BottomBarViewModel()
  }
}
