/*
 * Builds a FriendListViewModel whose repository is resolved from the Koin scope at call time, so
 * an IGroupCallRepository definition must already be registered.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.viewmodel.FriendListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object FriendListViewModelFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): FriendListViewModel {
    return FriendListViewModel(scope.get<IGroupCallRepository>())
  }
}
