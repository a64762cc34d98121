/*
 * Forwards stream duration from pub/sub stream-info changes to a DurationListener by installing a
 * callback on the LiveMessageEventViewModel. A message passes only when this source's streamId is
 * non-null and equals model.streamID, and its duration is narrowed to Int before forwarding.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.source

import com.ixberel.media17.model.pubnub.LiveStreamInfoChangeModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.DurationListener
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.RemoteDurationSource
import com.ixberel.media17.modules.livemessageevent.LiveMessageEventPresenterImpl

/**
 * Pubnub群組連麥來源
 */

class PubSubGroupCallSource(
    private val streamId: String?,
    private val liveMessageEventViewModel: LiveMessageEventViewModel
) : RemoteDurationSource {

    private var durationListener: DurationListener? = null

    private val streamInfoCallback = LiveMessageEventPresenterImpl.LiveStreamInfoCallback(::onStreamInfoChanged)

    private fun onStreamInfoChanged(model: LiveStreamInfoChangeModel?) {
        if (streamId != null && model != null && streamId == model.streamID) {
            model.duration?.toInt()?.let { durationListener?.onDurationChanged(it) }
        }
    }

    override fun subscribe(listener: DurationListener) {
        // This assignment overwrites whatever callback the view model's property held, and stop
        // sets it to null even if another source has installed its own since.
        liveMessageEventViewModel.streamInfoCallback = streamInfoCallback
        this.durationListener = listener
    }

    override fun stop() {
        liveMessageEventViewModel.streamInfoCallback = null
        this.durationListener = null
    }
}
