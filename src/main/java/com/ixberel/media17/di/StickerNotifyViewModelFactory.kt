/*
 * Builds a StickerNotifyViewModel for Koin with no injected dependencies; the scope and parameters
 * it receives are not used.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.stickernotify.viewModel.StickerNotifyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StickerNotifyViewModelFactory : Function2<Scope, ParametersHolder, StickerNotifyViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): StickerNotifyViewModel {
        // Each call returns a new object; Koin's ViewModelStore decides whether an existing
        // instance is reused.
        return StickerNotifyViewModel()
    }
}
