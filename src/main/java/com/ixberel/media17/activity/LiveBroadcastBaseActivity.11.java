package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.game.GameDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.army.controller.ArmyController;
import com.ixberel.media17.modules.army.data.ArmyDataSource;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;

import java.util.HashMap;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    protected BaccaratDialogFragment baccaratDialog;
    protected GameDialogFragment gameDialog;
    protected ImageView avatarImage;
    protected TextView leaderboardEventText;
    protected MonsterContract.MonsterPresenter monsterPresenter;
    private LinearLayout commentPanel;
    private LinearLayout countdownLayout;
    private ArmyDataSource.ArmyModel armyInfoManager;
    private ArmyController armyDialog;
    private CountDownTimer countDownTimer;
    private final byte animationStyle;
    protected int liveId;
    protected String liveId2;
    protected boolean comboPaused;
    private MediaPlayer giftSoundPlayer;
    private Boolean editKeyShown;
    protected ApiManager.EndStreamReasonType endReason;
    private Boolean isHost;
    private Boolean gameDialogShown;
    private boolean isAnimating;
    private HashMap<Integer, CountDownTimer> countdownTimers;
}
