/*
 * Each override writes one info line to LogWrapper under a shared tag and does nothing else, so an
 * instance can serve wherever a PeerConnection.Observer is needed. A subclass can override only
 * the callbacks it cares about. Four of the overrides first call the interface's default
 * implementation and then log. No state is kept, so callbacks can arrive in any order and on any
 * thread the caller uses without affecting one another.
 */
package tv.danmaku.ijk.media.player.webrtc

import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver

import tv.danmaku.ijk.media.player.LogWrapper

/**
 * Open so that a subclass can replace single callbacks and still get logging for the rest; an
 * overriding method drops the log line unless it calls super.
 */
open class EmptyPeerConnectionObserver : PeerConnection.Observer {

    override fun onAddStream(p0: MediaStream?) {
        LogWrapper.i(TAG, "onAddStream $p0")
    }

    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        LogWrapper.i(TAG, "onAddTrack RtpReceiver:$receiver, MediaStream: $streams")
    }

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
        // The default method from PeerConnection.Observer runs first, so any behaviour it has
        // comes before the log line; the same pattern is used in onSelectedCandidatePairChanged,
        // onStandardizedIceConnectionChange and onTrack.
        super.onConnectionChange(newState)
        LogWrapper.i(TAG, "onConnectionChange $newState")
    }

    override fun onDataChannel(p0: DataChannel?) {
        LogWrapper.i(TAG, "onDataChannel $p0")
    }

    override fun onIceCandidate(p0: IceCandidate?) {
        LogWrapper.i(TAG, "onIceCandidate $p0")
    }

    override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {
        LogWrapper.i(TAG, "onIceCandidatesRemoved $p0")
    }

    override fun onIceConnectionChange(connectionState: PeerConnection.IceConnectionState?) {
        LogWrapper.i(TAG, "onIceConnectionChange $connectionState")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        LogWrapper.i(TAG, "onIceConnectionReceivingChange $receiving")
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        LogWrapper.i(TAG, "onIceGatheringChange $state")
    }

    override fun onRemoveStream(p0: MediaStream?) {
        LogWrapper.i(TAG, "onRemoveStream $p0")
    }

    override fun onRenegotiationNeeded() {
        LogWrapper.i(TAG, "onRenegotiationNeeded")
    }

    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
        super.onSelectedCandidatePairChanged(event)
        LogWrapper.i(TAG, "onSelectedCandidatePairChanged $event")
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        LogWrapper.i(TAG, "onSignalingChange $state")
    }

    override fun onStandardizedIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
        super.onStandardizedIceConnectionChange(newState)
        LogWrapper.i(TAG, "onStandardizedIceConnectionChange $newState")
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        super.onTrack(transceiver)
        LogWrapper.i(TAG, "onTrack $transceiver")
    }

    companion object {
        /**
         * One tag is used for every callback, so all peer-connection events can be filtered
         * together in the log.
         */
        private const val TAG = "PeerConnectionObserver"
    }
}
