/*
 * Supplies a Koin definition lambda that builds an ArchiveManagementViewModel from the
 * IArchiveManagementRepository resolved in the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.repository.IArchiveManagementRepository
import com.ixberel.media17.modules.archive.viewmodel.ArchiveManagementViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ArchiveManagementViewModelProvider {
    /**
     * Parameters are unused, and Koin throws if the repository type has no binding.
     */
    val instance =
        { scope: Scope, params: ParametersHolder -> ArchiveManagementViewModel(scope.get<IArchiveManagementRepository>()) }
}
