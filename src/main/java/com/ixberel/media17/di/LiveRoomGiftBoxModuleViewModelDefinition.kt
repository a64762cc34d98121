/*
 * Koin definition for LiveRoomGiftBoxModuleViewModel that fetches the ILiveRoomGiftRepository
 * bound under the "giftRepository" qualifier from the getLiveRoomScope() scope, so an unqualified
 * binding would not match.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftBoxModuleViewModel
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

val LiveRoomGiftBoxModuleViewModelDefinition: Definition<LiveRoomGiftBoxModuleViewModel> = { _ ->

    LiveRoomGiftBoxModuleViewModel(
        giftRepository = getKoin().getLiveRoomScope().get<ILiveRoomGiftRepository>(named("giftRepository"))
    )
}
