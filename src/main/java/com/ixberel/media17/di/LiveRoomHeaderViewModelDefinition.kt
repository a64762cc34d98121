/*
 * Koin definition that creates LiveRoomHeaderViewModel directly, taking no injected dependencies
 * and ignoring definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.viewmodel.header.LiveRoomHeaderViewModel
import org.koin.core.definition.Definition

val LiveRoomHeaderViewModelDefinition: Definition<LiveRoomHeaderViewModel> = { _ ->
    LiveRoomHeaderViewModel()
}
