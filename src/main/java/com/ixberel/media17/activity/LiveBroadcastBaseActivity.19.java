package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.army.model.info.ArmyModel;
import java.util.HashMap;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    /**
     * Holds a NETWORKSTATE ordinal, set by the speed test result.
     */
    protected int networkState;
    protected int liveId;
    protected boolean isAdmin;
    protected String liveId2;

    private final byte eventTypeCode;
    private final byte giftTypeByte;
    private final byte animationSpeed;
    private final byte animationStyle;

    private boolean isFirstLoad;
    private ImageView campaignIconFirst, campaignIconSecond, campaignIconThird;
    private HashMap<Integer, CountDownTimer> countdownTimers;
    private ArmyModel armyInfoManager;

}
