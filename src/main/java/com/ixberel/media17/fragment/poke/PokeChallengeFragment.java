/*
 * Drives a timed three-player challenge screen: a count down shows the time left, and a queue of
 * frame-sequence gift animations follows its phase. The phases are normal, last 30 seconds, last
 * 10 seconds, then success or explosion. The count down's onTick picks the phase's animation set
 * into animationQueue, and playGiftAnimation shows the head as a GiftAnimationView2. When that
 * view reports onAnimationEnd, the head is removed and the next entry plays. Thumbnails and names
 * set before the view exists are held in pending fields and applied in setupViews. The outcome
 * goes to the ResultListener: false when the explosion ends, true from the next button or from the
 * count down ending after finishWithSuccess.
 */
package com.ixberel.media17.fragment.poke;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.gift.GiftAnimationView2;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.Media17Picasso;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.utils.HandlerTimer;

import java.util.ArrayList;

public class PokeChallengeFragment extends BaseFragment implements View.OnClickListener, GiftAnimationView2.GiftListener {
    /**
     * Sizes in dp, converted to pixels with the screen density in setupViews; at density 2.0 the
     * circle crop is 360 px with a 4 px stroke.
     */
    private static final int THUMBNAIL_SIZE = 180;
    private static final int STROKE_WIDTH = 2;
    private static final long MILLIS_PER_SEC = 1000;

    public interface ResultListener {
        /**
         * isTakeoverSuccess is false only when the explosion animation ends; it is true from the
         * next button or from the count down ending once finishWithSuccess has been called.
         */
        void onResult(PokeChallengeFragment fragment, String tag, boolean isTakeoverSuccess);
    }

    protected View contentLayout, countDownLayout;
    protected TextView countDownText;

    protected ImageView photo1, photo2, photo3;
    protected TextView name1, name2, name3;

    protected FrameLayout giftAnimationLayout;
    protected TextView takeOverNextButton;

    /**
     * Created in setupViews, and used to post gift views onto the layout; onDestroyView drops its
     * pending callbacks.
     */
    private HandlerTimer handlerHelper;
    /**
     * Frame rate handed to every GiftAnimationView2 this fragment creates.
     */
    private int animationFps = 12;
    // Above 0, the view is inflated from the fragment's own context (see onCreateView).
    private float scaleFactor;
    private LayoutInflater layoutInflater;
    private CircleTransform thumbnailTransform;

    /**
     * The head entry is the animation being played; onAnimationEnd removes it and starts the new
     * head, so a two-entry set plays its transition first, then its looping gift.
     */
    private ArrayList<GiftModel> animationQueue = new ArrayList<>();
    /**
     * Set from the playing gift's path in playGiftAnimation and reset to NONE by
     * playNextAnimation; onTick compares it with the wanted phase to avoid rebuilding the queue on
     * every tick.
     */
    private AnimationState animationState = AnimationState.NONE;

    /**
     * finishing is set once by finishWithSuccess and stops onTick from switching phases; it also
     * makes the count down's end report success instead of queuing the explosion.
     */
    private boolean showIntro, finishing, showNextButton;
    private CountDownTimer countDownTimer;

    /**
     * Values given to setThumbnail and setName while the views were still null, replayed by
     * setupViews.
     */
    private String pendingThumb1, pendingThumb2, pendingThumb3;
    private String pendingName1, pendingName2, pendingName3;

    private ResultListener resultListener;
    private String resultTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a scale factor set, inflate from the fragment's own context instead of the given inflater
        if (scaleFactor > 0.0F) {
            this.layoutInflater = LayoutInflater.from(getContext());
        } else {
            this.layoutInflater = inflater;
        }
        return this.layoutInflater.inflate(R.layout.fragment_poke_challenge, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run before setupViews, because setupViews configures those views and the
        // setThumbnail and setName calls it makes only load into non-null views.
        initState();

        findViews();

        setupViews();
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops later ticks from touching views that are being torn down.
        cancelCountDown();

        handlerHelper.removeAllCallbacks();

        if (giftAnimationLayout != null)
            giftAnimationLayout.removeAllViews();

        super.onDestroyView();
    }

    private void initState() {
    }

    private void findViews() {
        contentLayout = getView().findViewById(R.id.poke_content_layout);
        countDownLayout = getView().findViewById(R.id.poke_count_down_layout);
        countDownText = (TextView) getView().findViewById(R.id.poke_count_down_txtV);

        photo1 = (ImageView) getView().findViewById(R.id.poke_photo1_imgV);
        photo2 = (ImageView) getView().findViewById(R.id.poke_photo2_imgV);
        photo3 = (ImageView) getView().findViewById(R.id.poke_photo3_imgV);

        name1 = (TextView) getView().findViewById(R.id.poke_name1_txtV);
        name2 = (TextView) getView().findViewById(R.id.poke_name2_txtV);
        name3 = (TextView) getView().findViewById(R.id.poke_name3_txtV);

        takeOverNextButton = (TextView) getView().findViewById(R.id.poke_take_over_next_btnV);

        giftAnimationLayout = (FrameLayout) getView().findViewById(R.id.poke_gift_animation_layout);
    }

    private void setupViews() {
        float density = getContext().getResources().getDisplayMetrics().density;

        handlerHelper = new HandlerTimer();

        // The transform is built here from the density, so thumbnails applied before this point
        // are kept pending rather than loaded.
        thumbnailTransform = new CircleTransform((int) (density * THUMBNAIL_SIZE), (int) (density * STROKE_WIDTH));

        takeOverNextButton.setOnClickListener(this);
        takeOverNextButton.setVisibility(View.GONE);

        name1.setVisibility(View.INVISIBLE);
        name2.setVisibility(View.INVISIBLE);
        name3.setVisibility(View.INVISIBLE);

        // Names start blank and hidden; setName shows one only for a non-empty value.
        name1.setText("");
        name2.setText("");
        name3.setText("");

        // Deferred to a later pass of the UI thread, after setupViews has returned, so this also
        // plays a success queue set at the end of setupViews. The isAdded check skips it if the
        // fragment was detached in between.
        giftAnimationLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PokeChallengeFragment.this.isAdded()) {
                        if (animationQueue.size() > 0)
                            playGiftAnimation(animationQueue.get(0));
                    }
                } catch (Exception e) {
                }
            }
        });

        // Replays values that arrived before the views existed; a null pending value is skipped,
        // leaving that slot at its blank default.
        if (pendingThumb1 != null)
            setThumbnail(0, pendingThumb1);

        if (pendingThumb2 != null)
            setThumbnail(1, pendingThumb2);

        if (pendingThumb3 != null)
            setThumbnail(2, pendingThumb3);

        if (pendingName1 != null)
            setName(0, pendingName1);

        if (pendingName2 != null)
            setName(1, pendingName2);

        if (pendingName3 != null)
            setName(2, pendingName3);

        // finishWithSuccess called before the view existed only set the flag; the success gift
        // queued here is started by the posted runnable above.
        if (finishing) {
            playSuccessAnimation();
        }
    }

    private void notifyResult(boolean isTakeoverSuccess) {
        // Cancelling the timer first means its onFinish can no longer fire and report a second
        // result.
        cancelCountDown();

        if (resultListener != null)
            resultListener.onResult(this, resultTag, isTakeoverSuccess);
    }

    @Override
    public void onClick(View view) {
        if (view == takeOverNextButton) {
            notifyResult(true);
        }
    }

    /**
     * Transition and intro clips map to the state of the phase they lead into, e.g. Normal_to_30s
     * gives LAST_30s. onTick then sees the phase as already playing while the transition runs.
     * Unknown paths give NONE.
     */
    private static AnimationState animationStateFromPath(String path) {
        AnimationState result = AnimationState.NONE;

        if ("poke_challenge/Normal".equals(path) || "poke_challenge/Intro".equals(path)) {
            result = AnimationState.NORMAL;
        } else if ("poke_challenge/Last_30s".equals(path) || "poke_challenge/Normal_to_30s".equals(path)) {
            result = AnimationState.LAST_30s;
        } else if ("poke_challenge/Last_10s".equals(path) || "poke_challenge/Last_30s_to_10s".equals(path)) {
            result = AnimationState.LAST_10s;
        } else if ("poke_challenge/Success".equals(path)) {
            result = AnimationState.SUCCESS;
        } else if ("poke_challenge/Explosion".equals(path)) {
            result = AnimationState.EXPLOSION;
        }

        return result;
    }

    /**
     * The gift is played only if Singleton reports its unpacked file as present; a lookup that
     * throws counts as absent. The view is sized to the layout's current width and height.
     */
    private synchronized void playGiftAnimation(GiftModel gift) {
        boolean success = false;
        try {
            String unzipPathName = gift.getZipPNGFilename();

            if (Singleton.getInstance().hasGiftFile(unzipPathName)) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        if (success) {
            String unzipPathName = gift.getZipPNGFilename();
            animationState = animationStateFromPath(unzipPathName);

            int imageCount = gift.getNumOfImages();

            int canvasWidth = giftAnimationLayout.getWidth();
            int canvasHeight = giftAnimationLayout.getHeight();

            final GiftAnimationView2 giftView = new GiftAnimationView2(getContext(), animationFps, canvasWidth, canvasHeight, imageCount, unzipPathName);
            giftView.setReplayTimes(gift.getReplayTimes());
            giftView.giftListener = this;

            // Any previous gift view is removed before the new one is added, so the layout holds
            // at most one animation at a time.
            handlerHelper.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isAdded()) {
                            giftAnimationLayout.removeAllViews();
                            giftAnimationLayout.addView(giftView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // 直接播下一個動畫
            onAnimationEnd();
        }
    }

    /**
     * Resets the state before restarting the head, so a head whose file is missing leaves the
     * state at NONE.
     */
    private void playNextAnimation() {
        animationState = AnimationState.NONE;

        if (giftAnimationLayout != null && giftAnimationLayout.getChildCount() > 0) {
            giftAnimationLayout.removeAllViews();
        }

        if (animationQueue.size() > 0)
            playGiftAnimation(animationQueue.get(0));
    }

    @Override
    public void onAnimationEnd() {
        // The outcome is chosen by the state of the gift that just ended: a finished success may
        // reveal the next button, and a finished explosion reports failure.
        if (animationState == AnimationState.SUCCESS) {
            if (showNextButton)
                takeOverNextButton.setVisibility(View.VISIBLE);
        } else if (animationState == AnimationState.EXPLOSION) {
            notifyResult(false);
        }

        // The head is the gift that just ended; removing it and starting the new head chains each
        // set's transition into its looping gift.
        if (animationQueue.size() > 0) {
            animationQueue.remove(0);

            if (animationQueue.size() > 0)
                playGiftAnimation(animationQueue.get(0));
        }
    }

    private enum AnimationState {
        NONE, NORMAL, LAST_30s, LAST_10s, SUCCESS, EXPLOSION
    }

    /**
     * Nulling the field lets a later startCountDown create a new timer, since startCountDown only
     * starts one when none is held.
     */
    private void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTimer = null;
    }

    /**
     * Ignored while a timer is running or when seconds is zero or negative; the duration becomes a
     * long, e.g. 90 seconds gives 90000 ms with a tick each second.
     */
    public synchronized void startCountDown(int seconds) {
        if (countDownTimer == null && seconds > 0) {
            countDownTimer = new CountDownTimer(seconds * MILLIS_PER_SEC, MILLIS_PER_SEC) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Whole seconds left, rounded down: 31500 ms left gives 31, which falls in
                        // the 30-second phase.
                        long seconds = millisUntilFinished / MILLIS_PER_SEC;

                        if (isAdded()) {
                            if (countDownText != null) {
                                countDownText.setText(formatTime(Singleton.getCurrentTime() + seconds));
                            }
                        }

                        if (!finishing) {
                            boolean queueChanged = false;

                            // Phase bounds: 31 down to 12 plays the last-30s set, 11 and below the
                            // last-10s set, and anything above 31 the normal set. Each set is
                            // queued only when the state differs, then started at once.
                            if (seconds <= 31 && seconds > 11) {
                                if (animationState != AnimationState.LAST_30s) {
                                    playLast30sAnimations();

                                    queueChanged = true;
                                }
                            } else if (seconds <= 11) {
                                if (animationState != AnimationState.LAST_10s) {
                                    playLast10sAnimations();

                                    queueChanged = true;
                                }
                            } else {
                                if (animationState != AnimationState.NORMAL) {
                                    playNormalAnimations();

                                    queueChanged = true;
                                }
                            }

                            if (queueChanged)
                                playNextAnimation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // onCountDownFinish runs before cancelCountDown nulls the timer, so it still
                    // sees the current finishing flag.
                    onCountDownFinish();

                    cancelCountDown();
                }
            }.start();
        }
    }

    private void onCountDownFinish() {
        try {
            if (isAdded()) {
                countDownLayout.setVisibility(View.INVISIBLE);

                // Without a prior finishWithSuccess the count down ending queues the explosion,
                // whose end later reports failure; after it, success is reported at once.
                if (!finishing) {
                    playExplosionAnimation();
                    playNextAnimation();
                } else {
                    notifyResult(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * deadline is compared with Singleton's current time in seconds, and the difference is shown
     * as zero-padded minutes and seconds. For example, a 75-second difference becomes 75000 ms,
     * then 1 minute and 15 seconds, so "01:15". Minutes are not capped at 59, and a difference of
     * zero or less gives "00:00".
     */
    private static String formatTime(long deadline) {
        String timeInfo = "";
        long diff = (deadline - Singleton.getCurrentTimeSeconds()) * MILLIS_PER_SEC;

        if (diff > 0) {
            long minuteMillis = 60 * MILLIS_PER_SEC;
            long daysInMilli = minuteMillis * 60 * 24;
            long minutes = diff / minuteMillis;
            long secondsLeft = (diff % minuteMillis) / MILLIS_PER_SEC;

            timeInfo += (minutes > 9) ? (minutes + ":") : ("0" + minutes + ":");
            timeInfo += (secondsLeft > 9) ? (secondsLeft + "") : ("0" + secondsLeft);
        }

        return timeInfo.isEmpty() ? "00:00" : timeInfo;
    }

    /**
     * The optional intro plays once ahead of the normal loop; each builder clears the queue first,
     * so only one phase's set is queued at a time.
     */
    private void playNormalAnimations() {
        animationQueue.clear();

        if (showIntro) {
            GiftModel introGift = new GiftModel();
            introGift.setGiftID("poke_challenge/Intro");
            introGift.setNumOfImages(24);
            introGift.setZipPNGFilename("poke_challenge/Intro");

            animationQueue.add(introGift);
        }

        GiftModel gift = new GiftModel();
        gift.setGiftID("poke_challenge/Normal");
        gift.setNumOfImages(18);
        gift.setZipPNGFilename("poke_challenge/Normal");
        // Each phase's final gift gets a replay count of -1, which is handed to the view;
        // transition gifts keep the model's default.
        gift.setReplayTimes(-1);

        animationQueue.add(gift);
    }

    private void playLast30sAnimations() {
        animationQueue.clear();

        GiftModel trans30 = new GiftModel();
        trans30.setGiftID("poke_challenge/Normal_to_30s");
        trans30.setNumOfImages(12);
        trans30.setZipPNGFilename("poke_challenge/Normal_to_30s");

        animationQueue.add(trans30);

        GiftModel gift = new GiftModel();
        gift.setGiftID("poke_challenge/Last_30s");
        gift.setNumOfImages(36);
        gift.setZipPNGFilename("poke_challenge/Last_30s");
        gift.setReplayTimes(-1);

        animationQueue.add(gift);
    }

    private void playLast10sAnimations() {
        animationQueue.clear();

        GiftModel trans10 = new GiftModel();
        trans10.setGiftID("poke_challenge/Last_30s_to_10s");
        trans10.setNumOfImages(12);
        trans10.setZipPNGFilename("poke_challenge/Last_30s_to_10s");

        animationQueue.add(trans10);

        GiftModel gift = new GiftModel();
        gift.setGiftID("poke_challenge/Last_10s");
        gift.setNumOfImages(36);
        gift.setZipPNGFilename("poke_challenge/Last_10s");
        gift.setReplayTimes(-1);

        animationQueue.add(gift);
    }

    /**
     * Success and explosion sets hold a single gift, so onAnimationEnd sees that gift's state and
     * acts on it.
     */
    private void playSuccessAnimation() {
        animationQueue.clear();

        GiftModel gift = new GiftModel();
        gift.setGiftID("poke_challenge/Success");
        gift.setNumOfImages(24);
        gift.setZipPNGFilename("poke_challenge/Success");

        animationQueue.add(gift);
    }

    private void playExplosionAnimation() {
        animationQueue.clear();

        GiftModel gift = new GiftModel();
        gift.setGiftID("poke_challenge/Explosion");
        gift.setNumOfImages(24);
        gift.setZipPNGFilename("poke_challenge/Explosion");

        animationQueue.add(gift);
    }

    /**
     * Slots 0 to 2 map to the three photos, and any other index is ignored. An empty or null URL
     * loads the default portrait, while a non-empty one is resolved through Singleton with a
     * THUMBNAIL_ prefix. Before findViews the value is only stored for setupViews to apply.
     */
    public void setThumbnail(int idx, String photoUrl) {
        if (idx == 0) {
            if (photo1 != null) {
                if (photoUrl == null || photoUrl.isEmpty()) {
                    Media17Picasso.with()
                            .load(R.drawable.ig_guardian_portrait_m)
                            .fit()
                            .centerCrop()
                            .transform(thumbnailTransform)
                            .into(photo1);
                } else {
                    String unzipPathName = Singleton.getInstance().getImageUrl("THUMBNAIL_" + photoUrl);

                    Media17Picasso.with()
                            .load(unzipPathName)
                            .fit()
                            .centerCrop()
                            .transform(thumbnailTransform)
                            .placeholder(R.drawable.ig_guardian_portrait_m)
                            .into(photo1);
                }
            } else {
                pendingThumb1 = photoUrl;
            }
        } else if (idx == 1) {
            if (photo2 != null) {
                if (photoUrl == null || photoUrl.isEmpty()) {
                    Media17Picasso.with()
                            .load(R.drawable.ig_guardian_portrait_m)
                            .fit()
                            .centerCrop()
                            .transform(thumbnailTransform)
                            .into(photo2);
                } else {
                    String unzipPathName = Singleton.getInstance().getImageUrl("THUMBNAIL_" + photoUrl);

                    Media17Picasso.with()
                            .load(unzipPathName)
                            .fit()
                            .centerCrop()
                            .transform(thumbnailTransform)
                            .placeholder(R.drawable.ig_guardian_portrait_m)
                            .into(photo2);
                }
            } else {
                pendingThumb2 = photoUrl;
            }
        } else if (idx == 2) {
            if (photo3 != null) {
                if (photoUrl == null || photoUrl.isEmpty()) {
                    Media17Picasso.with()
                            .load(R.drawable.ig_guardian_portrait_m)
                            .fit()
                            .centerCrop()
                            .transform(thumbnailTransform)
                            .into(photo3);
                } else {
                    String unzipPathName = Singleton.getInstance().getImageUrl("THUMBNAIL_" + photoUrl);

                    Media17Picasso.with()
                            .load(unzipPathName)
                            .fit()
                            .centerCrop()
                            .transform(thumbnailTransform)
                            .placeholder(R.drawable.ig_guardian_portrait_m)
                            .into(photo3);
                }
            } else {
                pendingThumb3 = photoUrl;
            }
        }
    }

    /**
     * Same slot mapping and pending rule as setThumbnail; an empty or null name hides its label
     * but still sets the text.
     */
    public void setName(int idx, String name) {
        if (idx == 0) {
            if (name1 != null) {
                if (name == null || name.isEmpty()) {
                    name1.setVisibility(View.INVISIBLE);
                } else {
                    name1.setVisibility(View.VISIBLE);
                }

                name1.setText(name);
            } else {
                pendingName1 = name;
            }
        } else if (idx == 1) {
            if (name2 != null) {
                if (name == null || name.isEmpty()) {
                    name2.setVisibility(View.INVISIBLE);
                } else {
                    name2.setVisibility(View.VISIBLE);
                }

                name2.setText(name);
            } else {
                pendingName2 = name;
            }
        } else if (idx == 2) {
            if (name3 != null) {
                if (name == null || name.isEmpty()) {
                    name3.setVisibility(View.INVISIBLE);
                } else {
                    name3.setVisibility(View.VISIBLE);
                }

                name3.setText(name);
            } else {
                pendingName3 = name;
            }
        }
    }

    /**
     * Read only when playNormalAnimations builds the normal set, so it must be set before the
     * count down reaches that phase.
     */
    public void setShowIntro(boolean showIntro) {
        this.showIntro = showIntro;
    }

    /**
     * Acts only on the first call; later calls, and ticks from then on, leave the queue alone. If
     * the layout does not exist yet, only the flag is set and setupViews queues the success
     * animation.
     */
    public synchronized void finishWithSuccess() {
        if (!finishing) {
            finishing = true;

            if (giftAnimationLayout != null) {
                animationQueue.clear();
                playSuccessAnimation();
                playNextAnimation();
            }
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Read when the success gift ends; if it is false, the button stays hidden and success is
     * reported only when the count down ends.
     */
    public void setShowNextButton(boolean showNextButton) {
        this.showNextButton = showNextButton;
    }

    /**
     * Passed back unchanged in every ResultListener callback, so the listener can tell fragments
     * apart.
     */
    public void setResultTag(String resultTag) {
        this.resultTag = resultTag;
    }

}
