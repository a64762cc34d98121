/*
 * Provides the likes repository by resolving the shared API client and the archive API service
 * from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.likes.repository.ILikesRepository
import com.ixberel.media17.modules.likes.repository.LikesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LikesRepositoryDefinition : Function2<Scope, ParametersHolder, ILikesRepository> {
  /**
   * Argument order here is client first and service second, the reverse of the archive
   * edit-fragment definition.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): ILikesRepository =
      LikesRepository(
          scope.get<ApiClient>(),
          scope.get<ArchiveApiService>(),
      )
}
