/*
 * Koin definition lambda that creates a new LeaderBoardViewModel with its no-argument constructor,
 * ignoring the scope and the parameters holder.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.LeaderBoardViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda34 : Lambda<LeaderBoardViewModel>(2), Function2<Scope, ParametersHolder, LeaderBoardViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LeaderBoardViewModel = LeaderBoardViewModel()
}
