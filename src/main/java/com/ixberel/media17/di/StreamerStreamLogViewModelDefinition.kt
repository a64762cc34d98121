/*
 * Koin definition for StreamerStreamLogViewModel that hands it the StreamerStreamLogManager
 * resolved through this definition's own get() rather than a live-room scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogManager
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogViewModel
import org.koin.core.definition.Definition

val StreamerStreamLogViewModelDefinition: Definition<StreamerStreamLogViewModel> = { _ ->
    StreamerStreamLogViewModel(get<StreamerStreamLogManager>())
}
