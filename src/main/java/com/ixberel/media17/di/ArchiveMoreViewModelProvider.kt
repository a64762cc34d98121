/*
 * Supplies a Koin definition lambda that builds an ArchiveMoreViewModel, taking its
 * IArchiveSectionRepository from the scope it is invoked with.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.repository.IArchiveSectionRepository
import com.ixberel.media17.modules.archive.viewmodel.ArchiveMoreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ArchiveMoreViewModelProvider {
    /**
     * The parameters holder goes unused.
     */
    val instance =
        { scope: Scope, params: ParametersHolder -> ArchiveMoreViewModel(scope.get<IArchiveSectionRepository>()) }
}
