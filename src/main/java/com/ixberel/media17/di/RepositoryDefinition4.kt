/*
 * Builds the new-feed repository from an API client resolved by type out of the Koin scope,
 * returned as INewFeedRepository so callers depend only on the interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.newfeedv2.repository.INewFeedRepository
import com.ixberel.media17.modules.newfeedv2.repository.NewFeedRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition4 : Function2<Scope, ParametersHolder, INewFeedRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): INewFeedRepository {
        return NewFeedRepository(
            apiClient = scope.get()
        )
    }
}
