/*
 * Koin definition lambda that builds a new BatteryViewModel with no arguments each time, reading
 * nothing from the scope or parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.BatteryViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda35 : Lambda<BatteryViewModel>(2), Function2<Scope, ParametersHolder, BatteryViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BatteryViewModel = BatteryViewModel()
}
