package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.monster.fragment.MonsterInfoDialogFragment;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeInfoDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeResultDialogFragment;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.media17.modules.streamereffect.interfaces.StreamerEffectContract;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract;

/**
 * LiveBroadcastBaseActivity - 直播基礎 Activity
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    protected int liveId;
    protected String liveId2,streamId;
    private Boolean enableParticles;
    private final byte kindNine;
    private final byte animationStyle;
    private final byte kindThirteen;
    private int achievementRank;
    protected RedEnvelopeInfoDialogFragment redEnvelopeInfoDialog;
    protected RedEnvelopeResultDialogFragment redEnvelopeResultDialog;
    private NormalConfirmDialogFragment redEnvelopeConfirmDialog;
    private TextView redEnvelopeCount, redEnvelopeCountDownTimer;

    protected boolean isPrivateMessageOpen, isPaused;

    // new private message
    protected PrivateMessageContract.PrivateMessagePresenter privateMessagePresenter;

    // streamer effect
    protected StreamerEffectContract.StreamerEffectPresenter streamerEffectPresenter;
    protected StreamerEffectDialogFragment streamerEffectDialog;

    // monster
    protected MonsterContract.MonsterPresenter monsterPresenter;
    protected MonsterInfoDialogFragment monsterInfoDialog;
    protected TextView countdownNumber, countdownText;

    // red envelope
    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;

    // streamer schedule
    private StreamerScheduleContract.StreamerSchedulePresenter schedulePresenter;

}
