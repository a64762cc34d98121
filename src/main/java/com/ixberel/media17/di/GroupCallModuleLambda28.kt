/*
 * Koin definition lambda that produces a new StreamerGrowthDialogViewModel with no constructor
 * arguments each time it runs, leaving the scope and parameters untouched.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.StreamerGrowthDialogViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda28 : Lambda<StreamerGrowthDialogViewModel>(2), Function2<Scope, ParametersHolder, StreamerGrowthDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StreamerGrowthDialogViewModel = StreamerGrowthDialogViewModel()
}
