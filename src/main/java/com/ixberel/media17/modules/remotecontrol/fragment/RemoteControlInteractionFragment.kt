package com.ixberel.media17.modules.remotecontrol.fragment

import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment

/**
 * Interaction layer of the remote-control screen (RemoteControlLiveStreamFragment): the streamer
 * follows the own stream with the viewer's interaction modules. The live modules look their host
 * up by this exact class, so it stands as a class of its own.
 */
class RemoteControlInteractionFragment : SingleLiveInteractionModuleFragment()
