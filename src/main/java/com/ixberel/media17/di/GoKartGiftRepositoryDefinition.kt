/*
 * Builds the go-kart gift repository from two sources: the interactive game API from the resolving
 * scope, and the gift repository named giftRepository from the live room scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The name passed to named must match the one used to register ILiveRoomGiftRepository in the live
 * room scope, or that lookup fails.
 */
val GoKartGiftRepositoryDefinition: Scope.(ParametersHolder) -> GoKartGiftRepository = {
    val interactiveGameApi = get<InteractiveGameApi>()
    // The gift repository lives in the live room scope, not in this one
    val liveRoomGiftRepository = getKoin().getLiveRoomScope().get<ILiveRoomGiftRepository>(
        qualifier = named("giftRepository"),
    )

    GoKartGiftRepository(
        interactiveGameApi,
        liveRoomGiftRepository,
    )
}
