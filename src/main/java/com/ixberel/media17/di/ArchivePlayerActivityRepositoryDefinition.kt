/*
 * Provides the archive player activity repository as a Koin definition whose only dependency, the
 * archive API service, is resolved by type from the scope passed in.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.repository.ArchivePlayerActivityRepository
import com.ixberel.media17.modules.archive.repository.IArchivePlayerActivityRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArchivePlayerActivityRepositoryDefinition :
  Function2<Scope, ParametersHolder, IArchivePlayerActivityRepository> {
  /**
   * Each call constructs a new repository object.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): IArchivePlayerActivityRepository =
      ArchivePlayerActivityRepository(scope.get<ArchiveApiService>())
}
