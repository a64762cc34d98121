/*
 * Builds a RecentGiftPageViewModel from a gift repository and a red envelope repository, both
 * resolved from the Koin scope in that order.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.modules.live.component.giftbox.page.recent.RecentGiftPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecentGiftPageViewModelFactory : (Scope, ParametersHolder) -> RecentGiftPageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): RecentGiftPageViewModel {
        // Passed parameters are not read, and a missing definition makes the lookup throw.
        return RecentGiftPageViewModel(
            scope.get<GiftRepository>(),
            scope.get<RedEnvelopeRepository>()
        )
    }
}
