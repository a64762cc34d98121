/*
 * Creates a LuckyBagGiftPageViewModel from the scope's ApiManager plus a lucky bag repository
 * looked up by its interface type, so whichever implementation the scope binds is used.
 */
package com.ixberel.media17.di

import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.ILuckyBagRepository
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.LuckyBagGiftPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LuckyBagGiftPageViewModelFactory : (Scope, ParametersHolder) -> LuckyBagGiftPageViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): LuckyBagGiftPageViewModel {
        // Passed parameters are ignored.
        return LuckyBagGiftPageViewModel(
            scope.get<ApiManager>(),
            scope.get<ILuckyBagRepository>()
        )
    }
}
