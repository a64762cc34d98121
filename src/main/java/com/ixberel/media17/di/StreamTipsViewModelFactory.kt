/*
 * Creates a StreamTipsViewModel for Koin. Its constructor takes no arguments, so nothing is
 * resolved from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.streamtips.viewmodel.StreamTipsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object StreamTipsViewModelFactory :
    (Scope, ParametersHolder) -> StreamTipsViewModel {
    /**
     * A fresh view model is returned on each invocation.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): StreamTipsViewModel =
        StreamTipsViewModel()
}
