package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.redenvelope.ui.RedEnvelopeDialog;
import com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract;
import java.util.HashMap;

/**
 * Base activity for a live broadcast. It hosts the picture-in-picture view of another stream, the
 * poke challenge flow, the battery indicator, the point purchase dialog and a watchdog on the
 * room's PubNub subscription.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {

    protected String liveId2;
    protected int liveId;

    private RedEnvelopeDialog redEnvelopeManager;
    protected TextView pokeChallengeTextView;

    protected Handler mainHandler2;

    /**
     * Used as a set of live stream IDs. Values are always the empty string, and only the keys are
     * put or cleared.
     */
    protected HashMap<String, String> dismissedIds;

    private int displayCount;
    private final byte animationType;

    private final byte animationSpeed;
    private final byte kindEight;

    private final byte animationStyle;

    protected TextView leaderboardEventText;

    private StreamerEventContract.Presenter streamerEventManager;

    private boolean isActive;

    protected AccompanyContract.AccompanyPanel accompanyPresenter;

}
