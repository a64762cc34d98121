package com.ixberel.media17;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixberel.media.LiveStreamer;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.MyEditText;

/**
 * Broadcasts the camera and microphone. Preview frames are scaled down and encoded with VP8, audio
 * is encoded with Opus, and both go out over a TCP socket in chunks. A UDP loop receives control
 * messages for this live id.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        LiveStreamer.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
    private int chunkId;
    private int frameCounter;
    private int keyframeInterval;

    private class CommentHolder {
        LinearLayout container;
        TextView nameView;
        FeedTagTextView tagText;
        ImageView avatar;
    }

}
