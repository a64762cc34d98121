/*
 * Builds a HomeFragmentViewModel on demand through Koin's root scope and the owner's
 * ViewModelStore. Being a Function0, it can serve as a lazy initializer or any () ->
 * HomeFragmentViewModel.
 */
package com.ixberel.media17.fragment.main

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import kotlin.jvm.functions.Function0
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class HomeFragmentViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val function: (() -> ParametersHolder)?
): Function0<HomeFragmentViewModel> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeFragmentViewModel {
        // The qualifier picks among Koin definitions of the same type. The optional parameter
        // function supplies constructor arguments when a new instance is created.
        return resolveViewModel(HomeFragmentViewModel::class, owner.viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = function)
    }
}
