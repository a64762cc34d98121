/*
 * Creates a SubCategoryContentViewModel from arguments the caller supplies, plus a
 * GenerLiveRepositoryImpl built on each call from the scope's GenreLiveAPI, with Dispatchers.IO as
 * its dispatcher.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.genrelive.activity.SubcategoryContentArgs
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.repository.GenerLiveRepositoryImpl
import com.ixberel.media17.modules.genrelive.viewmodel.SubCategoryContentViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubCategoryContentViewModelFactory : (Scope, ParametersHolder) -> SubCategoryContentViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SubCategoryContentViewModel {
        // Precondition: the caller must pass a SubcategoryContentArgs as the first definition
        // parameter. elementAt reads index 0 as that type, so a missing or wrongly typed first
        // argument makes creation fail.
        val args: SubcategoryContentArgs = parametersHolder.elementAt(0, SubcategoryContentArgs::class)
        return SubCategoryContentViewModel(
            genreLiveRepo = GenerLiveRepositoryImpl(
                genreLiveApiService = scope.get(GenreLiveAPI::class, null, null),
                coroutineDispatcher = Dispatchers.IO
            ),
            args = args
        )
    }
}
