/*
 * Koin definition that builds LiveRoomGiftViewModel with no dependencies and ignores any
 * definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftViewModel
import org.koin.core.definition.Definition

val LiveRoomGiftViewModelDefinition: Definition<LiveRoomGiftViewModel> = { _ ->

    LiveRoomGiftViewModel()
}
