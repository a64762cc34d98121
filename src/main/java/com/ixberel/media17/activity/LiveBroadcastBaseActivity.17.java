package com.ixberel.media17.activity;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.adapter.live.LiveCommentAdapter;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.barrage.presenter.contract.BarrageController;
import com.ixberel.media17.modules.streamerevent.presenter.contract.StreamerEventManager;

public class LiveBroadcastBaseActivity extends BaseActivity implements
		Camera.PreviewCallback, SurfaceHolder.Callback,
		GiftAnimationView2.GiftListener,
		UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

	protected boolean comboPaused;

	protected Handler mainHandler2;

	private ListView commentList;

	private LiveCommentAdapter.CommentAdapterListener commentAdapterListener;

	private Boolean giftBusy;

	private LinearLayout bestGiftCommentLayout, giftCommentBestLayout;

	private FrameLayout levelBanner, levelBannerFooter;

	private TextView levelText, expHintText;

	public interface ResultCallback {
		public void onResult(boolean result);
	}

	private MediaPlayer giftSoundPlayer;

	private StreamerEventManager streamerEventManager;
	private BarrageController barrageController;

	private int displayCount;

	private final byte animationType;

	private final byte animationSpeed;

	private final byte animationStyle;

	protected int liveId;

	protected String liveId2;

	/**
	 * Fetches live info only when no request is in flight and the ID differs from the loaded live.
	 */
	protected synchronized void loadLiveStream(final int mLiveId) {
		if (liveInfoLoading) {
			return;
		}

		if (null == currentLive || mLiveId != currentLive.getLiveStreamID()) {
			liveInfoLoading = true;

			ApiManager.getLiveInfo(this, liveId2, mLiveId, new ApiManager.LiveInfoCallback() {
				@Override
				public void onResult(boolean success, LiveModel live) {
					if (success) {
						showLiveStreamFragment(live);
					}

					// Cleared on failure too, so a later call can retry.
					liveInfoLoading = false;
				}
			});
		}
	}
}
