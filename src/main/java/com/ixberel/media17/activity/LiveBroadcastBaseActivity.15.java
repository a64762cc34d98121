package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.accompany.ui.panel.AccompanyPanel;
import com.ixberel.media17.modules.army.ui.manager.ArmyModel;
import com.ixberel.media17.modules.barrage.ui.controller.BarrageController;
import com.ixberel.media17.modules.rockarea.ui.controller.RockAreaController;

/**
 * Base screen for a live broadcast. Incoming room messages are turned into comments, toasts and
 * panel updates. Entrance banners are played one at a time from enterQueue.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    protected Handler mainHandler2;

    protected boolean isAdmin;

    protected RockAreaController rockAreaPresenter;
    protected AccompanyPanel accompanyPresenter;

    protected String liveId2;

    private BarrageController barrageController;

    private ArmyModel armyInfoManager;

}
