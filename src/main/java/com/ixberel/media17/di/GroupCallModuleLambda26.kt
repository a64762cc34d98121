/*
 * Koin definition lambda that creates a fresh StreamerAssistantViewModel on each invocation
 * through its no-argument constructor; neither the scope nor the parameters holder is read.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.StreamerAssistantViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda26 : Lambda<StreamerAssistantViewModel>(2), Function2<Scope, ParametersHolder, StreamerAssistantViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StreamerAssistantViewModel = StreamerAssistantViewModel()
}
