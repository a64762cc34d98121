/*
 * Koin factory that builds a LiveGiftViewModel whose gift repository comes from the live-room
 * scope returned by getOrCreateLiveIjkRoomScope rather than from the calling scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * [LiveGiftViewModel] Koin viewModel 定義。
 * 傳入的 [ILiveRoomGiftRepository] 由 [getOrCreateLiveIjkRoomScope] 取得的 scope 以 named("giftRepository") 解析。
 */
internal object LiveGiftViewModelDefinition : Function2<Scope, ParametersHolder, LiveGiftViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveGiftViewModel {
        // The repository is looked up in that room scope, not in the scope passed in, using the
        // named("giftRepository") qualifier.
        val liveIjkRoomScope = scope.getKoin().getOrCreateLiveIjkRoomScope()
        val giftRepository: ILiveRoomGiftRepository = liveIjkRoomScope.get(qualifier = named("giftRepository"))
        return LiveGiftViewModel(giftRepository = giftRepository)
    }
}
