/*
 * Builds a BaseGiftPageViewModel with no arguments, in the Scope-and-parameters function shape
 * that Koin definitions take.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseGiftPageViewModelFactory : (Scope, ParametersHolder) -> BaseGiftPageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BaseGiftPageViewModel {
        return BaseGiftPageViewModel()
    }
}
