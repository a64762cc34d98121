// Stand-in for the ijkplayer fork (not served by any registry): media bytes that a player reads
// itself instead of opening a path.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
