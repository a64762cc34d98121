/*
 * Koin definition lambda that provides the IGroupCallRepository interface by building a concrete
 * GroupCallRepository over a GroupCallApiService taken from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.GroupCallApiService
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallRepository
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupCallModuleLambda3 : Lambda<IGroupCallRepository>(2), Function2<Scope, ParametersHolder, IGroupCallRepository> {
    /**
     * The return type is the interface, so callers such as GroupCallModuleLambda30 resolve it as
     * IGroupCallRepository, not as the concrete class.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): IGroupCallRepository = GroupCallRepository(scope.get<GroupCallApiService>())
}
