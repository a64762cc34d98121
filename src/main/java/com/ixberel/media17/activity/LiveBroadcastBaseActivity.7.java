package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftView;
import com.ixberel.media17.fragment.dialog.ConfirmDialog;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.individualmsg.contract.IndividualMsgContract;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.privatemessage.contract.PrivateMessageContract;
import com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeDialog;
import com.ixberel.media17.modules.redenvelope.dialog.RedEnvelopeManager;
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamerevent.fragment.GiftListDialog;
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventRankDialog;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;

/**
 * Shared base for the live broadcast screen. It holds the accompany panel, poll state, topic and
 * campaign pickers, and the feature presenters that run with the activity's visible lifetime.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftView.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    protected int liveId;
    private int lastPosition, zoomLevel;
    private CountDownTimer giftCountdown;
    protected boolean comboPaused;
    private final byte animationStyle;

    private RelativeLayout streamTopicLayout, bottomLayout;
    private TextView streamTopicText, streamCampaignText;

    protected AccompanyContract.AccompanyPanel accompanyPresenter;

    protected RedEnvelopeContract.RedEnvelopePresenter redEnvelopePresenter;
    private RedEnvelopeManager redEnvelopeManager;
    private ConfirmDialog redEnvelopeConfirmDialog;
    private RedEnvelopeDialog redEnvelopeEndDialog;

    private GiftListDialog giftListDialog;
    private StreamerEventRankDialog streamerEventRankDialog;

    //// Monster
    protected MonsterContract.MonsterPresenter monsterPresenter;

    private SportsCarContract.SportsCarPresenter sportsCarPresenter;
    ////// Rock
    protected RockAreaContract.RockAreaController rockAreaPresenter;

    protected PrivateMessageContract.PrivateMessagePresenter privateMessagePresenter;

    protected int bannerLevel;

    //// Recap
    protected RecapContract.RecapPresenter recapPresenter;

}
