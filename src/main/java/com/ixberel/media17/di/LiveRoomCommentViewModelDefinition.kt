/*
 * Koin definition for LiveRoomCommentViewModel whose comment repository is looked up in the scope
 * getLiveRoomScope() returns rather than through this definition's own get().
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomCommentRepository
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentViewModel
import org.koin.core.definition.Definition

val LiveRoomCommentViewModelDefinition: Definition<LiveRoomCommentViewModel> = { _ ->

    LiveRoomCommentViewModel(
        commentRepo = getKoin().getLiveRoomScope().get<ILiveRoomCommentRepository>()
    )
}
