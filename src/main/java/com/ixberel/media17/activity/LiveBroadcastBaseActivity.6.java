package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.army.dialog.ArmyInfoDialog;
import com.ixberel.media17.modules.barrage.contract.BarrageContract;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract;
import com.ixberel.media17.modules.sportscar.dialog.SportsCarDialogFragment;

/**
 * Shared base for the live broadcast screen. It wires the rock area, army, streamer event, sports
 * car, recap and barrage modules to this screen's views and dialogs, so subclasses only need to
 * call the init methods and set the view fields.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    //RockClass
    protected RockAreaContract.RockAreaController rockAreaPresenter;

    private ArmyInfoDialog armyDialog;
    protected int liveId;
    protected String liveId2;
    protected Handler mainHandler2;

    public static interface ResultCallback{
        void onResult(boolean success);
    }

    private SportsCarDialogFragment sportsCarDialog;

    private BarrageContract.BarrageController barrageController;

}
