package com.ixberel.media17.activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.BannerView;
import com.ixberel.media17.View.PokeAnimationView;
import com.ixberel.media17.View.VipFrameAnimationView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.LiveStreamModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.army.data.ArmyContract.ArmyModel;
import com.ixberel.media17.modules.redenvelope.manager.RedEnvelopeManager;
import com.ixberel.media17.modules.rockarea.contract.RockAreaContract.RockAreaController;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.ListUtils;
import com.ixberel.media17.util.TypeWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base screen for a live broadcast. Entrance banners and gifts play one at a time through queues
 * whose head item is the one on screen.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    protected LiveBroadcastBaseActivity activity;

    protected DisplayMetrics displayMetrics;

    private final byte animationStyle;
    private final byte tester;
    private final byte giftTypeByte;

    protected int liveId;

    /**
     * Head item is the entrance on screen. The end callbacks in showLiveEnter and
     * showGuardianEnter remove it and then start the next one, so nothing else should remove from
     * the front.
     */
    private ArrayList<LiveEnterPubnub> enterQueue;
    protected ArrayList<LiveStickersModel> stickers;
    /**
     * Index 0 is the gift playing now. addPokeGift inserts at 0 when idle and at 1 when busy, so a
     * poke plays next, ahead of gifts queued earlier.
     */
    private ArrayList<LiveGiftsModel> giftQueue;

    private boolean giftsLoading;

    private Handler mainHandler;
    /**
     * Static and not final, so a change affects every instance. The value is in milliseconds: 3000
     * moves the banner every 3 seconds.
     */
    private static int bannerIntervalMs = 3000;

    protected Handler mainHandler2;
    protected boolean broadcastStarted;

    private FrameLayout giftContainer;

    /**
     * Boxed Boolean: it must be assigned before addPokeGift runs, because !giftBusy unboxes it and
     * a null would throw.
     */
    private Boolean giftBusy;

    private ImageView allViewButton;

    private CircleTransform avatarTransform;

    private HashMap<String, GiftModel> giftsById;

    private String openId;

    public interface ResultCallback {
        void onResult(boolean result);
    }

    private Gallery gallery;
    private ListView listView;

    private Boolean gameAvailable;
    public int[] gameAvailableTypes;

    protected RockAreaController rockAreaPresenter;
    private ArmyModel armyInfoManager;

    private BannerView campaignBanner;
    private LinearLayout indicatorLayout;
    private ImageView campaignIconFirst;
    private ImageView campaignIconSecond;
    private ImageView campaignIconThird;

    private RelativeLayout eventLayout;
    protected String announcement;
    private String lastEventJson;
    private boolean isTimeoutSet;

    /**
     * Keyed by banner page position, so each page has at most one timer; setupEventItem cancels
     * the old timer before storing a new one.
     */
    private HashMap<Integer, CountDownTimer> countdownTimers;
    private int displayCount;

    /** 紅包 **/
    private RedEnvelopeManager redEnvelopeManager;

    public boolean beautyEnabled;

    LinearLayout layout;

    /**
     * Shows the entrance banner for the head of enterQueue. The next entrance starts only from the
     * frame animation's onFinish, so the chain stops if that callback never fires.
     */
    protected synchronized void showLiveEnter(final LiveEnterPubnub pubnub) {

        // getAnimation() returns an int, so producer is detected by comparing it with the enum
        // ordinal; reordering LiveEnterPubnub.Animation would change this test.
        final boolean producer = pubnub.getAnimation() == LiveEnterPubnub.Animation.PRODUCER.ordinal() ? true : false;
        final View ballerUserLayout = findViewById(R.id.baller_user_layout);
        LinearLayout layout = (LinearLayout) findViewById(R.id.baller_layout);
        final View whiteBImageView = findViewById(R.id.white_b_imgV);
        final View whiteSImageView = findViewById(R.id.white_s_imgV);
        final ImageView balleuUserImageView = (ImageView) findViewById(R.id.baller_user_imgV);
        final TypeWriter balleuUserTextView = (TypeWriter) findViewById(R.id.baller_username_txtV);

        ImageLoader.getPicasso()
                .load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + pubnub.getPicture()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placehold_profile_s)
                .transform(avatarTransform)
                .into(balleuUserImageView);

        String msg = "";
        if (producer) {
            msg = getString(R.string.producer_enterroom, pubnub.getDisplayName());
        } else {
            // Level 0 means no level is known, so the "Lv" prefix is left out.
            if (pubnub.getLevel() != 0) {
                msg = "Lv" + pubnub.getLevel() + " " + String.format(getString(R.string.subscription_live_enter), pubnub.getDisplayName());
            } else {
                msg = String.format(getString(R.string.subscription_live_enter), pubnub.getDisplayName());
            }
        }

        // The full text is set before measuring so the width below fits the whole message; the
        // typewriter then rewrites the same text one character at a time.
        balleuUserTextView.setText(msg);

        // Measuring with UNSPECIFIED gives the width the content wants. baller_layout is then
        // fixed to its measured width so the background does not resize while the text is being
        // typed.
        ballerUserLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.width = layout.getMeasuredWidth();
        layout.setLayoutParams(lp);
        layout.invalidate();

        if (producer) {
            layout.setBackgroundResource(R.drawable.producer_bg);
        } else {
            if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER2) {
                layout.setBackgroundResource(R.drawable.baller_bg_2);
            } else if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER3) {
                layout.setBackgroundResource(R.drawable.baller_bg_3);
            } else {
                layout.setBackgroundResource(R.drawable.baller_bg_1);
            }
        }

        // Clears any animation still attached from the previous entrance before the new one is
        // attached.
        ballerUserLayout.clearAnimation();
        ballerUserLayout.setVisibility(View.VISIBLE);
        ballerUserLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in));

        whiteBImageView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.baller_white_b_translate_fade_out);
        // Keeps the white highlight in its final faded state after the animation, instead of
        // snapping back to full opacity.
        animation.setFillAfter(true);
        whiteBImageView.setAnimation(animation);

        whiteSImageView.setVisibility(View.VISIBLE);
        Animation animation2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.baller_white_s_translate_fade_out);
        animation2.setFillAfter(true);
        whiteSImageView.setAnimation(animation2);

        balleuUserImageView.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.baller_scale_expand_in));

        //打字效果
        balleuUserTextView.setTimer(15);
        balleuUserTextView.animateText(msg, 1200, new TypeWriter.TypeWriterCallback() {
            @Override
            public void onStart(TypeWriter textView) {
            }

            @Override
            public void onEnd(TypeWriter textView) {
                // The frame view is sized from ballerAni's current size, which is only non-zero
                // after that container has been laid out.
                final FrameLayout layout = (FrameLayout) findViewById(R.id.ballerAni);
                layout.removeAllViews();
                VipFrameAnimationView ani;
                if (producer) {
                    ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 112, "17k_producer_2");
                } else {
                    if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER2) {
                        ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 45, "baller_lv_100");
                    } else if (pubnub.getAnimationType() == LiveEnterPubnub.Animation.BALLER3) {
                        ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 45, "baller_lv_120");
                    } else {
                        ani = new VipFrameAnimationView(activity, 12, layout.getWidth(), layout.getHeight(), 45, "baller_lv_50");
                    }
                }
                ani.listener = new VipFrameAnimationView.AnimationEndListener() {
                    @Override
                    public void onFinish() {
                        // Order matters: the finished head is removed before the new head is
                        // dispatched, otherwise the same entrance would play again.
                        if (layout != null)
                            layout.removeAllViews();

                        ballerUserLayout.setVisibility(View.GONE);

                        if (enterQueue.size() != 0)
                            enterQueue.remove(0);

                        if (enterQueue.size() != 0)
                            dispatchEnterAnimation(enterQueue.get(0));
                    }
                };
                layout.addView(ani);
            }
        });
    }

    /**
     * Guardian entrance follows the same queue rule as showLiveEnter: the head is dropped and the
     * next one dispatched when the slide animation ends.
     */
    protected synchronized void showGuardianEnter(LiveEnterPubnub pubnub) {
        final View guardianLayout = findViewById(R.id.guardian_user_layout);
        ImageView user = (ImageView) findViewById(R.id.guardian_enter_photo);
        TextView text = (TextView) findViewById(R.id.guardian_enter_user_name);
        ImageLoader.getPicasso().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + pubnub.getPicture()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placehold_profile_s)
                .transform(avatarTransform)
                .into(user);
        text.setText(pubnub.getDisplayName());

        guardianLayout.clearAnimation();
        guardianLayout.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in_and_left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                guardianLayout.setVisibility(View.GONE);

                if (enterQueue.size() != 0)
                    enterQueue.remove(0);

                if (enterQueue.size() != 0) {
                    dispatchEnterAnimation(enterQueue.get(0));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        guardianLayout.setAnimation(animation);
    }

    protected void refreshRockArea() {
        if (rockAreaPresenter != null) {
            rockAreaPresenter.refresh();
        }
    }

    protected void refreshArmy() {
        if (armyInfoManager != null) {
            // Reads the feature flag and the stored config again on every call, so this call is
            // needed after either one changes.
            armyInfoManager.setFeatureEnabled(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.ARMY));
            armyInfoManager.setArmyConfig(PrefsManager.getInstance(this).getArmyConfig());
        }
    }

    /**
     * Only a successful, non-null reply changes state. gameAvailable is set to true here but never
     * back to false, while gameAvailableTypes is overwritten even with null or empty.
     */
    protected void loadLiveStream(final int liveId) {
        ApiManager.getLiveStreamInfo(activity, liveId, new ApiManager.StreamInfoCallback() {
            @Override
            public void onResult(boolean success, LiveStreamModel streamInfo) {
                if (success && streamInfo != null) {
                    if (streamInfo.gameAvailableType != null && streamInfo.gameAvailableType.length != 0) {
                        gameAvailable = true;
                    }
                    gameAvailableTypes = streamInfo.gameAvailableType;
                    beautyEnabled = streamInfo.canSellCommodity;
                    updateStreamInfo(streamInfo);
                }
            }
        });
    }

    /**
     * Builds a local gift for a poke; pokeID is stored in the point field. If giftQueue is empty
     * while giftBusy is true, add(1, ...) throws IndexOutOfBoundsException.
     */
    private void addPokeGift(int pokeID, String pokeName) {
        GiftModel gift = new GiftModel();
        gift.setGiftID("poke");
        gift.setNumOfImages(90);
        gift.setPoint(pokeID);
        gift.setArchiveFileName("poke.zip");
        gift.setFrameDuration(40);
        gift.setWebpFilename("poke");
        gift.setZipPNGFilename("poke");

        LiveGiftsModel giftModel = new LiveGiftsModel();
        giftModel.setGiftInfo(gift);
        UserModel user = new UserModel();
        user.setOpenID(openId);
        giftModel.setUserInfo(user);
        giftModel.setIsPoke(true);

        if (!giftBusy) {
            giftBusy = true;
            giftQueue.add(0, giftModel);

            String zipPNGFilename = giftQueue.get(0).getGiftInfo().getZipPNGFilename();
            int numOfImages = giftQueue.get(0).getGiftInfo().getNumOfImages();
            // The animation is built only when the gift file is already present; the gift stays
            // queued either way.
            if (Singleton.getInstance().hasGiftFile(zipPNGFilename)) {
                giftContainer.removeAllViews();
                GiftAnimationView2 giftView = new GiftAnimationView2(activity, displayMetrics.widthPixels, displayMetrics.heightPixels,
                        numOfImages, zipPNGFilename);
                giftView.activity = activity;
                // The poke overlay is sized from giftContainer, while the gift view uses the full
                // screen metrics.
                PokeAnimationView pokeView = new PokeAnimationView(activity, giftContainer.getWidth(), giftContainer.getHeight(), pokeName);
                giftView.setAnimationView(pokeView);
                giftContainer.addView(giftView);
            }
        } else {
            giftQueue.add(1, giftModel);
        }
    }

    private void queueGift(int userId, LiveGiftsModel gift) {
        queueGiftAnimation(userId, gift, false);
    }

    /**
     * Rebuilds the campaign banner only when the event list differs from the one shown last. Any
     * NullPointerException on the way is swallowed, so a missing view or field silently skips the
     * update.
     */
    protected void updateEventBanner(final LiveModel liveInfo) {

        try {
            if (liveInfo != null) {
                if (campaignBanner != null) {
                    if (!ListUtils.isEmpty(liveInfo.getEventList())) {
                        // Compares the Gson JSON of the whole list with the last one shown; an
                        // identical list keeps the running pager and its timers.
                        boolean isSameEvent = "".equals(lastEventJson) ? false : (lastEventJson.equals(new Gson().toJson(liveInfo.getEventList()))) ? true : false;

                        if (!isSameEvent) {
                            // An empty icon on the first event hides the whole event area. A null
                            // icon does not; it goes on to build the banner.
                            if (liveInfo.getEventList().get(0).getIcon() != null && liveInfo.getEventList().get(0).getIcon().isEmpty()) {
                                eventLayout.setVisibility(View.GONE);
                            } else {
                                countdownTimers.clear();

                                updateIndicatorVisibility(liveInfo);
                                eventLayout.setVisibility(View.VISIBLE);
                                // SPECIFY events switch auto-slide off below; every other type
                                // slides every bannerIntervalMs.
                                isTimeoutSet = liveInfo.getEventList().get(0).getEventType() == LiveModel.EventType.SPECIFY;

                                announcement = liveInfo.getEventList().get(0).getUrl();
                                // Stored only after a rebuild starts, so a list that was hidden
                                // because of an empty icon is compared again next time.
                                lastEventJson = new Gson().toJson(liveInfo.getEventList());

                                final CampaignPagerAdapter adapter = new CampaignPagerAdapter(liveInfo.getEventList());
                                campaignBanner.hideIndicator();

                                if (!isTimeoutSet) {
                                    campaignBanner.setAutoSlide(true);
                                    campaignBanner.setBannerInterval(bannerIntervalMs);
                                    campaignBanner.startAutoSlide();
                                } else {
                                    campaignBanner.setAutoSlide(false);
                                    campaignBanner.stopAutoSlide();
                                }

                                campaignBanner.setAdapter(adapter, false);

                                ViewPager viewpager = campaignBanner.getViewPager();

                                if (viewpager != null) {
                                    // The indicator follows the position passed to a(int, float,
                                    // int); the other two callbacks are left empty.
                                    viewpager.a(new ViewPager.f() {
                                        @Override
                                        public void a(int position, float positionOffset, int positionOffsetPixels) {
                                            updateEventIndicator(liveInfo, position);
                                        }

                                        @Override
                                        public void b(int i) {
                                        }

                                        @Override
                                        public void a(int i) {
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Only three dots exist. With up to three events each dot is one page. With more, e.g. 5
     * events: position 0 selects the first dot, 4 the third, and 1 to 3 the middle one.
     */
    private void updateEventIndicator(LiveModel liveInfo, int position) {
        if (liveInfo.getEventList().size() > 0) {
            switch (liveInfo.getEventList().size()) {
                case 1:
                    campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                    break;

                case 2:
                    if (position == 0) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                    } else if (position == 1) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator_selected);
                    }
                    break;

                case 3:
                    if (position == 0) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);

                    } else if (position == 1) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);

                    } else if (position == 2) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator_selected);
                    }
                    break;

                default:
                    // More than three events share three indicators: first, last, and any page in between
                    if (position == 0) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);

                    } else if (position == liveInfo.getEventList().size() - 1) {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator_selected);

                    } else {
                        campaignIconFirst.setImageResource(R.drawable.ic_indicator);
                        campaignIconSecond.setImageResource(R.drawable.ic_indicator_selected);
                        campaignIconThird.setImageResource(R.drawable.ic_indicator);
                    }
                    break;
            }
        }
    }

    /**
     * Resets the first dot to selected because a rebuilt pager starts at page 0. Lists of three or
     * more events show all three dots.
     */
    private void updateIndicatorVisibility(final LiveModel liveInfo) {
        if (liveInfo.getEventList().size() > 0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            campaignIconFirst.setImageResource(R.drawable.ic_indicator_selected);

            switch (liveInfo.getEventList().size()) {
                case 1:
                    campaignIconFirst.setVisibility(View.VISIBLE);
                    campaignIconSecond.setVisibility(View.GONE);
                    campaignIconThird.setVisibility(View.GONE);
                    break;

                case 2:
                    campaignIconFirst.setVisibility(View.VISIBLE);
                    campaignIconSecond.setVisibility(View.VISIBLE);
                    campaignIconThird.setVisibility(View.GONE);
                    break;

                default:
                    campaignIconFirst.setVisibility(View.VISIBLE);
                    campaignIconSecond.setVisibility(View.VISIBLE);
                    campaignIconThird.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * remainingTime is an end time in epoch seconds as a string. A value that is not a number
     * makes Long.parseLong throw NumberFormatException. displayType 1 shows a countdown; any other
     * value hides the countdown views.
     */
    private void setupEventItem(int position, final int displayCount, final ImageView eventViewHolder, final ImageView remindIcon, final TextView countdownDisplay, final TextView countdownTag, final String iconURL, final String sourceURL, final String eventID,
                                final String remainingTime, final int slot, final int displayType, final LiveModel.EventType eventType) {
        eventViewHolder.setVisibility(View.VISIBLE);

        countdownDisplay.setBackgroundResource(R.drawable.gradient_event_time_bg);

        ImageLoader.getPicasso().load(resolveStreamUrl(iconURL)).into(eventViewHolder);

        EventClickListener eventClickListener = new EventClickListener(eventViewHolder, slot, sourceURL, eventID, displayCount);

        eventViewHolder.setOnClickListener(eventClickListener);
        remindIcon.setOnClickListener(eventClickListener);

        if (displayType == 1) {

            countdownDisplay.setVisibility(View.VISIBLE);
            countdownDisplay.setText(formatRemainingTime(Long.parseLong(remainingTime)));

            int countdownThreshHold = PrefsManager.getInstance(this).getEventCountdownThreshold();
            // Converts to milliseconds left. Example: an end 90 s after now gives 90000. Zero or
            // negative means the event has ended.
            long remainingTimeVal = (Long.parseLong(remainingTime) - Singleton.getCurrentTimeSeconds()) * 1000;
            // Final-countdown styling applies only when 0 < milliseconds left <= threshold, so the
            // stored threshold is read as milliseconds.
            setCountdownState(remainingTimeVal <= countdownThreshHold && remainingTimeVal > 0, eventViewHolder, remindIcon, countdownDisplay, countdownTag, eventType);

            // Cancelling first keeps a single timer ticking on this page's views when the banner
            // is rebuilt.
            if (countdownTimers.get(position) != null) {
                countdownTimers.get(position).cancel();
            }

            CountDownTimer countDownTimer = new EventCountdownTimer(eventViewHolder, remindIcon, countdownDisplay, countdownTag, remainingTimeVal, 1000, countdownThreshHold, eventType).start();
            countdownTimers.put(position, countDownTimer);

        } else {
            eventViewHolder.setVisibility(View.VISIBLE);
            countdownDisplay.setVisibility(View.GONE);
            countdownTag.setVisibility(View.GONE);
            remindIcon.setVisibility(View.GONE);
        }
    }

    /**
     * In countdown state a NOSPECIFY event swaps its icon for the animated remind icon. INVISIBLE
     * keeps the icon's space so the layout does not shift. Leaving the state stops that animation.
     */
    private void setCountdownState(boolean isCountdownState, final ImageView eventViewHolder, final ImageView remindIcon, final TextView countdownDisplay, final TextView countdownTag, LiveModel.EventType eventType) {
        if (isCountdownState) {
            eventViewHolder.setVisibility(View.VISIBLE);
            if (eventType == LiveModel.EventType.NOSPECIFY) {
                eventViewHolder.setVisibility(View.INVISIBLE);
                remindIcon.setVisibility(View.VISIBLE);
                Drawable drawable = remindIcon.getBackground();

                if (drawable != null && drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
            countdownDisplay.setBackgroundResource(R.drawable.ig_final_countdown_bg);
            countdownTag.setVisibility(View.VISIBLE);

        } else {
            eventViewHolder.setVisibility(View.VISIBLE);
            countdownDisplay.setBackgroundResource(R.drawable.gradient_event_time_bg);
            countdownTag.setVisibility(View.GONE);
            remindIcon.setVisibility(View.GONE);
            Drawable drawable = remindIcon.getBackground();

            if (drawable != null && drawable instanceof AnimationDrawable) {
                if (((AnimationDrawable) drawable).isRunning())
                    ((AnimationDrawable) drawable).stop();
            }
        }
    }

    /**
     * Only one gift-tab request is in flight at a time. The flag is cleared on success, or 5000 ms
     * after a failure, just before retrying, so failures repeat until one request succeeds.
     */
    private void syncAllGifts() {
        synchronized (this) {
            if (!giftsLoading) {
                giftsLoading = true;
                ApiManager.getGiftTabs(activity, liveId, new ApiManager.GiftTabsCallback() {
                    @Override
                    public void onResult(boolean success, LiveGiftModelsTab tab) {
                        if (success && tab != null) {
                            // The map is replaced as a whole, so readers see either the old or the
                            // new complete set, never a partial one. A gift ID that appears in
                            // more than one tab keeps the last entry.
                            giftsById = new HashMap<String, GiftModel>();
                            ArrayList<LiveGiftModelsTab.Gifts> tabs = tab.getTabs();

                            if (tabs != null) {
                                for (int i = 0; i < tabs.size(); i++) {
                                    ArrayList<GiftModel> gifts = tabs.get(i).getGifts();
                                    for (int j = 0; j < gifts.size(); j++) {
                                        GiftModel gift = gifts.get(j);
                                        giftsById.put(gift.getGiftID(), gift);
                                    }
                                }
                            }

                            giftsLoading = false;

                            Singleton.log("17_g", "syncAllGifts=" + new Gson().toJson(giftsById));

                        } else {
                            mainHandler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giftsLoading = false;
                                    syncAllGifts();
                                }
                            }, 5000);
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns a clone, so the caller may change it without affecting the cached entry. On a miss
     * it returns null and starts a sync; if a sync is already running, the miss adds no new
     * request.
     */
    protected GiftModel getGiftModel(String giftID) {
        GiftModel model = null;
        if (giftsById != null && giftsById.containsKey(giftID)) {
            model = giftsById.get(giftID).clone();
        } else {
            syncAllGifts();
        }
        return model;
    }


    /**
     * A positive stickerId is sent to the server; any other value only adds the sticker locally. A
     * failed send is reported with the same ID, liveId and type as the request.
     */
    private synchronized void addSticker(int stickerId, LiveStickersModel stickersModel) {
        if (stickerId > 0) {
            final int finalStickerId = stickerId;
            ApiManager.sendSticker(activity, stickerId, 2, new ApiManager.FollowRequestCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success)
                        onSendStickerFailed(finalStickerId, liveId, 2);
                }
            });
        }
        stickers.add(stickersModel);
        // Adding a sticker starts the broadcast if it has not started yet; onStartBroadcast is a
        // hook that subclasses override.
        if (!broadcastStarted) {
            onStartBroadcast();
        }
    }

    /**
     * Empty hook; subclasses override it to handle search input.
     */
    protected void onSearchText(String query) {
    }

    protected synchronized void onStartBroadcast() {
    }
}
