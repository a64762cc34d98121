/*
 * Supplies a Koin definition lambda that builds a PostLikesViewModel from the ILikesRepository
 * found in the invoking scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.likes.repository.ILikesRepository
import com.ixberel.media17.modules.likes.viewmodel.PostLikesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PostLikesViewModelProvider {
    /**
     * Parameters passed at injection time are not used.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        PostLikesViewModel(
            repository = scope.get<ILikesRepository>()
        )
    }
}
