/*
 * Creates the archive player fragment repository from the scope's archive API service, following
 * the same single-dependency pattern as the player activity definition.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.repository.ArchivePlayerFragmentRepository
import com.ixberel.media17.modules.archive.repository.IArchivePlayerFragmentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArchivePlayerFragmentRepositoryDefinition :
  Function2<Scope, ParametersHolder, IArchivePlayerFragmentRepository> {
  /**
   * Parameters are ignored, so callers cannot pass a different service at injection time.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): IArchivePlayerFragmentRepository =
      ArchivePlayerFragmentRepository(scope.get<ArchiveApiService>())
}
