/*
 * Creates a new GroupCallHostHangUpViewModel per call through an expression-bodied operator
 * invoke; the scope and parameters go unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallHostHangUpViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GroupCallHostHangUpViewModelFactory {
   public operator fun invoke(scope: Scope, holder: ParametersHolder): GroupCallHostHangUpViewModel
      = GroupCallHostHangUpViewModel()
}
