// Stand-in for the ijkplayer fork (not served by any registry): a stream of the media; the app
// reads none of its members.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
}
