package com.ixberel.media17.activity;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceHolder;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.army.data.ArmyContract.ArmyModel;
import com.ixberel.media17.modules.redenvelope.manager.RedEnvelopeManager;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract.RockAreaController;
import java.util.HashMap;

/**
 * Base screen for a live broadcast. Entrance banners and gifts play one at a time through queues
 * whose head item is the one on screen.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    private final byte animationStyle;
    private final byte giftTypeByte;

    protected int liveId;

    private boolean giftsLoading;

    protected Handler mainHandler2;

    /**
     * Boxed Boolean: it must be assigned before addPokeGift runs, because !giftBusy unboxes it and
     * a null would throw.
     */
    private Boolean giftBusy;

    protected RockAreaController rockAreaPresenter;
    private ArmyModel armyInfoManager;

    private boolean isTimeoutSet;

    /**
     * Keyed by banner page position, so each page has at most one timer; setupEventItem cancels
     * the old timer before storing a new one.
     */
    private HashMap<Integer, CountDownTimer> countdownTimers;
    private int displayCount;

    /** 紅包 **/
    private RedEnvelopeManager redEnvelopeManager;

}
