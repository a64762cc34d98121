// Stand-in for the ijkplayer fork (not served by any registry): one subtitle cue; the app only
// passes it on.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
