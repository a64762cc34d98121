// Stand-in for the ijkplayer fork (not served by any registry): a player that can draw into a
// SurfaceTexture that a view hands over and takes back through its host.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHolder {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setSurfaceTextureHost(ISurfaceTextureHost surfaceTextureHost);
}
