/*
 * Supplies a Koin definition lambda that builds an ArchiveProfileViewModel with the
 * IArchiveProfileRepository found in the given scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.repository.IArchiveProfileRepository
import com.ixberel.media17.fragment.viewmodel.ArchiveProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ArchiveProfileViewModelProvider {
    /**
     * Call-time parameters play no part here.
     */
    val instance =
        { scope: Scope, params: ParametersHolder -> ArchiveProfileViewModel(scope.get<IArchiveProfileRepository>()) }
}
