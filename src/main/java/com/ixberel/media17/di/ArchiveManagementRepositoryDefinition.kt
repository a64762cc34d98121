/*
 * Supplies the archive management repository to Koin by pulling the archive API service from the
 * scope; the parameters holder is accepted to match the definition signature but never read.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.repository.ArchiveManagementRepository
import com.ixberel.media17.modules.archive.repository.IArchiveManagementRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArchiveManagementRepositoryDefinition :
  Function2<Scope, ParametersHolder, IArchiveManagementRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): IArchiveManagementRepository =
      ArchiveManagementRepository(scope.get<ArchiveApiService>())
}
