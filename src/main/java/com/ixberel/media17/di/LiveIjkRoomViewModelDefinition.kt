/*
 * Koin factory that builds a LiveIjkRoomViewModel around the GiftMessageProcessor held in the
 * live-room scope from getOrCreateLiveIjkRoomScope, the same lookup path
 * LiveGiftViewModelDefinition uses for its repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [LiveIjkRoomViewModel] Koin viewModel 定義。
 * 傳入的 GiftMessageProcessor 由 [getOrCreateLiveIjkRoomScope] 取得的 scope 解析。
 */
internal object LiveIjkRoomViewModelDefinition : Function2<Scope, ParametersHolder, LiveIjkRoomViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveIjkRoomViewModel {
        // 與 LiveGiftViewModel 使用同一個 scope
        val liveIjkRoomScope = scope.getKoin().getOrCreateLiveIjkRoomScope()
        // Resolving from the room scope rather than the caller's scope ties this processor to that
        // room scope's definitions.
        val giftMessageProcessor: GiftMessageProcessor = liveIjkRoomScope.get()
        return LiveIjkRoomViewModel(
            giftProcessor = giftMessageProcessor
        )
    }
}
