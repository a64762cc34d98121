/*
 * Returns a new MarqueeViewModel on each call, leaving the Koin scope and parameter holder unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object MarqueeViewModelFactory {
   public operator fun invoke(scope: Scope, holder: ParametersHolder): MarqueeViewModel {
    return MarqueeViewModel()
  }
}
