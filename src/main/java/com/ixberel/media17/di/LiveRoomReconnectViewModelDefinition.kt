/*
 * Koin definition for LiveRoomReconnectViewModel whose ILiveRoomReconnectRepository comes from
 * this definition's own get(), not from getLiveRoomScope() as the other live-room repositories do.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomReconnectRepository
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomReconnectViewModel
import org.koin.core.definition.Definition

val LiveRoomReconnectViewModelDefinition: Definition<LiveRoomReconnectViewModel> = { _ ->
    LiveRoomReconnectViewModel(
        reconnectRepository = get<ILiveRoomReconnectRepository>()
    )
}
