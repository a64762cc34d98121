package com.ixberel.media17.activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.individualmsg.ui.IndividualMsgPanel;

public class LiveBroadcastBaseActivity extends com.ixberel.media17.BaseActivity implements
        Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener{
    private LinearLayout bottomPanel;

    private Boolean isHost;

    private boolean isUserBanned;
    private boolean isKicked;

    protected int liveId;
    protected String liveId2;
    private final byte animationStyle;

    protected boolean comboPaused;
    protected IndividualMsgPanel.IndividualMsgAdapter individualMsgAdapter;
}
