/*
 * Builds the archive edit-fragment repository for the Koin container, resolving its two network
 * dependencies from the calling scope and ignoring any injection parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.repository.ArchiveEditFragmentRepository
import com.ixberel.media17.modules.archive.repository.IArchiveEditFragmentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArchiveEditFragmentRepositoryDefinition :
  Function2<Scope, ParametersHolder, IArchiveEditFragmentRepository> {
  /**
   * Arguments are positional, with the service first and the client second; resolution throws if
   * either type has no definition in the scope.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): IArchiveEditFragmentRepository =
      ArchiveEditFragmentRepository(
          scope.get<ArchiveApiService>(),
          scope.get<ApiClient>(),
      )
}
