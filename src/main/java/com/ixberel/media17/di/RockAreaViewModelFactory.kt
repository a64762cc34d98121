/*
 * Builds a RockAreaViewModel from an Int that the caller must pass as the first Koin parameter;
 * the scope is unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.RockAreaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object RockAreaViewModelFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): RockAreaViewModel {
    return RockAreaViewModel(holder.elementAt<Int>(0, Int::class))
  }
}
