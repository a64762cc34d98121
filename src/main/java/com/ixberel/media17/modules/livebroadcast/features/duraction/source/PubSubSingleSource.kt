/*
 * Forwards stream duration from pub/sub stream-info change messages to a DurationListener,
 * registering through LiveMessageEventPresenterImpl. A message counts only when streamId is
 * non-null and equals model.streamID, so a null streamId ignores every message.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.source

import com.ixberel.media17.model.pubnub.LiveStreamInfoChangeModel
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.DurationListener
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.RemoteDurationSource
import com.ixberel.media17.modules.livemessageevent.LiveMessageEventPresenterImpl

/**
 * Pubnub單人直播來源
 */

class PubSubSingleSource(
    private val streamId: String?,
    private val liveMessageEventPresenter: LiveMessageEventPresenterImpl
) : RemoteDurationSource {

    private var durationListener: DurationListener? = null

    private val streamInfoCallback = LiveMessageEventPresenterImpl.LiveStreamInfoCallback(::onStreamInfoChanged)

    private fun onStreamInfoChanged(model: LiveStreamInfoChangeModel?) {
        if (streamId != null && model != null && streamId == model.streamID) {
            // toInt narrows whatever numeric type duration has, and a null duration is skipped
            // without notifying the listener.
            model.duration?.toInt()?.let { durationListener?.onDurationChanged(it) }
        }
    }

    override fun subscribe(listener: DurationListener) {
        liveMessageEventPresenter.setLiveStreamInfoCallback(streamInfoCallback)
        this.durationListener = listener
    }

    override fun stop() {
        // Passing null unregisters this source's callback before the listener is cleared.
        liveMessageEventPresenter.setLiveStreamInfoCallback(null)
        this.durationListener = null
    }
}
