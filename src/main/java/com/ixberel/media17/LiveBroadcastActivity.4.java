package com.ixberel.media17;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import com.ixberel.media.AudioRecorder;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.MyEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

/**
 * Broadcaster screen. It shows the camera preview, creates the live stream when the start button
 * is tapped, runs the encode and network threads, and overlays comments, sharing, the leaderboard
 * and the end summary.
 */
@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, AudioRecorder.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
    LinearLayout leaderboardLayout;
    private DisplayImageOptions imageOptions;
    private ParticleSystem particleEmitter;
    private ScaleModifier particleInitializer;
    private UploadRetryThread commentSendThread;
    /**
     * pushUrl is overwritten only when the server returns a non-empty one.
     */
    private String pushUrl;
}
