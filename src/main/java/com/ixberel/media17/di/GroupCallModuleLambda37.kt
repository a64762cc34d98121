/*
 * Koin definition lambda that creates a new LiveBroadcastOnHoldViewModel via its no-argument
 * constructor on each call; the scope and parameters go unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastOnHoldViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda37 : Lambda<LiveBroadcastOnHoldViewModel>(2), Function2<Scope, ParametersHolder, LiveBroadcastOnHoldViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveBroadcastOnHoldViewModel = LiveBroadcastOnHoldViewModel()
}
