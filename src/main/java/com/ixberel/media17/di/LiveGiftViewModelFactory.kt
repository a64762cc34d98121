/*
 * Builds LiveGiftViewModel from the gift repository qualified as "archiveGiftRepository". That
 * repository is looked up in the scope that getOrCreateArchiveRoomScope returns on the Koin
 * instance, not in the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class LiveGiftViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> LiveGiftViewModel {

    companion object {
        val factory = LiveGiftViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveGiftViewModel {
        // Going through getKoin() means the repository comes from that scope regardless of which
        // scope requested the view model.
        return LiveGiftViewModel(
            scope.getKoin().getOrCreateArchiveRoomScope().get<ILiveRoomGiftRepository>(
                qualifier = named("archiveGiftRepository")
            )
        )
    }
}
