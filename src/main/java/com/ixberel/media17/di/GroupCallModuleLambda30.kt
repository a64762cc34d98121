/*
 * Koin definition lambda that creates a GroupCallInteractionViewModel backed by the group call
 * repository resolved from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda30 : Lambda<GroupCallInteractionViewModel>(2), Function2<Scope, ParametersHolder, GroupCallInteractionViewModel> {
    /**
     * The repository is looked up by its interface type, and Koin throws if nothing is bound to
     * IGroupCallRepository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupCallInteractionViewModel =
        GroupCallInteractionViewModel(scope.get<IGroupCallRepository>())
}
