/*
 * Koin definition lambda that returns a new SchedulePkViewModel built with no arguments, ignoring
 * both the scope and the parameters holder.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.SchedulePkViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda38 : Lambda<SchedulePkViewModel>(2), Function2<Scope, ParametersHolder, SchedulePkViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SchedulePkViewModel = SchedulePkViewModel()
}
