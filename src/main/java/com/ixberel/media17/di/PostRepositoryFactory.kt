/*
 * Koin definition function that constructs PostRepository from the scope's unqualified ApiClient
 * and returns it as IPostRepository, ignoring any definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.post.repository.IPostRepository
import com.ixberel.media17.modules.post.repository.PostRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostRepositoryFactory : Function2<Scope, ParametersHolder, IPostRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): IPostRepository {
        return PostRepository(scope.get(ApiClient::class, null, null))
    }
}
