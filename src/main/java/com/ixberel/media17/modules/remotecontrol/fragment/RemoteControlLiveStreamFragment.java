/*
 * Specializes the live-stream screen for remote control by supplying its own end and interaction
 * child fragments. It records which of the two factories ran last as a Live or End status that
 * callers can read.
 */
package com.ixberel.media17.modules.remotecontrol.fragment;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;

@GenericLogEventPage(isRootPage = true, page = "Livestream_StreamerScreen.RemoteControl")
public class RemoteControlLiveStreamFragment extends LiveStreamFragment {

    private RemoteControlInteractionFragment interactionFragment;
    private RemoteControlEndFragment endFragment;
    /**
     * Starts as Live, and each factory below overwrites it, so it reflects whichever of the two
     * factories ran most recently.
     */
    private StreamStatus streamStatus = StreamStatus.Live;
    public enum StreamStatus {
        Live,
        End
    }

    @Override
    protected LiveEndBaseFragment createEndFragment() {
        streamStatus = StreamStatus.End;
        endFragment = new RemoteControlEndFragment();
        return endFragment;
    }

    @Override
    protected LiveInteractionBaseFragment createInteractionFragment() {
        streamStatus = StreamStatus.Live;
        interactionFragment = new RemoteControlInteractionFragment();
        return interactionFragment;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

}
