/*
 * Supplies Koin with a new GiftMessageProcessor on each call. The processor is backed by the gift
 * repository registered under the archiveGiftRepository qualifier, and params are not read.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class GiftMessageProcessorFactory
private constructor() : Function2<Scope, ParametersHolder, GiftMessageProcessor> {
    override fun invoke(scope: Scope, params: ParametersHolder): GiftMessageProcessor =
        GiftMessageProcessor(
            scope.get<ILiveRoomGiftRepository>(named("archiveGiftRepository")),
        )

    companion object {
        val instance = GiftMessageProcessorFactory()

        // This is a second factory object, distinct from instance. The class holds no state, so
        // both produce the same kind of processor.
        val factory = GiftMessageProcessorFactory()
    }
}
