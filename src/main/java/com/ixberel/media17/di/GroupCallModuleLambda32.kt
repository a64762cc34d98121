/*
 * Koin definition lambda that builds a new GroupCallYourTurnViewModel through its no-argument
 * constructor, reading neither the scope nor any passed parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallYourTurnViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda32 : Lambda<GroupCallYourTurnViewModel>(2), Function2<Scope, ParametersHolder, GroupCallYourTurnViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupCallYourTurnViewModel = GroupCallYourTurnViewModel()
}
