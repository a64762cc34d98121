/*
 * Creates LiveIjkRoomViewModel with the GiftMessageProcessor taken from the scope
 * getOrCreateArchiveRoomScope returns, not from the calling scope. This is the same scope
 * LiveGiftViewModelFactory uses for its gift repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveIjkRoomViewModelFactory private constructor() :
    (Scope, ParametersHolder) -> LiveIjkRoomViewModel {

    companion object {
        val factory = LiveIjkRoomViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveIjkRoomViewModel {
        return LiveIjkRoomViewModel(
            scope.getKoin().getOrCreateArchiveRoomScope().get<GiftMessageProcessor>()
        )
    }
}
