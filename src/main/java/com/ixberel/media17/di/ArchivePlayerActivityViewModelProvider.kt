/*
 * Supplies a Koin definition lambda that builds an ArchivePlayerActivityViewModel around the
 * IArchivePlayerActivityRepository resolved from the invoking scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.repository.IArchivePlayerActivityRepository
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ArchivePlayerActivityViewModelProvider {
    /**
     * Injected parameters are ignored, and only the scope is read.
     */
    val instance =
        { scope: Scope, params: ParametersHolder -> ArchivePlayerActivityViewModel(scope.get<IArchivePlayerActivityRepository>()) }
}
