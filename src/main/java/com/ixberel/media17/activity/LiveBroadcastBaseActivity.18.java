package com.ixberel.media17.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.g;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.View.BatteryView;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.PokeChallengeDialogFragment;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.fragment.dialog.PointPurchaseDialog;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.fragment.poke.PokeChallengeFragment;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.data.PointPurchaseEvent;
import com.ixberel.media17.model.data.PokeChallengeSenders;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;
import com.ixberel.media17.modules.accompany.contract.AccompanyContract;
import com.ixberel.media17.modules.redenvelope.ui.RedEnvelopeDialog;
import com.ixberel.media17.modules.sportscar.interfaces.SportsCarContract;
import com.ixberel.media17.modules.streamerevent.contract.StreamerEventContract;
import com.pubnub.api.PubNub;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base activity for a live broadcast. It hosts the picture-in-picture view of another stream, the
 * poke challenge flow, the battery indicator, the point purchase dialog and a watchdog on the
 * room's PubNub subscription.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback,
        GiftAnimationView2.GiftListener,
        UserProfileDialogFragment.UserProfileDialogListener,
        MyEditText.EditKeyBackListener {
    private static final String TAG = LiveBroadcastBaseActivity.class.getSimpleName();

    public interface ResultCallback {
        void onResult(boolean success);
    }

    protected String liveId2;
    protected int liveId;
    protected String streamId;
    protected LiveModel liveModel;
    private Story17Application application;
    private PubNub pubNub;
    private String pubNubChannel;

    private RedEnvelopeDialog redEnvelopeManager;
    private RedEnvelopeDialog giftRedEnvelopeDialog;

    private SportsCarContract.Presenter sportsCarPresenter;

    protected RelativeLayout overlayLayout;
    protected LinearLayout controlsLayout2;
    private PointPurchaseDialog pointPurchaseDialog;

    protected boolean accompanyEnabled;

    protected FrameLayout pipLayout;
    protected FrameLayout pipVideoContainer;
    private ListView listView;

    private LiveStreamFragment liveStreamFragment;

    private Rect scrollBounds;

    protected ImageView closeButton;
    private Button actionButton;

    protected PokeChallengeFragment pokeChallengeFragment;
    protected TextView pokeChallengeTextView;
    private boolean isPokeChallengeRequesting;

    protected Handler mainHandler2;

    private BatteryView batteryView;

    private int buyPointCount;

    /**
     * Used as a set of live stream IDs. Values are always the empty string, and only the keys are
     * put or cleared.
     */
    protected HashMap<String, String> dismissedIds;

    /**
     * Shows another live in the picture-in-picture container and records it as currentLive. Any
     * failure is caught and printed, so the container may end up visible with no fragment
     * attached.
     */
    protected void showLiveStreamFragment(LiveModel live) {
        try {
            pipLayout.setVisibility(View.VISIBLE);

            currentLive = live;

            liveStreamFragment = new LiveStreamFragment();
            liveStreamFragment.setLiveModel(live);
            liveStreamFragment.setPipMode(true);
            liveStreamFragment.setOffset(0f, 0f);
            boolean is17 = Build.VERSION.SDK_INT >= 17;
            // The fragment's own default video flag is read before anything changes it, so on API
            // 17 and later it decides whether video starts enabled.
            boolean supports17 = liveStreamFragment.isVideoEnabled();
            if (!is17) {
                liveStreamFragment.setVideoEnabled(false);
            } else {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pipVideoContainer.getLayoutParams();

                    // The scale is the ratio of the two longer sides. For example, an overlay of
                    // 1080x1920 and a container of 270x480 give 480 / 1920 = 0.25.
                    float overlay = Math.max(overlayLayout.getWidth(), overlayLayout.getHeight()) * 1f;
                    float video = Math.max(params.width, params.height) * 1f;
                    float factor = video / overlay;
                    liveStreamFragment.setScale(factor);

                    if (supports17) {
                        liveStreamFragment.setVideoEnabled(true);
                    } else {
                        liveStreamFragment.setVideoEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            liveStreamFragment.setListener(new LiveStreamFragment.LiveStreamListener() {
                @Override
                public void onVideoSizeChanged(LiveStreamFragment fragment, int videoWidth, int videoHeight, int arg2, int arg3) {
                    // Non-positive sizes are ignored, so the container keeps its last shape until
                    // a real size arrives.
                    if (videoWidth <= 0 || videoHeight <= 0) return;

                    try {
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) pipVideoContainer.getLayoutParams();
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) pipMaskLayout.getLayoutParams();

                        // Landscape video puts longSide on the width and portrait on the height.
                        // Container and mask get identical sizes so the mask keeps covering the
                        // video exactly.
                        if (videoWidth > videoHeight) {
                            params1.width = longSide;
                            params1.height = displayCount;
                            params2.width = longSide;
                            params2.height = displayCount;
                        } else {
                            params1.width = displayCount;
                            params1.height = longSide;
                            params2.width = displayCount;
                            params2.height = longSide;
                        }

                        pipVideoContainer.invalidate();
                        pipMaskLayout.invalidate();

                        // Video is re-enabled and refreshed only on API 17 and later, matching the
                        // branch that first set it up.
                        if (is17) {
                            try {
                                liveStreamFragment.setVideoEnabled(true);
                                liveStreamFragment.refreshVideo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStreamStarted(LiveStreamFragment fragment) {
                }

                @Override
                public void onStreamEnded(LiveStreamFragment fragment) {
                }

                @Override
                public void onLoadingStarted() {
                }

                @Override
                public void onLoadingFinished() {

                }
            });

            FragmentManager childFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = childFragmentManager.a();
            transaction.b(R.id.PIP_video_layout, liveStreamFragment, "PIP");
            transaction.a((String) null);
            transaction.d();
            childFragmentManager.b();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fields are cleared after the try block, so state is reset even if removing the fragment
     * throws. With no fragment, this call only hides the layout.
     */
    public synchronized void hideLiveStreamFragment() {
        try {
            pipLayout.setVisibility(View.INVISIBLE);

            if (liveStreamFragment != null) {
                FragmentManager childFragmentManager = getSupportFragmentManager();
                childFragmentManager.a().a(liveStreamFragment).d();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        liveStreamFragment = null;
        currentLive = null;
    }

    protected synchronized void requestPokeChallenge() {
        // Only one invitation request runs at a time. The flag is cleared in the callback on both
        // success and failure.
        if (!isPokeChallengeRequesting) {
            isPokeChallengeRequesting = true;

            ApiManager.getPokeChallengeInvitation(LiveBroadcastBaseActivity.this, new ApiManager.PokeChallengeCallback() {
                @Override
                public void onResult(boolean success, String message, Object result) {
                    if (success) {
                        DialogManager.getInstance().showPokeChallengeInviteDialog(activity,
                                message,
                                new PokeChallengeDialogFragment.PokeChallengeDialogListener() {
                                    @Override
                                    public void onClick(PokeChallengeDialogFragment fragment, PokeChallengeDialogFragment.PokeChallengeClickType type, Object obj) {
                                        // The dialog is dismissed for every click type, but only
                                        // START accepts the challenge.
                                        if (type == PokeChallengeDialogFragment.PokeChallengeClickType.START) {
                                            confirmPokeChallengeStart();
                                        }
                                        fragment.dismiss();
                                    }
                                });
                    }
                    else {
                        Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                    }

                    isPokeChallengeRequesting = false;
                }
            });
        }
    }

    private void confirmPokeChallengeStart() {
        ApiManager.acceptPokeChallenge(activity, new ApiManager.FollowRequestCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The key is the int liveId turned into a string, the same form that
                    // handlePokeChallengeUpdate compares against.
                    dismissedIds.put("" + liveId, "");
                }
            }
        });
    }

    /**
     * Applies one challenge state. TRANSFER and the terminal states tear the fragment down after
     * 500 ms. Any other state creates the fragment if needed, and UPDATE also feeds it. Null
     * models and updates after finishing are dropped.
     */
    private synchronized void handlePokeChallengeUpdate(final PokeChallengeModel model) {
        if (model == null) return;
        if (isFinishing()) return;

        pokeChallengeModel = model;
        PokeChallengeModel.PokeChallengeState state = model.getState();
        if (state == PokeChallengeModel.PokeChallengeState.TRANSFER) {
            dismissedIds.put(pokeChallengeModel.getLiveStreamID(), "");

            // liveId is an int, so it is turned into a string to compare with the model's stream
            // ID.
            if (("" + liveId).equals(model.getLiveStreamID())) {
                I18TokenModel tokenModel = model.getToken();
                String message = AppLogic.getInstance().getI18nString(activity, tokenModel.getKey(), tokenModel.getParams());
                DialogManager.getInstance().showPokeChallengeStartDialog(activity, message, new PokeChallengeDialogFragment.PokeChallengeDialogListener() {
                    @Override
                    public void onClick(PokeChallengeDialogFragment fragment, PokeChallengeDialogFragment.PokeChallengeClickType type, Object obj) {
                        if (type == PokeChallengeDialogFragment.PokeChallengeClickType.START) {
                            startPokeChallengeRound(model.getChallengeID());
                        }
                    }
                });
            }
            else {
                if (pokeChallengeTextView != null) {
                    pokeChallengeTextView.setVisibility(View.VISIBLE);
                }
            }

            // The fragment is hidden after a short delay on the main handler. Failures in the
            // delayed hide are swallowed.
            mainHandler2.postDelayed(new Runnable() {
                public void run() {
                    try {
                        hidePokeChallengeFragment();
                    }
                    catch (Exception ex) {
                    }
                }
            }, 500);
        }
        else if (state == PokeChallengeModel.PokeChallengeState.END_CHALLENGE || state == PokeChallengeModel.PokeChallengeState.STREAMER_NOT_FOUND) {
            // A finished or abandoned challenge clears every recorded stream ID.
            dismissedIds.clear();

            if (pokeChallengeTextView != null) {
                pokeChallengeTextView.setVisibility(View.GONE);
            }

            DialogManager.getInstance().showPokeChallengeResultDialog(activity, model.getRound(), model.getPlayers(), null);

            mainHandler2.postDelayed(new Runnable() {
                public void run() {
                    try {
                        hidePokeChallengeFragment();
                    }
                    catch (Exception ex) {
                    }
                }
            }, 500);
        }
        else {
            // Created once per challenge. hidePokeChallengeFragment nulls the field, so the next
            // non-terminal state builds a fresh fragment.
            if (pokeChallengeFragment == null) {
                extensionLayout.setVisibility(View.VISIBLE);
                pokeChallengeFragment = new PokeChallengeFragment();
                pokeChallengeFragment.setShowIntro(true);
                pokeChallengeFragment.setShowNextButton(true);
                pokeChallengeFragment.setResultListener(new PokeChallengeFragment.ResultListener() {
                    @Override
                    public void onResult(PokeChallengeFragment fragment, String resultTag, boolean success) {
                        // The result tag is the challenge ID set on UPDATE, so ending the round
                        // sends that ID.
                        endPokeChallengeRound(resultTag);
                    }
                });

                addFragment(getSupportFragmentManager(),
                        pokeChallengeFragment,
                        "PokeChallenge",
                        extensionLayout.getId());
            }

            if (state == PokeChallengeModel.PokeChallengeState.UPDATE) {
                if (pokeChallengeFragment != null) {
                    // The tag and countdown are refreshed on every UPDATE, not only on creation.
                    pokeChallengeFragment.setResultTag(model.getChallengeID());
                    pokeChallengeFragment.startCountDown(model.getCountdown());
                }
                updatePokeInfos(model);
            }
        }
    }

    /**
     * Slot index i follows the position in pokeInfos. A null entry leaves its slot untouched
     * without shifting later ones. A name is set only when the gift is known.
     */
    private void updatePokeInfos(PokeChallengeModel model) {
        if (pokeChallengeFragment == null || model == null) return;

        ArrayList<PokeChallengeModel.PokeInfo> infos = model.getPokeInfos();
        for (int i = 0; i < infos.size(); i++) {
            PokeChallengeModel.PokeInfo info = infos.get(i);
            if (info == null) continue;

            GiftModel giftModel = getGiftModel(info.getGiftID());
            if (giftModel != null) {
                pokeChallengeFragment.setName(i, giftModel.getName());
            }

            DisplayUserPubnub sender = info.getSender();
            if (sender != null) {
                pokeChallengeFragment.setThumbnail(i, sender.getPicture());
            }
        }

        // Success is signalled only after all slots are filled.
        if (model.isPass()) {
            pokeChallengeFragment.finishWithSuccess();
        }
    }

    /**
     * Safe to call repeatedly. The field is always nulled, even if no fragment was showing.
     */
    private synchronized void hidePokeChallengeFragment() {
        if (pokeChallengeFragment != null) {
            extensionLayout.setVisibility(View.GONE);
            removeFragment(getSupportFragmentManager(), pokeChallengeFragment);
        }
        pokeChallengeFragment = null;
    }

    /**
     * A successful START reply is fed back through handlePokeChallengeUpdate like a pushed update.
     * Replies that are not a PokeChallengeModel are ignored.
     */
    protected void startPokeChallengeRound(String challengeId) {
        ApiManager.updatePokeChallengeRound(activity, challengeId, ApiManager.StartOrEndRoundState.START_TO_TAKE_CHALLENGE, new ApiManager.PokeChallengeCallback() {
            @Override
            public void onResult(boolean success, String message, Object result) {
                if (success) {
                    if (result instanceof PokeChallengeModel) {
                        handlePokeChallengeUpdate((PokeChallengeModel) result);
                    }
                }
                else {
                    Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows who sent gifts in the ended round, indexed like the reply's sender list. The fragment
     * is hidden 500 ms later, whether or not the request succeeded.
     */
    protected void endPokeChallengeRound(String challengeId) {
        ApiManager.updatePokeChallengeRound(activity, challengeId, ApiManager.StartOrEndRoundState.END_THE_ROUND, new ApiManager.PokeChallengeCallback() {
            @Override
            public void onResult(boolean success, String message, Object result) {
                if (success) {
                    try {
                        if (result instanceof PokeChallengeModel) {
                            PokeChallengeSenders senders = new PokeChallengeSenders();

                            // Stays empty when the reply has no token.
                            String messageText = "";
                            PokeChallengeModel model = (PokeChallengeModel) result;
                            if (model != null) {
                                ArrayList<PokeChallengeModel.PokeSender> pokeSenders = model.getPokeSenders();
                                for (int i = 0; i < pokeSenders.size(); i++) {
                                    PokeChallengeModel.PokeSender sender = pokeSenders.get(i);
                                    if (sender == null) continue;

                                    GiftModel giftModel = getGiftModel(sender.getGiftID());
                                    if (giftModel != null) {
                                        senders.setSenderGiftName(i, giftModel.getName());
                                    }
                                    senders.setSender(i, sender.getUsers());
                                }

                                I18TokenModel tokenModel = model.getToken();
                                if (tokenModel != null) {
                                    messageText = AppLogic.getInstance().getI18nString(activity, tokenModel.getKey(), tokenModel.getParams());
                                }
                            }

                            DialogManager.getInstance().showPokeChallengeSendersDialog(activity, messageText, senders, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(activity, getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show();
                }

                // Runs on both success and failure, so a failed end request still closes the
                // challenge view.
                mainHandler2.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            hidePokeChallengeFragment();
                        }
                        catch (Exception ex) {
                        }
                    }
                }, 500);
            }
        });
    }

    void updateBatteryStatus(Intent intent) {
        if (batteryView != null) {

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A full battery also counts as charging.
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            batteryView.setCharging(charging);

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division truncates. For example, level 57 with scale 200 gives 5700 / 200 =
            // 28.
            int battery = level * 100 / scale;

            // Negative results are shown as 0.
            batteryView.setProgress((battery > 0) ? battery : 0);
        }
    }

    /**
     * With no products loaded yet, this only starts loading and shows nothing, so the caller has
     * to call again later. A second dialog is never opened while one is showing.
     */
    private synchronized void showPointPurchaseDialog() {
        if (application.getPointProducts().size() <= 0) {
            application.loadPointProducts(this);
        }
        else {
            try {
                if (pointPurchaseDialog != null && pointPurchaseDialog.getDialog() != null && pointPurchaseDialog.getDialog().isShowing()) {
                    return;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            pointPurchaseDialog = DialogManager.getInstance().showPointPurchaseDialog(this,
                    true,
                    true,
                    false,
                    new PointPurchaseDialog.PointPurchaseDialogListener() {
                        @Override
                        public void onPurchaseSuccess(g fragment, PointPurchaseEvent.EventType eventType, int pointAmount) {
                            // Counts successful purchases during this activity's life.
                            buyPointCount++;

                            if (giftRedEnvelopeDialog != null && giftRedEnvelopeDialog.isAdded()) {
                                giftRedEnvelopeDialog.onPointPurchased(pointAmount);
                            }
                        }

                        @Override
                        public void onPointUpdated(g fragment, int pointAmount) {
                        }

                        @Override
                        public void onPurchaseFinished() {
                            try {
                                if (giftRedEnvelopeDialog != null && giftRedEnvelopeDialog.getDialog() != null && giftRedEnvelopeDialog.getDialog().isShowing()) {
                                    giftRedEnvelopeDialog.refresh();
                                }
                            }
                            catch (Exception e) {
                            }
                        }
                    });
            pointPurchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Nulled on dismiss so the next call builds a new dialog instead of returning
                    // early.
                    pointPurchaseDialog = null;
                    try {
                        if (redEnvelopeManager != null && redEnvelopeManager.getDialog() != null && redEnvelopeManager.getDialog().isShowing()) {
                            redEnvelopeManager.refresh();
                        }
                    }
                    catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Any URL containing "http" anywhere, in any case, is kept as is. Other values go through
     * getFullUrl. streamUrl must not be null.
     */
    private String resolveStreamUrl(String streamUrl) {
        if (streamUrl.toLowerCase().contains("http")) {
            return streamUrl;
        }
        else {
            return Singleton.getInstance().getFullUrl(streamUrl);
        }
    }

    /**
     * On failure liveModel keeps its previous value. All updates share one try block, so an
     * exception skips the remaining steps.
     */
    protected void fetchLiveModel(int num) {
        ApiManager.getLiveInfo(this, liveId2, num, new ApiManager.LiveInfoCallback() {
            @Override
            public void onResult(boolean success, LiveModel live) {
                if (success) {
                    try {
                        liveModel = live;

                        accompanyEnabled = live.getRedEnvelopeAvailable();

                        // A streamer event is shown only when none is already showing.
                        if (live.getStreamerEventModel() != null && streamerEventManager != null && !streamerEventManager.isEventShowing()) {
                            streamerEventManager.showStreamerEvent(live.getStreamerEventModel());
                        }

                        if (sportsCarPresenter != null) {
                            sportsCarPresenter.updateProgress(live.getUserInfo().getSportsCarAccumulatedPoint(), live.getUserInfo().getSportsCarThresholdTip());
                        }

                        if (accompanyPresenter != null && live != null) {
                            accompanyPresenter.updateAccompanyInfo(live.getAccompanyInfo());
                        }

                        updateEventBanner(live);
                        updateRankText(streamId, live.getSuperStarInfo());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shown only for the "JP" streamer region while the user has not opted out.
     */
    private void showStreamerRegulationDialog() {
        if (!"JP".contentEquals((CharSequence) PrefsManager.getInstance(this).get("USER_STREAMER_REGION", (Object) ""))) return;

        if (!PrefsManager.getInstance(activity).get("IS_SHOW_STREAMER_REGULATION_BY_USER", true)) return;

        View view = getLayoutInflater().inflate(R.layout.dialog_content_open_live_regulation, null);

        ImageView checkIv = (ImageView) view.findViewById(R.id.check_iv);
        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tick state is held in isRanking, and the preference stores its negation. A
                // ticked box therefore stops the dialog from appearing next time.
                isRanking = !isRanking;
                ((ImageView) view).setImageDrawable(getResources().getDrawable(isRanking ? R.drawable.ic_checkbox_a : R.drawable.ic_checkbox_d));
                PrefsManager.getInstance(activity).put("IS_SHOW_STREAMER_REGULATION_BY_USER", !isRanking);
            }
        });

        DialogManager.getInstance().showConfirmDialog(this, false, null, getString(R.string.open_stream_reminder_btn), view, new BaseNormalConfirmDialogFragment.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    // Resubscribes to the room channel after too many checks without any incoming message.
    private void checkPubNubConnection() {
        if (PrefsManager.getInstance(this).isPubNubWatchdogEnabled()) {
            // Counts consecutive checks with no messages, and any message resets the count. For
            // example, with a threshold of 3, three silent checks in a row trigger a resubscribe.
            if (messageCount == 0) {
                ++elapsedTicks;
            }
            else {
                elapsedTicks = 0;
            }

            if (elapsedTicks >= PrefsManager.getInstance(this).getPubNubWatchdogThreshold()) {
                try {
                    // The old client is unsubscribed, destroyed and dropped before subscribing
                    // again, so two clients never listen at once.
                    if (pubNub != null) {
                        pubNubChannel = null;
                        pubNub.unsubscribeAll();
                        pubNub.destroy();
                        pubNub = null;
                    }

                    // For example, liveId 123 gives the channel "media17.123".
                    subscribeRoom("media17." + String.valueOf(liveId));
                    // Reset only after subscribeRoom returns. If it throws, the next check
                    // retries.
                    elapsedTicks = 0;
                }
                catch (Exception e) {
                }
            }
        }

        // Reset on every check, even with the watchdog off, so each check sees only messages that
        // arrived since the last one.
        messageCount = 0;
    }

    /**
     * In the picture-in-picture layout, longSide is the container's longer side and displayCount
     * its shorter one.
     */
    private int longSide;
    private int displayCount;
    protected View pipMaskLayout;

    private final byte byteK;
    private final byte animationType;

    private final byte animationSpeed;
    private final byte kindEight;

    private final byte animationStyle;

    private long messageCount;
    private int elapsedTicks;

    private LiveModel currentLive;

    protected boolean isRanking;

    protected View overlayView;

    private PokeChallengeModel pokeChallengeModel;
    protected int retryCount;

    protected TextView leaderboardEventText;

    private StreamerEventContract.Presenter streamerEventManager;

    protected FrameLayout extensionLayout;

    private boolean isActive;

    protected AccompanyContract.AccompanyPanel accompanyPresenter;

    protected boolean isEnding;
    protected LiveBroadcastBaseActivity activity;

    /**
     * Losing focus scrolls the content back to the top. Gaining focus scrolls it up by how far
     * scrollBounds.bottom lies below the visible frame. For example, 1800 - 1200 gives 600.
     * Nothing moves while scrollBounds is null or its bottom is not positive.
     */
    private void adjustScrollPosition(boolean hasFocus) {
        if (scrollBounds != null) {
            Rect bounds = new Rect();
            View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            content.getWindowVisibleDisplayFrame(bounds);
            if (!hasFocus) {
                content.scrollTo(0, 0);
            }
            else if (scrollBounds.bottom > 0) {
                int offset = scrollBounds.bottom - bounds.bottom;
                content.scrollTo(0, offset);
            }
        }
    }
}
