/*
 * Creates a GuardianViewModel from the Android Context registered with Koin, so Koin must have
 * been started with androidContext set.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.GuardianViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GuardianViewModelFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): GuardianViewModel {
    return GuardianViewModel(scope.androidContext())
  }
}
