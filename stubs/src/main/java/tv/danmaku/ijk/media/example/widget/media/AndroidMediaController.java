// Stand-in for ijkplayer's example AndroidMediaController (part of the app's customised ijkplayer
// fork; no registry serves it): the fork's controller as an IMediaController.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;

public class AndroidMediaController extends Media17Controller implements IMediaController {
    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
