/*
 * Supplies an ArchiveLikesViewModel whose ILikesRepository is resolved from the scope Koin passes
 * in. The parameters holder is never read, and each call constructs a new view model.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.likes.repository.ILikesRepository
import com.ixberel.media17.modules.likes.viewmodel.ArchiveLikesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ArchiveLikesViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> ArchiveLikesViewModel {

    companion object {
        val factory = ArchiveLikesViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ArchiveLikesViewModel {
        return ArchiveLikesViewModel(scope.get<ILikesRepository>())
    }
}
