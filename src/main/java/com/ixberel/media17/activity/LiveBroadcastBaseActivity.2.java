package com.ixberel.media17.activity;
import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.view.RelativeSlideLayout;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.fragment.dialog.AuctionDialog;
import com.ixberel.media17.fragment.dialog.AuctionGalleryPriceDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LiveBroadcastBaseActivity extends BaseActivity implements
        Camera.PreviewCallback,
        SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {
    protected TextView achievementText;
    protected AuctionDialog auctionDialog;
    private ParticleSystem particleSystem;
    protected int liveId = 0;
    /**
     * This gives the anonymous listeners and callbacks below a direct reference to the activity.
     */
    protected LiveBroadcastBaseActivity activity = this;
    private ArrayList<LiveCommentPubnub> comments = new ArrayList<>();
    private int[] defaultParticleIds = Constants.PARTICLE_DRAWABLES;
    private int[] giftImageIds = Constants.GIFT_IMAGE_IDS;
    private int pendingCounter = 0;
    private ArrayList<LiveComment> liveComments = new ArrayList<>();
    protected boolean isLandscape = false;
    protected int retryCount = 0;
    private boolean isLinkClicked = false;
    protected boolean isEndRequested = false;

    /**
     * Color 1 comes last in this list. Any code that indexes the array depends on this order.
     */
    private int[] commentColors = new int[]{
            R.color.live_comment_color2,
            R.color.live_comment_color3,
            R.color.live_comment_color4,
            R.color.live_comment_color5,
            R.color.live_comment_color6,
            R.color.live_comment_color7,
            R.color.live_comment_color1,
    };

    /**
     * Boxed Boolean flags like this one are compared after unboxing, so they must never be set to
     * null.
     */
    private Boolean isFetchingComments = false;
    private int liveViewerCount = 0;
    private int particleCount = 0;
    private ArrayList<LiveGiftsModel> pendingDownloadGifts = new ArrayList<>();
    protected ArrayList<LiveStickersModel> stickers = new ArrayList<>();
    private ArrayList<LiveGiftsModel> giftQueue = new ArrayList<>();
    protected ArrayList<LiveStickersModel> pendingStickers = new ArrayList<>();
    private Boolean gameAvailable = false;

    private int[] giftColors = new int[]{
            R.color.live_gift_color1,
            R.color.live_gift_color2,
            R.color.live_gift_color3,
            R.color.live_gift_color4,
            R.color.live_gift_color5,
            R.color.live_gift_color6,
            R.color.live_gift_color7
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity. The
     * same holds for mainHandler2 and messageHandler.
     */
    protected Handler mainHandler = new Handler();
    private int comboCount = 0;
    protected boolean countingDown = false;
    private String globalChannel = "media17.global";
    protected boolean isButtonHidden = false;
    private ArrayList<LiveEnterPubnub> enterQueue = new ArrayList<>();
    public boolean isFirstLoad = true;
    private Boolean disconnectedFlag = false;
    private Boolean isHost = true;
    public ArrayList<String> messageIds = new ArrayList<>();
    private Boolean isAnimating = true;
    private String channelName = "";
    protected boolean isActive = true;
    private Boolean isCommentLocked = false;
    public boolean isBroadcasting = false;
    private boolean isEnding = false;
    private boolean gameEnabled = false;
    protected int achievementScore = 0;
    private boolean isComboActive = false;
    private ArrayList<ComboGiftModel> comboGifts = new ArrayList<>();
    private HashMap<Integer, Integer> comboCounts = new HashMap<>();
    protected String streamKey = "";
    private int zoomLevel = 1;

    RelativeSlideLayout.SlideGestureListener slideListener = new RelativeSlideLayout.SlideGestureListener() {
        @Override
        public void onSwipeRight(View v, MotionEvent e1, MotionEvent e2) {
            // Any exception while handling the gesture is dropped, so a swipe can never crash the
            // screen.
            try {
                int chatLoc[] = new int[2];
                // chatLoc[1] is the top edge of the chat list in screen coordinates. The check
                // below widens the list's span by 50 px above and below, and a swipe ending inside
                // that band does nothing.
                chatRecyclerView.getLocationOnScreen(chatLoc);
                // Ignore gestures that end over the chat list
                if (e2.getRawY() >= chatLoc[1] - 50 && e2.getRawY() <= chatLoc[1] + chatRecyclerView.getHeight() + 50) {
                } else {
                    // A right swipe clicks allViewButton only while comboPaused is false, and a
                    // left swipe only while it is true. Each direction therefore acts from one
                    // state only.
                    if (!comboPaused) {
                        allViewButton.performClick();
                    }
                }
            } catch (Exception err) {
            }
        }

        @Override
        public void onSwipeLeft(View v, MotionEvent e1, MotionEvent e2) {
            try {
                if (comboPaused) {
                    allViewButton.performClick();
                }
            } catch (Exception err) {
            }
        }

        @Override
        public void onSwipeUp(View v, MotionEvent e1, MotionEvent e2) {
        }

        @Override
        public void onSwipeDown(View v, MotionEvent e1, MotionEvent e2) {
        }

        @Override
        public void onTouchDown(View view, MotionEvent motionEvent) {
        }

        @Override
        public void onScale2(View view, ScaleGestureDetector detector) {
        }

        @Override
        public void onDoubleTap2(View v, MotionEvent e) {
        }
    };

    // 1: emit a particle, 2: refresh live info, 4: fetch comments, 5: fetch gift info
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        // Message codes not listed in the comment above fall through to the default case and are
        // passed to the base handler.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!comboPaused && enableParticles) {
                        if (particleSystem != null) {
                            particleSystem = null;
                        }
                        if (giftParticleConfig != null) {
                            giftParticleConfig = null;
                        }

                        // Math.random() is in [0, 1), so the start scale is 0.8 to just under 1.0
                        // and the end scale 1.0 to just under 1.2, applied over 0 to 1500 ms.
                        giftParticleConfig = new ScaleModifier(0.8f + (float) (Math.random() * 0.2), 1f + (float) (Math.random() * 0.2), 0L, 1500L);
                        // One particle per system with a 3000 ms lifetime. The drawable index is 0
                        // to length - 1, so PARTICLE_DRAWABLES must not be empty.
                        particleSystem = new ParticleSystem(activity, 1, defaultParticleIds[(int) (Math.random() * defaultParticleIds.length)], 3000L);
                        // Vertical speed is always negative (-0.2 to -0.1), so particles move up
                        // the screen while drifting at most 0.02 sideways.
                        particleSystem.setSpeedByComponentsRange(-.02f, .02f, -.2f, -.1f);
                        particleSystem.setAcceleration(0.000003f, 90);
                        particleSystem.setInitialRotationRange(-20, 20);
                        // The argument spans -20 to 19.
                        particleSystem.b((int) (Math.random() * 40) - 20);
                        particleSystem.a(2000L);
                        particleSystem.addModifier(giftParticleConfig);
                        particleSystem.a(giftAnchorView, 10);

                        particleCount++;
                    }
                    break;

                case 2:
                    // isHost starts as true, so cases 2, 4 and 5 do nothing until it is set to
                    // false. Case 2 also waits while comboPaused is set.
                    if (!isHost) {
                        if (!comboPaused) {
                            ApiManager.getLiveStreamInfo(activity, liveId2, liveId, new ApiManager.LiveModelCallback() {
                                @Override
                                public void onResult(boolean success, LiveModel liveModel) {
                                    if (success) {
                                        updateEventBanner(liveModel);
                                        updateBirthdayBanner(liveModel);
                                        updateMusicIcon(liveModel);
                                        achievementText.setText(getString(R.string.achievement_score) + " " + liveModel.getAchievementValue());
                                        achievementScore = liveModel.getAchievementValue();
                                        liveViewerCount = liveModel.getLiveViewerCount();
                                        // The particle period comes from the latest viewer count
                                        // and is stored in refreshIntervalMs. The timer below
                                        // starts immediately (delay 0).
                                        int count = randomBySize(liveViewerCount);

                                        // Any earlier emission timer is cancelled and purged
                                        // before a new one is created, so at most one timer drives
                                        // maybeShowParticles at a time.
                                        if (endTimer != null) {
                                            endTimer.cancel();
                                            endTimer.purge();
                                            endTimer = null;
                                        }
                                        endTimer = new Timer();
                                        // The timer runs with a fixed period, so randomBySize must
                                        // return a positive value or Timer.schedule throws
                                        // IllegalArgumentException. The task runs on the Timer's
                                        // own background thread, not on the thread that owns this
                                        // handler.
                                        endTimer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                maybeShowParticles();
                                            }

                                        }, 0L, count);
                                        refreshIntervalMs = count;
                                    }
                                }
                            });

                            // This update does not depend on the result of the info request above.
                            if (lastSyncCount != pendingCounter) {
                                lastSyncCount = pendingCounter;
                            }
                        }
                        break;
                    }
                    // The refresh is skipped here. This return bypasses super.handleMessage, but
                    // the base Handler implementation is empty, so the break and return paths end
                    // the same way.
                    return;

                case 4:
                    if (!isHost && !isFetchingComments) {
                        // Inside this guard isHost is false, so id is idleCounter until
                        // liveComments has entries, and latestTimestamp - 1 after that. For
                        // example, latestTimestamp 1700 gives 1699.
                        int id = idleCounter;
                        if (isHost) {
                            if (latestTimestamp != 0) {
                                id = latestTimestamp + 1;
                            }
                        } else {
                            if (liveComments.size() != 0) {
                                id = latestTimestamp - 1;
                            }
                        }

                        // This guard keeps only one comment request in flight. Every callback path
                        // (items, empty list, failure) clears it again, otherwise polling would
                        // stop for good.
                        isFetchingComments = true;
                        ApiManager.getLiveComments(activity, liveId2, liveId, id, 100, new ApiManager.LiveCommentsCallback() {
                            @Override
                            public void onResult(boolean success, String message, ArrayList<LiveComment> list) {
                                if (success && list != null) {
                                    if (list.size() != 0) {
                                        // The position for the next request is taken from the
                                        // first entry of the response.
                                        latestTimestamp = list.get(0).getTimestamp();
                                        if (isHost) {
                                            for (int i = 0; i < list.size(); i++) {
                                                int type = list.get(i).getIsSystem();

                                                // In the host branch only system types 2, 3 and 4
                                                // are forwarded; every other type is dropped.
                                                if (type == 2 || type == 3 || type == 4) {
                                                    LiveCommentPubnub commentPubnub = new LiveCommentPubnub();
                                                    DisplayUserPubnub displayUserPubnub = new DisplayUserPubnub();
                                                    // Here the display name is filled from the OpenID,
                                                    // not from a display-name field. getUserInfo() must
                                                    // be non-null for each forwarded entry.
                                                    displayUserPubnub.setDisplayName(list.get(i).getUserInfo().getOpenID());
                                                    displayUserPubnub.setUserID(list.get(i).getUserInfo().getUserID());
                                                    commentPubnub.setOpenID(list.get(i).getUserInfo().getOpenID());
                                                    commentPubnub.setContent(list.get(i).getMessage());
                                                    commentPubnub.setColorCode(list.get(i).getColorCode());
                                                    commentPubnub.setIsDirty(false);
                                                    commentPubnub.setIsDirtyUser(false);
                                                    commentPubnub.setRegion("");
                                                    commentPubnub.setType(type);
                                                    commentPubnub.setDisplayUser(displayUserPubnub);
                                                    addComment(commentPubnub);
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < list.size(); i++) {
                                                LiveComment comment = list.get(i);
                                                if (comment != null) {
                                                    LiveCommentPubnub commentPubnub = new LiveCommentPubnub();
                                                    int type = comment.getIsSystem();

                                                    UserModel userModel = comment.getUserInfo();
                                                    DisplayUserPubnub displayUserPubnub = new DisplayUserPubnub();
                                                    // If a comment has no user info, the display user is
                                                    // attached empty and OpenID and region stay unset.
                                                    if (userModel != null) {
                                                        displayUserPubnub.setDisplayName(userModel.getDisplayName());
                                                        displayUserPubnub.setUserID(userModel.getUserID());
                                                        displayUserPubnub.setLevel(userModel.getLevel());
                                                        commentPubnub.setOpenID(userModel.getOpenID());
                                                        commentPubnub.setRegion(userModel.getCountryCode());
                                                    }
                                                    commentPubnub.setDisplayUser(displayUserPubnub);

                                                    commentPubnub.setType(type);
                                                    commentPubnub.setContent(comment.getMessage());
                                                    commentPubnub.setColorCode(comment.getColorCode());
                                                    commentPubnub.setIsDirty(false);
                                                    commentPubnub.setIsDirtyUser(false);
                                                    // The poke flags are set only when poke info is
                                                    // present; otherwise they keep their defaults.
                                                    if (comment.getPokeInfo() != null) {
                                                        commentPubnub.setIsPoke(true);
                                                        commentPubnub.setIsPokeBack(comment.getPokeInfo().isPokeBack());
                                                    }
                                                    addComment(commentPubnub);
                                                }
                                            }
                                        }
                                        isFetchingComments = false;
                                    } else {
                                        isFetchingComments = false;
                                    }
                                } else {
                                    isFetchingComments = false;
                                }
                            }
                        });
                        break;
                    }
                    return;

                case 5:
                    // Gift fetches have the same conditions as comment fetches: viewer only and
                    // one request at a time.
                    if (!isHost && !isFetchingGift) {
                        isFetchingGift = true;
                        ApiManager.getLiveStreamGiftInfo(activity, liveId, giftId, new ApiManager.LiveGiftCallback() {
                            @Override
                            public void onResult(boolean success, LiveGiftsModel liveGiftsModel) {
                                // The flag is cleared before the result is checked, so a failed or
                                // empty response still allows the next gift fetch.
                                isFetchingGift = false;
                                if (success && liveGiftsModel != null) {
                                    try {
                                        // giftId is read again when this callback runs, so the ack
                                        // and the queue use the field's value at that moment, not
                                        // at request time.
                                        ApiManager.sendGiftAck(activity, giftId, 2, new ApiManager.FollowRequestCallback() {
                                            @Override
                                            public void onResult(boolean success) {
                                                if (!success) {
                                                    // Only a failed ack triggers a retry, and it reuses
                                                    // the same status value 2.
                                                    retryGiftRequest(giftId, liveId, 2);
                                                }
                                            }
                                        });

                                    } catch (Exception e) {
                                        // An exception from the ack is only logged. The gift below
                                        // is still queued.
                                        Log.d("17_g", "getLiveStreamGiftInfo exception :" + e.getMessage());
                                    }
                                    // The gift is queued whether or not the ack succeeds.
                                    queueGift(giftId, liveGiftsModel);
                                }
                            }
                        });
                        break;
                    }
                    return;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public AuctionGalleryPriceDialogFragment.SellResultListener auctionResultListener = new AuctionGalleryPriceDialogFragment.SellResultListener() {
        @Override
        public void onSellResult(AuctionGalleryPriceDialogFragment.SellResultType result, String id, int price) {
            // An illegal sale reopens the existing auction dialog, if there is one. Results other
            // than ILLEGAL and SUCCESS are ignored.
            if (result == AuctionGalleryPriceDialogFragment.SellResultType.ILLEGAL) {
                if (auctionDialog != null) {
                    auctionDialog.show(getSupportFragmentManager(), "dialog");
                }
            } else if (result == AuctionGalleryPriceDialogFragment.SellResultType.SUCCESS) {
                // A successful sale starts the countdown with the item id and its price.
                showCountdown(id, price);
            }
        }
    };

}
