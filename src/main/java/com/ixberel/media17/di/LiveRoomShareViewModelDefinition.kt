/*
 * Koin definition for LiveRoomShareViewModel that passes the ILiveRoomShareRepository resolved
 * from the getLiveRoomScope() scope as its only, positional, constructor argument.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomShareRepository
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomShareViewModel
import org.koin.core.definition.Definition

val LiveRoomShareViewModelDefinition: Definition<LiveRoomShareViewModel> = { _ ->

    LiveRoomShareViewModel(
        getKoin().getLiveRoomScope().get<ILiveRoomShareRepository>()
    )
}
