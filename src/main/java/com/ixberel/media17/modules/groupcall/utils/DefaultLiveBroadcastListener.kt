/*
 * Accepts every live broadcast callback and does nothing with it, keeping no state. Being
 * internal, it is only visible inside this module as a LiveBroadcastContract.LiveBroadcastListener
 * with empty reactions.
 */
package com.ixberel.media17.modules.groupcall.utils

import android.media.MediaCodec
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PokeModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel
import com.qiniu.android.netdiag.Ping
import java.nio.ByteBuffer

/**
 * Default LiveBroadcastListener implementation
 */
internal class DefaultLiveBroadcastListener : LiveBroadcastContract.LiveBroadcastListener {

    override fun onStreamStarted() {}

    override fun onLiveModelLoaded(liveModel: LiveModel?) {}

    override fun onStreamStopped() {}

    override fun onConnectionLost() {}

    override fun onReconnecting() {}

    override fun onPublishStarted() {}

    /**
     * Neither the buffer nor the info is read, so the buffer's position and limit stay as the
     * caller left them.
     */
    override fun onEncodedFrame(
        buffer: ByteBuffer?,
        info: MediaCodec.BufferInfo?
    ) {}

    override fun onPokeReceived(action: String?, senderId: String?, poke: PokeModel?) {}

    /**
     * Bitrate, fps and quality values are ignored, whatever their range.
     */
    override fun onBitrateChanged(bitrateKbps: Int, fps: Int, quality: Float) {}

    override fun onStreamStateChanged(isStreaming: Boolean, isPaused: Boolean, isReconnecting: Boolean) {}

    /**
     * The model is non-null in the signature, unlike most parameters here, but it is ignored as
     * well.
     */
    override fun onLeaderBoardUpdated(model: LeaderBoardReceiveScore) {}

    override fun onKeepAlive(info: StreamerKeepAliveModel?) {}

    override fun onMuteChanged(isMuted: Boolean) {}

    override fun onNetworkDiagnosed(result: Ping.Result?) {}

    override fun onCountdownFinished() {}
}
