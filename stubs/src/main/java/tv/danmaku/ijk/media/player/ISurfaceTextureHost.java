// Stand-in for the ijkplayer fork (not served by any registry): the owner a SurfaceTexture goes
// back to when a player lets go of it.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
