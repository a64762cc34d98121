/*
 * Koin definition lambda that constructs a new DialogControllerViewModel with no arguments on each
 * call; the scope and parameters are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.DialogControllerViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda31 : Lambda<DialogControllerViewModel>(2), Function2<Scope, ParametersHolder, DialogControllerViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DialogControllerViewModel = DialogControllerViewModel()
}
