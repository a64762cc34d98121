/*
 * Assembles a GiftBoxViewModel from three dependencies looked up in the Koin scope: an ApiManager,
 * a red envelope repository and an offline leaderboard repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.ApiManager
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.IOfflineLeaderboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GiftBoxViewModelFactory : (Scope, ParametersHolder) -> GiftBoxViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): GiftBoxViewModel {
        // Each get throws if the scope lacks that definition, and the passed parameters are
        // unused.
        return GiftBoxViewModel(
            scope.get<ApiManager>(),
            scope.get<RedEnvelopeRepository>(),
            scope.get<IOfflineLeaderboardRepository>(),
        )
    }
}
