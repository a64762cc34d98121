// Stand-in for ijkplayer's example IMediaController (part of the app's customised ijkplayer fork;
// no registry serves it): the playback controls a video view shows and hides.
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(Media17Controller.MediaPlayerControl player);

    void show();

    /** Playback reached its end. */
    void complete();
}
