/*
 * Lazily resolves a Koin ViewModel for this store owner, using the root scope and empty creation
 * extras. It logs how long the first resolution took, under the class's simple name.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixberel.media17.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

inline fun <reified T : ViewModel> ViewModelStoreOwner.measureViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy {
    // A null ViewModel makes measureTimeNonNull throw.
    MeasurementTool.measureTimeNonNull(T::class.java.simpleName) {
        resolveViewModel(T::class, viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier,
            scope = GlobalContext.get().scopeRegistry.rootScope, parameters = parameters)
    }
}
