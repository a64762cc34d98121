/*
 * Builds the archive record-animation repository for Koin from the ArchiveApiService in the
 * resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.repository.IRecordAnimationForArchiveRepository
import com.ixberel.media17.modules.archive.repository.RecordAnimationForArchiveRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back only the IRecordAnimationForArchiveRepository interface.
 */
val RecordAnimationForArchiveRepositoryDefinition: Scope.(ParametersHolder) -> IRecordAnimationForArchiveRepository = {
    RecordAnimationForArchiveRepository(get<ArchiveApiService>())
}
