/*
 * Builds the comment repository for Koin from the ApiClient that the resolving scope provides.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.comment2.repository.CommentRepository
import com.ixberel.media17.modules.comment2.repository.ICommentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The get call fails if no ApiClient definition is found.
 */
val CommentRepositoryDefinition: Scope.(ParametersHolder) -> ICommentRepository = {
    CommentRepository(get<ApiClient>())
}
