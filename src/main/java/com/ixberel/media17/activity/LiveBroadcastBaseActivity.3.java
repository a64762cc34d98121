package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener{
    protected ImageView avatarImage;
    private LinearLayout commentPanel;
    private final byte animationStyle;
    protected int liveId;
    private boolean isActive;
    private Boolean giftBusy;
    private Boolean editKeyShown;
}
