/*
 * Builds a fresh NoteViewModel on each call, reading nothing from the scope or parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object NoteViewModelFactory {
   public fun invoke(scope: Scope, holder: ParametersHolder): NoteViewModel {
    return NoteViewModel()
  }
}
