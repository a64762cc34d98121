package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.fragment.dialog.LeaderboardDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.widget.tooltip.TooltipPopup;
import com.plattysoft.leonids.ParticleSystem;

/**
 * Base activity for a host's live broadcast. It owns the camera preview views, the overlays,
 * comments, gifts and game dialogs, and the end-of-stream screen.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {
    private LinearLayout bottomPanel;
    protected TextView achievementText;
    protected ImageView avatarImage;
    protected TextView leaderboardEventText;
    protected TextView pokeChallengeTextView;
    private LeaderboardDialogFragment giftPopup;
    private ParticleSystem particleSystem;
    protected TooltipPopup pokeChallengeToast;
    private LinearLayout commentPanel;
    private TextView viewerCountText;
    private TextView gameStatusText;
    private LiveCommentAdapter.CommentListener commentAdapterListener;
    private TextView streamTopicText;
    private TextView streamCampaignText;
    private ImageView musicIcon;
}
