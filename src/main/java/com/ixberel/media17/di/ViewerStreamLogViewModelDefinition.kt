/*
 * Koin definition for ViewerStreamLogViewModel, built from the ViewerStreamLogManager resolved
 * through this definition's own get(), mirroring the streamer variant.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogManager
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import org.koin.core.definition.Definition

val ViewerStreamLogViewModelDefinition: Definition<ViewerStreamLogViewModel> = { _ ->
    ViewerStreamLogViewModel(get<ViewerStreamLogManager>())
}
