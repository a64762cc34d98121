package com.ixberel.media17.activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.game.CasinoDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.plattysoft.leonids.ParticleSystem;

/**
 * Base activity for broadcasting. It implements camera preview, surface, gift, profile dialog and
 * key-back callbacks, and dispatches live PubNub messages to the UI.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {
    protected CasinoDialogFragment gameDialog;
    protected BaccaratDialogFragment baccaratDialog;

    protected TextView achievementText;
    protected int liveId;
    protected boolean comboPaused;
    private int lastSyncCount;
    private int liveViewerCount;
    private int refreshIntervalMs;
    protected Handler mainHandler2;
    protected boolean isInitialized;
    /**
     * This is unboxed in conditions, so it must be set before messages arrive.
     */
    private Boolean isHost;

    // ===== Monster game =====
    protected MonsterContract.MonsterPresenter monsterPresenter;

    // ===== Red envelope =====
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;

    // ===== Accompany =====
    protected AccompanyContract.AccompanyPanel accompanyPresenter;

    // ===== Particles / gift animation =====
    private ParticleSystem particleSystem;
    private Boolean enableParticles;

    // ===== Sports car =====
    private SportsCarContract.SportsCarPresenter sportsCarPresenter;

    private final byte animationType;
    private final byte animationStyle;

}
