package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.game.BaccaratDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.redenvelope.manager.RedEnvelopeManager;

/**
 * Base activity for a live broadcast screen. It holds the casino game, leaderboard polling and
 * account-status flows that subclasses share.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements android.hardware.Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener{

	protected int liveId;

	protected String liveId2;

	private TextView gameStatusText;

	private Handler handler;
	private final byte giftTypeByte;

	private RedEnvelopeManager redEnvelopeManager;

	protected TextView leaderboardEventText;

	protected BaccaratDialogFragment baccaratDialog;

	private Boolean copyrightAgreed;

	private Boolean gameDialogShown;

	protected ImageView avatarImage;

	private boolean isPollActive;
	
}
