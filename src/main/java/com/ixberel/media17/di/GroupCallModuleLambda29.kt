/*
 * Koin definition lambda that returns a new VideoChatViewModel built with no arguments, ignoring
 * both the scope and the parameters holder.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.videochat.viewmodel.VideoChatViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda29 : Lambda<VideoChatViewModel>(2), Function2<Scope, ParametersHolder, VideoChatViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VideoChatViewModel = VideoChatViewModel()
}
