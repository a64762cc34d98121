package com.ixberel.media17.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.dialog.DialogCallback;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import java.util.ArrayList;

public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener{

    private Handler mainHandler;
    private ImageView allViewButton;
    private ImageView badgeView;
    private ListView listView;
    protected boolean hasAchievementThreshold;
    protected String streamId;
    protected ImageView avatarImage;
    protected ImageView micIcon;
    protected ImageView cameraIcon;
    protected boolean cameraFront;
    protected RelativeLayout bottomBar2;
    private DialogCallback giftPopup;
    private LinearLayout giftBannerLayout;
    private FrameLayout giftAnimContainer;
    protected LiveModel liveModel;
    private ImageView chatIcon;
    private LinearLayout commentPanel;
    private LinearLayout bestGiftCommentLayout;
    private LinearLayout giftCommentBestLayout;
    private int cameraId;
    private final byte animationStyle;
    protected int liveId;
    protected LiveBroadcastBaseActivity activity;
    private boolean isActive;
    private ArrayList<LiveGiftsModel> giftQueue;
    private Boolean giftBusy;
    private int comboCount;
    private Boolean editKeyShown;
    protected boolean isButtonHidden;

    @Override
    public void OnEditKeyBack() {
        // Acts only while the comment panel is open, and restores the overlay controls it covered.
        if (commentPanel.isShown()) {
            editKeyShown = true;

            allViewButton.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            if (AppLogic.getInstance().showsStreamerControls(activity)) {
                // The mic icon and bottomBar2 are shown opposite each other, depending on
                // isButtonHidden.
                micIcon.setVisibility(isButtonHidden ? View.GONE : View.VISIBLE);
                bottomBar2.setVisibility(isButtonHidden ? View.VISIBLE : View.GONE);
            }

            if (cameraFront) {
                cameraIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the icon still keeps its place in the layout.
                cameraIcon.setVisibility(View.INVISIBLE);
            }

            if (hasAchievementThreshold) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.INVISIBLE);
            }
            chatIcon.setVisibility(View.VISIBLE);

            commentPanel.setVisibility(View.INVISIBLE);

            refreshViews();
        }
    }

    @Override
    public void showNextGift() {

        // While isActive is set, the queue is not advanced and comboCount is untouched; the flag
        // is cleared on the main thread before the live dialog opens.
        if (isActive) {

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    isActive = false;
                    giftPopup = DialogManager.getInstance().showLiveDialog(LiveBroadcastBaseActivity.this, liveModel, true, liveId, streamId);
                }
            });

        } else {

            // Counts every advance, including the extended half of a two-part gift.
            comboCount++;
            boolean single = true;
            if (giftQueue.size() > 0) {
                final LiveGiftsModel gift = giftQueue.remove(0);
                // The extended animation takes the removed gift's place at the head with the same
                // user and token. It is not sent yet, so giftBusy stays as it was.
                if (gift != null && gift.isMoreAnimation()) {
                    // Queue the extended animation of the same gift to play next
                    LiveGiftsModel anotherGift = new LiveGiftsModel();
                    anotherGift.setUserInfo(gift.getUserInfo());
                    anotherGift.setGiftInfo(gift.getExtGiftInfo());
                    anotherGift.setGiftToken(gift.getGiftToken());
                    giftQueue.add(0, anotherGift);
                    single = false;
                }
            }
            // Reached only when no extended animation was queued. The token sent is the one now at
            // the head of the queue.
            if (single) {
                giftBusy = false;

                // On an empty queue, get(0) throws and the catch skips the request, so nothing is
                // sent.
                try {
                    // Kept final so the callback can retry with the same token.
                    final int token = giftQueue.get(0).getGiftToken();

                    ApiManager.sendGiftToken(activity, token, 1, new ApiManager.FollowRequestCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (!result) {
                                // A failed send is retried once per failure with a count of 1 for
                                // this live.
                                retryGiftRequest(token, liveId, 1);
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }

            if (giftQueue.size() > 0) {
                // This may be the extended animation just pushed to the front.
                playGiftAnimation(giftQueue.get(0));
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        giftBannerLayout.setVisibility(View.GONE);
                        bestGiftCommentLayout.setVisibility(View.GONE);
                        giftCommentBestLayout.setVisibility(View.GONE);
                        // Stops any running animation first so left_out replaces it.
                        giftAnimContainer.clearAnimation();
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.left_out);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The container is hidden only after the slide-out finishes, so it
                                // stays visible while it animates away.
                                giftAnimContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        giftAnimContainer.setAnimation(animation);
                    }
                });
            }
        }
    }
}
