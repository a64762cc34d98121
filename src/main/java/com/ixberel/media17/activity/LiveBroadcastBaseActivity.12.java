package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.army.controller.ArmyController;
import com.ixberel.media17.modules.barrage.presenter.live.BarrageController;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.rockarea.controller.live.RockAreaController;

/**
 * Base screen for a streamer's live broadcast. It creates and ends the live session, shows
 * incoming gifts, banners and marquees, and leaves subclasses hooks for pause, kill and readiness.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {
    protected TextView achievementText;
    protected MonsterContract.MonsterPresenter monsterPresenter;
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;
    protected RockAreaController rockAreaPresenter;
    private ArmyController armyDialog;
    private BarrageController barrageController;
    private final byte animationType;
    private final byte animationSpeed;
    private final byte eventTypeCode;
    private final byte kindThreeAlt;
    private final byte animationStyle;
    protected int liveId;
    protected String liveId2;
    protected boolean comboPaused;
    private int achievementRank;
    /**
     * Counts consecutive failed status checks. It is reset to 0 on any successful check.
     */
    protected int elapsedSeconds;
    protected Handler mainHandler2;
    protected boolean isComboActive;
}
