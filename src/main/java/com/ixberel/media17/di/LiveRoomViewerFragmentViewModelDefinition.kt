/*
 * Koin definition for LiveRoomViewerFragmentViewModel that draws on two sources:
 * ILiveRoomRepository comes from the getLiveRoomScope() scope, while IBrazeWrapper is resolved
 * through this definition's own get().
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomRepository
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import org.koin.core.definition.Definition

val LiveRoomViewerFragmentViewModelDefinition: Definition<LiveRoomViewerFragmentViewModel> = { _ ->
    LiveRoomViewerFragmentViewModel(
        liveRoomRepository = getKoin().getLiveRoomScope().get<ILiveRoomRepository>(),
        brazeWrapper = get<IBrazeWrapper>()
    )
}
