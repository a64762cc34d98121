package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

private class GiftMessageProcessorFactory private constructor() :
    (Scope, ParametersHolder) -> GiftMessageProcessor {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GiftMessageProcessor = GiftMessageProcessor(
        scope.get<ILiveRoomGiftRepository>(named("archiveGiftRepository"))
    )
}
