/*
 * Builds a GroupCallViewModel around the IGroupCallRepository looked up in the Koin scope, which
 * must already hold a definition for that interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GroupCallViewModelFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): GroupCallViewModel {
    return GroupCallViewModel(scope.get<IGroupCallRepository>())
  }
}
