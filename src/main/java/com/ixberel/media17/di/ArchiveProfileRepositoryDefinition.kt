/*
 * Supplies the archive profile repository, which sits in the fragment repository package rather
 * than the archive module, built from the scope's archive API service.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.fragment.repository.ArchiveProfileRepository
import com.ixberel.media17.fragment.repository.IArchiveProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArchiveProfileRepositoryDefinition :
  Function2<Scope, ParametersHolder, IArchiveProfileRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): IArchiveProfileRepository =
      ArchiveProfileRepository(scope.get<ArchiveApiService>())
}
