package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.accompany.core.impl.AccompanyPanel;
import com.ixberel.media17.modules.barrage.core.BarrageController;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.streamerevent.core.impl.StreamerEventManager;
import com.plattysoft.leonids.ParticleSystem;
import java.util.HashMap;

/**
 * Shared base for the live broadcast screen. It implements the camera preview and surface
 * callbacks, the gift animation and profile dialog listeners, and the edit-text back-key listener,
 * and it holds the overlay, gift, poll and end-of-stream state.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    private final byte kindEight;
    private final byte kindNine;

    private LinearLayout bottomPanel;

    private ParticleSystem particleSystem;
    private Boolean giftBusy;
    /**
     * This is a boxed Boolean and is unboxed in maybeShowParticles, so it must be set before that
     * runs. A null value throws there.
     */
    private Boolean enableParticles;
    protected boolean isAdmin;

    private TextView durationText;

    protected int elapsedSeconds;
    protected TextView achievementText;

    private StreamerEventManager streamerEventManager;

    private BarrageController barrageController2;

    protected ApiManager.EndStreamReasonType endReason;

    protected AccompanyPanel accompanyPresenter;

    private boolean isSwapped;

    protected ImageView avatarImage;

    private Handler handler;
    protected HashMap<String, String> dismissedIds;
    protected boolean alreadyFailed;

    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;
    private boolean isActive;

    protected int liveId;
    /**
     * True while toggleFullscreen has the overlay hidden. Particle bursts are skipped while it is
     * true.
     */
    protected boolean comboPaused;
    private int idleCounter;
    private int liveViewerCount;
}
