// Stand-in for VideoTrack.addCustomSink of the app's customised WebRTC fork (no registry serves
// the fork). The served WebRTC library has no hook that hands out SEI payloads, so a sink added
// here is never called. It sits beside its only caller because a Kotlin extension must be in the
// caller's package and the stubs module compiles Java only.
package tv.danmaku.ijk.media.player.webrtc

import org.webrtc.VideoCustomSink
import org.webrtc.VideoTrack

internal fun VideoTrack.addCustomSink(sink: VideoCustomSink) {
}
