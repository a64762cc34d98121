package com.ixberel.media17.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

inline fun <reified T : ViewModel> ViewModelStoreOwner.measureViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy {
    // The view model is resolved on first access and timed under its simple class name.
    MeasurementTool.measureTimeNonNull(T::class.java.simpleName) {
        getViewModel(qualifier, T::class, parameters)
    }
}
