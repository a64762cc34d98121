/*
 * Turns keep-alive callbacks from a live-broadcast presenter into duration updates for one
 * DurationListener. attachPresenter registers an internal listener with the presenter, and each
 * non-null keep-alive model forwards its duration to the listener stored by subscribe; every other
 * presenter callback is ignored. subscribe and attachPresenter are independent, so updates flow
 * only once both have been called. stop clears the listener but leaves the presenter registration
 * in place, which only detachPresenter removes.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.source

import android.media.MediaCodec
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PokeModel
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.DurationListener
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.RemoteDurationSource
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel
import com.qiniu.android.netdiag.Ping
import java.nio.ByteBuffer

/**
 * Keep-alive event source
 */
class KeepStreamSource : RemoteDurationSource {

    /**
     * Only one listener is held, so a second subscribe replaces the first, and while it is null
     * after stop, incoming keep-alives are dropped.
     */
    private var durationListener: DurationListener? = null
    private var presenter: LiveBroadcastContract.LiveBroadcastPresenter? = null

    /**
     * The same instance is both added and removed, so removeListener can match exactly what
     * addListener registered.
     */
    private val broadcastListener = object : LiveBroadcastContract.LiveBroadcastListener {
        override fun onKeepAlive(model: StreamerKeepAliveModel?) {
            model?.let { durationListener?.onDurationChanged(it.duration) }
        }
        override fun onStreamStarted() {}
        override fun onStreamStopped() {}
        override fun onConnectionLost() {}
        override fun onReconnecting() {}
        override fun onLiveModelLoaded(model: LiveModel?) {}
        override fun onPublishStarted() {}
        override fun onEncodedFrame(data: ByteBuffer?, bufferInfo: MediaCodec.BufferInfo?) {}
        override fun onPokeReceived(streamId: String?, pokeId: String?, model: PokeModel?) {}
        override fun onBitrateChanged(bitrate: Int, lostPackets: Int, packetLossRate: Float) {}
        override fun onMuteChanged(mute: Boolean) {}
        override fun onStreamStateChanged(isHardwareEncoder: Boolean, isStopStreaming: Boolean, isStopPreviewing: Boolean) {}
        override fun onLeaderBoardUpdated(model: LeaderBoardReceiveScore?) {}
        override fun onNetworkDiagnosed(ping: Ping.Result?) {}
        override fun onCountdownFinished() {}
    }

    override fun subscribe(listener: DurationListener) {
        durationListener = listener
    }

    override fun stop() {
        durationListener = null
    }

    /**
     * 需主動註冊 presenter 以接收 keep-alive 事件
     */
    fun attachPresenter(presenter: LiveBroadcastContract.LiveBroadcastPresenter) {
        this.presenter = presenter
        presenter.addListener(broadcastListener)
    }

    /**
     * Does nothing to any presenter when none is attached, and clearing the field lets a later
     * attachPresenter start from scratch.
     */
    fun detachPresenter() {
        presenter?.removeListener(broadcastListener)
        presenter = null
    }
}
