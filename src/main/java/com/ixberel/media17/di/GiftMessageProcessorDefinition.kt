/*
 * Koin definition that builds a GiftMessageProcessor around the ILiveRoomGiftRepository registered
 * under the qualifier named("giftRepository").
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * GiftMessageProcessor Koin scoped 定義。
 * 以 named("giftRepository") 取得 ILiveRoomGiftRepository 建立實例。
 */
internal object GiftMessageProcessorDefinition : Function2<Scope, ParametersHolder, GiftMessageProcessor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GiftMessageProcessor {
        // The qualifier string must match the one the repository is declared with, the same one
        // LiveGiftViewModelDefinition uses; otherwise resolution fails.
        return GiftMessageProcessor(
            repository = scope.get<ILiveRoomGiftRepository>(qualifier = named("giftRepository"))
        )
    }
}
