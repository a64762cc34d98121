/*
 * Koin definition lambda that returns a new StreamerVersionViewModel built without arguments on
 * every invocation, with the scope and parameters left unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda33 : Lambda<StreamerVersionViewModel>(2), Function2<Scope, ParametersHolder, StreamerVersionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StreamerVersionViewModel = StreamerVersionViewModel()
}
