/*
 * Builds the archive section repository from the live section API resolved in the scope plus a
 * fixed IO dispatcher.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LiveSectionAPI
import com.ixberel.media17.modules.archive.repository.ArchiveSectionRepositoryImpl
import com.ixberel.media17.modules.archive.repository.IArchiveSectionRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArchiveSectionRepositoryDefinition :
  Function2<Scope, ParametersHolder, IArchiveSectionRepository> {
  /**
   * The dispatcher is passed directly rather than resolved, so it cannot be swapped through the
   * container.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): IArchiveSectionRepository =
      ArchiveSectionRepositoryImpl(
          scope.get<LiveSectionAPI>(),
          Dispatchers.IO,
      )
}
