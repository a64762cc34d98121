package com.ixberel.media17.activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.game.GameDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.redenvelope.manager.RedEnvelopeManager;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,  SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    protected GameDialogFragment gameDialog;
    private TextView gameStatusText;

    private ImageView musicIcon;
    private Boolean copyrightAgreed;
    /**
     * Set when a game dialog opens and cleared by its close button. The dismiss listener reads it
     * to decide whether to refresh the game status.
     */
    private Boolean gameDialogShown;
    private final byte animationStyle;
    private RedEnvelopeManager redEnvelopeManager;

    protected int liveId;

    protected ImageView avatarImage;

}
