/*
 * Builds its view in code as a stack of layers: the streamer's picture as background, a player
 * container that gets a LiveStreamVideoView when playback starts, and an overlay container. Unlock
 * and game containers are added above these when needed. Playback walks the model's pull URLs by
 * urlIndex. Each player error moves to the next URL, and when none is left, showLiveEnd stops the
 * player and puts the end fragment in the overlay's place. The overlay exists only while the page
 * is visible with controllers on. It feeds URL, model, volume and stop changes back through the
 * LiveInteractionFragmentListener methods, and hosts hear player events through up to two host
 * listeners.
 */
package com.ixberel.media17.fragment.live;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fenvolor.core.utils.log.LogDog;
import com.fenvolor.splus.SPlusVideoView;
import com.fenvolor.splus.SPlusViewCallback;
import com.fenvolor.splus.model.SPlusNotPlayingType;
import com.fenvolor.splus.model.SPlusVideoSize;
import com.fenvolor.splus.model.SPlusVideoViewError;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment;
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveGameFragment;
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameDialogRequest;
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel;
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.PullUrlsInfo;
import com.ixberel.media17.model.RtmpUrlModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.BufferingLog;
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment;
import com.ixberel.media17.modules.unlockroom.fragment.UnLockRoomFragment;
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;
import com.ixberel.media17.view.LiveStreamVideoView;

import org.json.JSONObject;
import org.koin.android.compat.ViewModelCompat;

import java.util.List;

import kotlin.Unit;

/**
 * Viewer screen of one live stream. It plays the stream's pull URLs in a video view, lays the
 * interaction overlay on top (the group-call overlay for group-call streams) and swaps in the end
 * screen once the stream is over. The pager of the viewer activity, the pip windows and the home
 * previews all host it.
 */
public class LiveStreamFragment extends BaseFragment
        implements LiveInteractionFragment.LiveInteractionFragmentListener {

    /**
     * Key of the optional game id from newInstance, which onViewCreated hands to
     * LiveStreamViewModel.setRoomId.
     */
    private static final String BUNDLE_GAME_ID = "BUNDLE_GAME_ID";

    /**
     * Why a stream ended; it picks the text of the end screen.
     */
    public enum EndedType {
        DEFAULT,
        BLOCKED,
        LIVE_KILLED,
        NO_PASS,
        REPLAY_NO_PASS,
        IP_NO_PASS,
        CONCERT_IP_REGION_NO_PASS,
        /**
         * The type onPlayerFailed ends with once every pull URL has failed.
         */
        NETWORK_UNSTABLE,
        ROOM_NOT_EXIST
    }

    /**
     * The ordinals are the provider numbers of CdnProvider.Provider (QINIU 2, QCLOUD 3, WANSU 4).
     */
    public enum CdnProvider {
        DEFAULT,
        UCLOUD,
        QINIU,
        QCLOUD,
        WANSU
    }

    /**
     * Player events handed to the interaction overlay (the listener its setLiveModel returns).
     * Every event has an empty default; the events that other overlays know under another name
     * pass on to that name.
     */
    public interface LiveStreamVideoListener {
        /**
         * The defaults form chains: an overlay that overrides only onProviderChanged still hears
         * onCdnProviderChanged, while overriding the first name stops the pass-on.
         */
        default void onCdnProviderChanged(int cdnProvider) { onProviderChanged(cdnProvider); }
        default void onProviderChanged(int provider) {}
        default void onVideoUrlChanged(String url) { onPlayUrlChanged(url); }
        default void onPlayUrlChanged(String url) {}
        default void onStreamCustomInfoUpdate(JSONObject object) { onSeiMessage(object); }
        default void onSeiMessage(JSONObject json) {}
        default void onKeepAliveIpChanged(String keepAliveIp) { onKeepAliveIp(keepAliveIp); }
        default void onKeepAliveIp(String keepAliveIp) {}
        /**
         * One video log reaches both onActionLog and onEventLog, in that order.
         */
        default void onVideoLogAppended(JSONObject object) { onActionLog(object); onEventLog(object); }
        default void onActionLog(JSONObject object) {}
        default void onEventLog(JSONObject log) {}
        default void onStreamIdChanged(String streamId) { onAnchorIdChanged(streamId); onStreamUniqueId(streamId); }
        default void onAnchorIdChanged(String udId) {}
        default void onStreamUniqueId(String streamUniqueId) {}
        default void onStreamStateChanged(int trackingStreamState) {
            onBufferingStatusChanged(trackingStreamState);
            onBufferingStatus(trackingStreamState);
        }
        default void onBufferingStatusChanged(int status) {}
        default void onBufferingStatus(int status) {}
        default void onPlayerTypeChanged(PlayerType playerType) {}
        default void onVideoSizeChanged(int width, int height) {}
        default void onFirstRenderTime(long trackingTimeMs, long streamLiveTimeInSecs) {
            onFirstRender(trackingTimeMs, streamLiveTimeInSecs);
        }
        default void onFirstRender(long latency, long time) {}
        /**
         * onPlayerFailed fires this with the error text, so an overlay hears it under both names.
         */
        default void onPlayerError(String error) { onErrorMessage(error); onStreamingMessage(error); }
        default void onErrorMessage(String message) {}
        default void onStreamingMessage(String message) {}
        default void onBufferingLog(BufferingLog bufferingLog) {}
        default void onStreamIdle() {}
        default void onPlayerReady() {}
        default void onPlaybackStateChanged(int state) {}
        default void onStreamTypeChanged(String type) {}
        default void onLatencyUpdated(long playbackDuration, long lastPingTime) {}
        default void onLatencySynchronized() {}
    }

    /**
     * What the host hears of this fragment. Every event has an empty default, so a host overrides
     * only what it needs; the events hosts know under another name pass on to that name.
     */
    public interface LiveStreamFragmentListener {
        default void onVideoSizeChanged(int width, int height) {}
        /**
         * Fired from the player's onPrepared; a host that overrides only onPipReady or
         * onInitSuccess still hears it.
         */
        default void onPlayerReady() { onPipReady(); onInitSuccess(); }
        default void onPipReady() {}
        default void onInitSuccess() {}
        /**
         * Fired from the player's onStart callback, reaching all three names.
         */
        default void onPlaybackStarted() { onPlayStart(); onStreamStarted(); onStreamResumed(); }
        default void onPlayStart() {}
        default void onStreamStarted() {}
        default void onStreamResumed() {}
        /**
         * stopPlayback fires this only when playback was running, so stopping again does not
         * report a second time.
         */
        default void onPlaybackStopped() { onPlayStop(); onStreamStopped(); onStreamPaused(); }
        default void onPlayStop() {}
        default void onStreamStopped() {}
        default void onStreamPaused() {}
        /**
         * Fired on every player error, including ones after which the next URL is tried.
         */
        default void onPlaybackError() { onPlayError(); onStreamError(); onPipError(); }
        default void onPlayError() {}
        default void onStreamError() {}
        default void onPipError() {}
        /**
         * Fired by showLiveEnd, whose guard on ended lets it fire at most once until a new model
         * resets that flag.
         */
        default void onStreamEnded() { onPlayComplete(); onStreamClosed(); onPipClose(); }
        default void onPlayComplete() {}
        default void onStreamClosed() {}
        default void onPipClose() {}
        default void onPipExpand() {}
        /**
         * Fired after the unlock fragment's paid callback has removed the unlock screen.
         */
        default void onPremiumPaid() {}
        default void onHideBackButton() {}
    }

    /**
     * The older host form of the listener, which is also given the fragment.
     */
    public interface LiveStreamListener {
        /**
         * This fragment always passes 1 and 1 for sarNum and sarDen.
         */
        default void onVideoSizeChanged(LiveStreamFragment fragment, int videoWidth, int videoHeight, int sarNum, int sarDen) {}
        default void onStreamStarted(LiveStreamFragment fragment) {}
        default void onStreamEnded(LiveStreamFragment fragment) {}
        /**
         * Each startPlayback fires onLoadingStarted, and the player's onStart fires
         * onLoadingFinished.
         */
        default void onLoadingStarted() {}
        default void onLoadingFinished() {}
    }

    /**
     * Stream id of a page whose playback was asked for before its view existed. The pager clears it
     * once it settles on a page.
     */
    private static int pendingLiveStreamId = -1;

    /**
     * gameId may be null and is stored as given.
     */
    public static LiveStreamFragment newInstance(@Nullable String gameId) {
        LiveStreamFragment fragment = new LiveStreamFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_GAME_ID, gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static, so it clears the pending id for every instance, which onViewCreated compares against
     * a page's stream id.
     */
    public static void clearPendingState() {
        pendingLiveStreamId = -1;
    }

    /** A page created with deferPlay waits for setPlayback(true) before it plays. */
    public boolean deferPlay = false;

    /**
     * Subclasses read these. The background shows the streamer's picture behind the player.
     */
    protected ImageView backgroundView;
    protected FrameLayout playerContainer;
    /**
     * endedType and endTimestamp are set by the first showLiveEnd after the model was last
     * replaced.
     */
    protected EndedType endedType = EndedType.DEFAULT;
    protected long endTimestamp = 0L;

    private FrameLayout rootView;
    private FrameLayout interactionContainer;
    private FrameLayout gameContainer;
    private LiveStreamVideoView videoView;
    private LiveModel liveModel;
    /**
     * Non-null only while an overlay is attached; videoListener is the listener that overlay's
     * setLiveModel returned, and it is cleared along with it.
     */
    private LiveInteractionBaseFragment interactionFragment;
    private LiveStreamVideoListener videoListener;
    private LiveStreamFragmentListener fragmentListener;
    private LiveStreamListener streamListener;

    /**
     * Indexes both getRtmpUrls and getRtmpCDN; a new model or a new URL list resets it to 0.
     */
    private int urlIndex = 0;
    /**
     * playing runs from startPlayback until stopPlayback. ended blocks further playback and a
     * second end screen until updateLiveModel resets it.
     */
    private boolean playing = false;
    private boolean ended = false;
    /**
     * Turns true on the player's first onStart and stays true; the end log reports it and
     * isTriviaLogSkipped returns it.
     */
    private boolean playbackStarted = false;
    /**
     * pip is set by markAsPip and pipMode follows the pip mode callbacks; either one makes the
     * video fit instead of fill.
     */
    private boolean pip = false;
    private boolean pipMode = false;
    private boolean landscape = false;
    private boolean smallWindow = false;
    /**
     * When false, neither onViewCreated nor a visibility change creates the overlay.
     */
    private boolean controllerEnabled = true;
    private boolean videoEnabled = true;
    private boolean videoSizeKnown = false;
    /**
     * Kept so that a player created later starts at these volumes; both at 0 also makes the play
     * request muted.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private float translationX = 0f;
    private float translationY = 0f;
    private float scale = 1f;
    /**
     * Time of the last onBufferingStart, paired with the end time in the buffering log.
     */
    private long bufferingStartTime = 0L;

    /**
     * This and the next two setters write the same field, so the last one called wins. The
     * overload taking a LiveStreamListener sets a separate listener.
     */
    public void setFragmentListener(LiveStreamFragmentListener listener) {
        this.fragmentListener = listener;
    }

    public void setLiveStreamFragmentListener(LiveStreamFragmentListener listener) {
        this.fragmentListener = listener;
    }

    public void setListener(LiveStreamFragmentListener listener) {
        this.fragmentListener = listener;
    }

    public void setListener(LiveStreamListener listener) {
        this.streamListener = listener;
    }

    /**
     * Only stores the model. Unlike updateLiveModel, it does not tell the overlay, reset the URL
     * index or restart playback.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    @Nullable
    protected UserModel getUser() {
        return liveModel == null ? null : liveModel.getUserInfo();
    }

    /**
     * A model with group call info gets the group-call overlay, and startPlayer plays no pull URL
     * for it.
     */
    public boolean isGroupCall() {
        return liveModel != null && liveModel.getGroupCallInfo() != null;
    }

    /**
     * Puts another model on this page: the overlay gets it and playback restarts from its first
     * URL. The overlay entered and joined the message channel of the stream it was built with, so
     * a model of another stream gets the page a new overlay.
     */
    public void updateLiveModel(LiveModel model) {
        // When either the old or the new model is null, otherStream is false and the existing
        // overlay is kept.
        boolean otherStream = liveModel != null && model != null && liveModel.getLiveStreamID() != model.getLiveStreamID();
        this.liveModel = model;
        urlIndex = 0;
        ended = false;
        if (interactionFragment != null) {
            // The overlay is handed the new model first, and the listener it returns replaces the
            // old one.
            videoListener = interactionFragment.setLiveModel(model, this);
            if (otherStream && isAdded()) {
                // The old overlay is released so it leaves its stream; addInteractionFragment then
                // replaces it in the same container.
                interactionFragment.release();
                addInteractionFragment();
            }
        }
        resetBackground();
        // Only a page that is already playing restarts here; a page that is not playing picks up
        // the new model at its next startPlayer.
        if (isAdded() && playing) {
            stopPlayback();
            startPlayer();
        }
    }

    /**
     * deferPlay follows the request, so a view created later plays on its own only if play was
     * true.
     */
    public void setPlayback(boolean play) {
        deferPlay = !play;
        if (!play) {
            stopPlayback();
        } else if (playerContainer == null) {
            // The view does not exist yet; onViewCreated starts it.
            pendingLiveStreamId = liveModel == null ? -1 : liveModel.getLiveStreamID();
        } else {
            startPlayer();
        }
    }

    /**
     * After this call, no new overlay is created for the page, because controllerEnabled gates
     * overlay creation.
     */
    public void markAsPip() {
        pip = true;
        controllerEnabled = false;
    }

    /**
     * Re-applies the layout so the video switches between fit and fill at once.
     */
    public void setPipMode(boolean pipMode) {
        this.pipMode = pipMode;
        refreshLayout();
    }

    public void onPipModeEntered() {
        setPipMode(true);
    }

    public void onPipModeExited() {
        setPipMode(false);
    }

    /** After a login the overlay is given the model again, so it loads the signed-in state. */
    public void onLoginSuccess() {
        if (interactionFragment != null && liveModel != null) {
            videoListener = interactionFragment.setLiveModel(liveModel, this);
        }
    }

    /**
     * Stored even when no player exists, so the next startPlayback applies these volumes.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (videoView != null) {
            videoView.setVolume(left, right);
        }
    }

    public boolean isVideoSizeKnown() {
        return videoSizeKnown;
    }

    /**
     * The player callback only ever sets this to true, and only for a size whose width and height
     * are both positive.
     */
    public void setVideoSizeKnown(boolean known) {
        videoSizeKnown = known;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * INVISIBLE hides the video but keeps its place in the layout; startPlayback applies the same
     * flag to a newly created view.
     */
    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        if (videoView != null) {
            videoView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Takes effect at the next overlay creation; an overlay already shown stays.
     */
    public void setControllerEnabled(boolean enabled) {
        controllerEnabled = enabled;
    }

    public void setSmallWindow(boolean smallWindow) {
        this.smallWindow = smallWindow;
        refreshLayout();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        refreshLayout();
    }

    /**
     * setPosition and setOffset are two names for the same video translation.
     */
    public void setPosition(float x, float y) {
        setVideoTranslation(x, y);
    }

    public void setOffset(float x, float y) {
        setVideoTranslation(x, y);
    }

    public void setVideoTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        refreshLayout();
    }

    /**
     * Scales the player container equally on both axes; for example, 0.5 halves it around its
     * pivot.
     */
    public void setScale(float scale) {
        this.scale = scale;
        refreshLayout();
    }

    /** Both values zero mute the stream; they are the volumes of the two channels. */
    public void setScalePivot(float left, float right) {
        setVolume(left, right);
    }

    public void refreshVideo() {
        refreshLayout();
    }

    /**
     * Applies translation and scale to the player, and fits the video in a window, a pip or a
     * landscape screen, filling the screen otherwise.
     */
    public void refreshLayout() {
        // Before the view exists it returns, keeping the values for a later call such as the one
        // in startPlayback.
        if (playerContainer == null) {
            return;
        }
        playerContainer.setTranslationX(translationX);
        playerContainer.setTranslationY(translationY);
        playerContainer.setScaleX(scale);
        playerContainer.setScaleY(scale);
        if (videoView != null) {
            // Any of the four window states fits the whole video inside the view; only the plain
            // full screen fills it and crops.
            boolean fit = pip || pipMode || smallWindow || landscape;
            videoView.setDisplayAspectRatio(fit
                    ? com.fenvolor.splus.model.SPlusVideoViewScaleType.ASPECT_RATIO_FIT
                    : com.fenvolor.splus.model.SPlusVideoViewScaleType.ASPECT_RATIO_FILL);
            videoView.requestLayout();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order of addView sets the stacking: background at the bottom, then the player, then
        // the overlay. Containers added later sit above all three.
        rootView = new FrameLayout(inflater.getContext());
        backgroundView = new ImageView(inflater.getContext());
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rootView.addView(backgroundView, new FrameLayout.LayoutParams(-1, -1));
        playerContainer = new FrameLayout(inflater.getContext());
        // getPlayerLayoutParams lets subclasses size the player; this class makes it fill the
        // root.
        rootView.addView(playerContainer, getPlayerLayoutParams());
        interactionContainer = new FrameLayout(inflater.getContext());
        // A generated id lets the child fragment manager place the overlay, and later the end
        // fragment, in this container.
        interactionContainer.setId(View.generateViewId());
        rootView.addView(interactionContainer, new FrameLayout.LayoutParams(-1, -1));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetBackground();
        // The overlay is added here only for a page that is already visible; setUserVisibleHint
        // adds it to other pages later.
        if (controllerEnabled && liveModel != null && getUserVisibleHint()) {
            addInteractionFragment();
        }
        // A locked room puts the unlock screen over the overlay, whether or not playback then
        // starts.
        if (liveModel != null && !liveModel.isRoomUnlocked()) {
            showUnlockRoom();
        }
        // the game a link opened the room with, which the bottom bar reads as the room's game
        new ViewModelProvider(this).get(LiveStreamViewModel.class).setRoomId(
                getArguments() == null ? null : getArguments().getString(BUNDLE_GAME_ID));
        // Each non-null game request opens that game. Observing with the view's lifecycle stops
        // this once the view is destroyed.
        ViewModelCompat.getViewModel(this, LiveGameViewModel.class).getGameDialogRequestLiveData()
                .observe(getViewLifecycleOwner(), request -> {
                    if (request != null) showGame(request);
                });
        // The player starts if deferPlay is false, or if the static pending id matches this page's
        // stream id. The pending id is recorded by a setPlayback(true) that came before a view
        // existed, and a match starts even a page created with deferPlay.
        boolean pending = liveModel != null && pendingLiveStreamId == liveModel.getLiveStreamID();
        if (!deferPlay || pending) {
            startPlayer();
        }
    }

    @Override
    public void onDestroyView() {
        // release stops the player and lets the overlay leave its stream before the overlay is
        // removed.
        release();
        if (interactionFragment != null) {
            getChildFragmentManager().beginTransaction().remove(interactionFragment).commitAllowingStateLoss();
            interactionFragment = null;
            videoListener = null;
        }
        // With the containers nulled, the layout, playback and visibility methods return early
        // until a new view is created.
        playerContainer = null;
        interactionContainer = null;
        gameContainer = null;
        super.onDestroyView();
    }

    /**
     * The pager marks the page on the screen: only it has the overlay, which enters its stream (the pages beside it
     * just hold their players); a page swiped away leaves its stream with the overlay.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens before the view exists, on pages without controllers or a model, or
        // after the end, when the end fragment holds the container.
        if (interactionContainer == null || !isAdded() || !controllerEnabled || liveModel == null || ended) {
            return;
        }
        if (isVisibleToUser && interactionFragment == null) {
            addInteractionFragment();
        } else if (!isVisibleToUser && interactionFragment != null) {
            // release runs at once, while the remove transaction runs later, so the stream is left
            // before the overlay is gone.
            interactionFragment.release();
            getChildFragmentManager().beginTransaction().remove(interactionFragment).commitAllowingStateLoss();
            interactionFragment = null;
            videoListener = null;
        }
    }

    private void addInteractionFragment() {
        // The model is handed over before the transaction commits, so the overlay has it by the
        // time it is created; the listener it returns becomes videoListener.
        interactionFragment = createInteractionFragment();
        videoListener = interactionFragment.setLiveModel(liveModel, this);
        getChildFragmentManager().beginTransaction()
                .replace(interactionContainer.getId(), interactionFragment)
                .commitAllowingStateLoss();
    }

    /** A locked (paid) room asks to be unlocked over the overlay; once paid, the host marks the stream paid. */
    private void showUnlockRoom() {
        // The unlock screen gets its own container on top of the root; the paid callback removes
        // both the container and the fragment.
        FrameLayout unlockContainer = new FrameLayout(requireContext());
        unlockContainer.setId(View.generateViewId());
        rootView.addView(unlockContainer, new FrameLayout.LayoutParams(-1, -1));
        UnLockRoomFragment unlock = UnLockRoomFragment.Companion.create(liveModel, () -> {
            // The fragment is found by the container's id and removed, and then the container view
            // itself is taken out of the root.
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager()
                    .findFragmentById(unlockContainer.getId())).commitAllowingStateLoss();
            rootView.removeView(unlockContainer);
            if (fragmentListener != null) {
                fragmentListener.onPremiumPaid();
            }
        });
        getChildFragmentManager().beginTransaction().add(unlockContainer.getId(), unlock).commitAllowingStateLoss();
    }

    /** A game the room asks for (its game list, its chat's game shortcut) opens over the overlay; its close removes it. */
    private void showGame(LiveGameDialogRequest request) {
        // The game container is created once and reused; replace swaps an open game for the newly
        // requested one.
        if (gameContainer == null) {
            gameContainer = new FrameLayout(requireContext());
            gameContainer.setId(View.generateViewId());
            rootView.addView(gameContainer, new FrameLayout.LayoutParams(-1, -1));
        }
        LiveGameFragment game = LiveGameFragment.Companion.create(request);
        // The close callback removes only the fragment and leaves the empty container for the next
        // game. It returns Unit.INSTANCE because the callback is a Kotlin function type.
        game.setCloseCallback(() -> {
            getChildFragmentManager().beginTransaction().remove(game).commitAllowingStateLoss();
            return Unit.INSTANCE;
        });
        getChildFragmentManager().beginTransaction().replace(gameContainer.getId(), game).commitAllowingStateLoss();
    }

    /** The overlay: the group-call one for group-call streams, the single-stream one otherwise. */
    protected LiveInteractionBaseFragment createInteractionFragment() {
        if (isGroupCall()) {
            return new GroupCallInteractionFragment();
        }
        return new SingleLiveInteractionModuleFragment();
    }

    /**
     * Subclasses can override either method; this one only forwards to createEndFragment, which
     * builds the end screen for the current endedType.
     */
    protected LiveEndBaseFragment createLiveEndFragment() {
        return createEndFragment();
    }

    protected LiveEndBaseFragment createEndFragment() {
        return LiveEndFragment.newInstance(endedType);
    }

    /**
     * Loads the streamer's picture; with no model or user, whatever image is already shown stays.
     */
    protected void resetBackground() {
        if (backgroundView == null) {
            return;
        }
        UserModel user = getUser();
        if (user != null) {
            load(backgroundView, user.getPicture());
        }
    }

    /** Only the trivia screen animates its player; here closing just hides it. */
    protected void playCloseAnimation(boolean isClose) {
        if (playerContainer != null) {
            playerContainer.setVisibility(isClose ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Logs the stream id, the end type, whether playback ever started and the index of the last
     * URL tried.
     */
    protected void reportLiveStreamInfo() {
        if (liveModel != null) {
            LogDog.INSTANCE.info("live stream " + liveModel.getLiveStreamID() + " ended: " + endedType
                    + ", played: " + playbackStarted + ", url index: " + urlIndex);
        }
    }

    /** A stream that did play is no failure for the trivia log. */
    protected boolean isTriviaLogSkipped() {
        return playbackStarted;
    }

    protected DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * Returns 0 before the view exists or before the container has been laid out.
     */
    protected int getPlayerHeight() {
        return playerContainer == null ? 0 : playerContainer.getHeight();
    }

    protected FrameLayout.LayoutParams getPlayerLayoutParams() {
        return new FrameLayout.LayoutParams(-1, -1);
    }

    /**
     * Returns null when there is no model or no URL list, or when the index has run past the list,
     * for example urlIndex 2 with two URLs.
     */
    @Nullable
    private String getPlayUrl() {
        if (liveModel == null) {
            return null;
        }
        List<String> urls = liveModel.getRtmpUrls();
        if (urls == null || urlIndex >= urls.size()) {
            return null;
        }
        return urls.get(urlIndex);
    }

    /**
     * The CDN list runs in step with the URL list. A missing list, a shorter list or a null entry
     * gives 0, the DEFAULT ordinal.
     */
    private int getCdnProvider() {
        List<Integer> cdn = liveModel == null ? null : liveModel.getRtmpCDN();
        if (cdn == null || urlIndex >= cdn.size() || cdn.get(urlIndex) == null) {
            return 0;
        }
        return cdn.get(urlIndex);
    }

    /**
     * Plays the current URL. Group-call streams have no pull stream (the call layout shows them),
     * an ended stream and a stream without URLs play nothing.
     */
    protected void startPlayer() {
        if (ended || liveModel == null || playerContainer == null || isGroupCall()) {
            return;
        }
        String url = getPlayUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        // The overlay hears the provider and the player type before the player starts.
        if (videoListener != null) {
            videoListener.onCdnProviderChanged(getCdnProvider());
            videoListener.onPlayerTypeChanged(PlayerType.NORMAL);
        }
        // what the staff's admin row shows (its CDN line) and copies (AdminComponentView)
        LiveStreamViewModel stream = ViewModelCompat.getViewModel(this, LiveStreamViewModel.class);
        // The provider and URL go to the view model for every URL tried, including the retries
        // after a failure.
        stream.updateCdnUrl(getCdnProvider());
        stream.setPullUrl(url);
        startPlayback(url);
    }

    /**
     * An existing video view is reused, so switching URLs only replaces its play request.
     */
    protected synchronized void startPlayback(String url) {
        if (playerContainer == null || getContext() == null) {
            return;
        }
        if (videoView == null) {
            videoView = new LiveStreamVideoView(getContext());
            videoView.setVisibility(videoEnabled ? View.VISIBLE : View.INVISIBLE);
            playerContainer.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
            // The callback is attached only when the view is created; stopPlayback detaches it
            // before releasing the view.
            videoView.setSPlusViewCallback(playerCallback);
        }
        // The request is muted only when both channels are 0. With 0 and 0.5 it is not muted, and
        // setVolume leaves just the right channel audible.
        boolean muted = leftVolume == 0f && rightVolume == 0f;
        videoView.setVideoRequest(PlayerType.NORMAL.createPlayRequest(url, muted));
        videoView.setVolume(leftVolume, rightVolume);
        videoView.start();
        // playing turns true as soon as start is called, before the player reports onStart, so a
        // stop right away still reports a stop.
        playing = true;
        refreshLayout();
        if (videoListener != null) {
            videoListener.onVideoUrlChanged(url);
        }
        if (streamListener != null) {
            streamListener.onLoadingStarted();
        }
    }

    protected void stopPlayback() {
        if (videoView != null) {
            // The callback is detached first, so the released player's later events do not reach
            // this fragment.
            videoView.setSPlusViewCallback(null);
            videoView.releaseVideoView();
            if (playerContainer != null) {
                playerContainer.removeView(videoView);
            }
            videoView = null;
        }
        // A stop is reported only for playback that was running, so calling this repeatedly
        // reports once.
        if (playing) {
            playing = false;
            if (fragmentListener != null) {
                fragmentListener.onPlaybackStopped();
            }
        }
    }

    /**
     * onDestroyView calls this. The overlay is released but left attached; removing it is the
     * caller's job.
     */
    public void release() {
        stopPlayback();
        if (interactionFragment != null) {
            interactionFragment.release();
        }
    }

    /** Tries the next pull URL; when none is left the stream ends as unstable. */
    private void onPlayerFailed(String message) {
        // Listeners hear every failure, including the ones that are followed by a retry.
        if (videoListener != null) {
            videoListener.onPlayerError(message);
        }
        if (fragmentListener != null) {
            fragmentListener.onPlaybackError();
        }
        List<String> urls = liveModel == null ? null : liveModel.getRtmpUrls();
        // With three URLs, failures at index 0 and then 1 retry with 1 and then 2; a failure at
        // index 2 ends the stream as NETWORK_UNSTABLE.
        if (urls != null && urlIndex + 1 < urls.size()) {
            urlIndex++;
            startPlayer();
        } else {
            showLiveEnd(EndedType.NETWORK_UNSTABLE);
        }
    }

    /** Stops the player and swaps the overlay for the end screen. */
    protected void showLiveEnd(EndedType type) {
        // The first end wins, so a later completion or error changes neither the type nor the
        // time.
        if (ended) {
            return;
        }
        ended = true;
        // A null type falls back to DEFAULT, which then sets the end screen's text.
        endedType = type == null ? EndedType.DEFAULT : type;
        endTimestamp = System.currentTimeMillis();
        stopPlayback();
        reportLiveStreamInfo();
        if (fragmentListener != null) {
            fragmentListener.onStreamEnded();
        }
        if (streamListener != null) {
            streamListener.onStreamEnded(this);
        }
        // Without a view the stream is still marked ended and reported, but no end screen is put
        // up.
        if (isAdded() && interactionContainer != null) {
            if (interactionFragment != null) {
                // The released overlay is not removed separately; replace in the same container
                // takes it out.
                interactionFragment.release();
                interactionFragment = null;
                videoListener = null;
            }
            LiveEndBaseFragment end = createLiveEndFragment();
            // The end screen gets the model before the transaction commits.
            end.bindLiveModel(liveModel);
            getChildFragmentManager().beginTransaction()
                    .replace(interactionContainer.getId(), end)
                    .commitAllowingStateLoss();
        }
    }

    private final SPlusViewCallback playerCallback = new SPlusViewCallback() {
        @Override
        public void onBufferingUpdate(@NonNull SPlusVideoView view, int percent) {
        }

        @Override
        public void onError(@NonNull SPlusVideoView view, @NonNull SPlusVideoViewError error) {
            // A connect failure passes its message text; every other error passes its numeric code
            // as a string.
            onPlayerFailed(error instanceof SPlusVideoViewError.ConnectFailed
                    ? ((SPlusVideoViewError.ConnectFailed) error).getErrorMsg()
                    : String.valueOf(error.getErrorCode()));
        }

        @Override
        public void onStart(@NonNull SPlusVideoView video) {
            // Records that playback happened, which reportLiveStreamInfo and isTriviaLogSkipped
            // read.
            playbackStarted = true;
            if (videoListener != null) {
                // The time passed is the wall clock at start, and the stream's live time is always
                // 0.
                videoListener.onFirstRenderTime(System.currentTimeMillis(), 0L);
            }
            if (fragmentListener != null) {
                fragmentListener.onPlaybackStarted();
            }
            if (streamListener != null) {
                streamListener.onLoadingFinished();
                streamListener.onStreamStarted(LiveStreamFragment.this);
            }
        }

        @Override
        public void onNotPlaying(@NonNull SPlusVideoView video, @NonNull SPlusNotPlayingType type) {
            if (videoListener != null) {
                videoListener.onStreamIdle();
            }
        }

        @Override
        public void onRotationChanged(@NonNull SPlusVideoView video, int rotationDegree) {
        }

        @Override
        public void onVideoSizeChanged(@NonNull SPlusVideoView video, @NonNull SPlusVideoSize size) {
            int width = size.getWidth();
            int height = size.getHeight();
            // Only a size with both sides positive marks the size as known; the listeners still
            // receive zero sizes.
            if (width > 0 && height > 0) {
                videoSizeKnown = true;
            }
            if (videoListener != null) {
                videoListener.onVideoSizeChanged(width, height);
            }
            if (fragmentListener != null) {
                fragmentListener.onVideoSizeChanged(width, height);
            }
            if (streamListener != null) {
                streamListener.onVideoSizeChanged(LiveStreamFragment.this, width, height, 1, 1);
            }
        }

        @Override
        public void onBufferingStart(@NonNull SPlusVideoView video, long time) {
            bufferingStartTime = time;
        }

        @Override
        public void onBufferingEnd(@NonNull SPlusVideoView video, long time) {
            if (videoListener != null) {
                BufferingLog log = new BufferingLog(BufferingLog.BufferingType.UPDATE_BUFFERING_END);
                // Pairs the last buffering start with this end; an end with no start before it
                // pairs with 0.
                log.setBufferingEndTime(bufferingStartTime, time);
                videoListener.onBufferingLog(log);
            }
        }

        @Override
        public void onSeiReceived(@NonNull SPlusVideoView video, @NonNull JSONObject data) {
            if (videoListener != null) {
                // SEI data from the stream reaches the overlay as onStreamCustomInfoUpdate, whose
                // default passes it on to onSeiMessage.
                videoListener.onStreamCustomInfoUpdate(data);
            }
        }

        @Override
        public void onPrepared(@NonNull SPlusVideoView video) {
            if (videoListener != null) {
                videoListener.onPlayerReady();
            }
            if (fragmentListener != null) {
                fragmentListener.onPlayerReady();
            }
        }

        @Override
        public void onCompletion(@NonNull SPlusVideoView video) {
            // The player reaching its end counts as the stream ending normally.
            showLiveEnd(EndedType.DEFAULT);
        }
    };

    // LiveInteractionFragment.LiveInteractionFragmentListener: what the overlay tells the player.

    @Override
    public void onPullUrlsUpdated(@Nullable String context, @NonNull PullUrlsInfo pullUrlsInfo) {
        // A missing or empty URL list is ignored, so the current list keeps playing.
        List<RtmpUrlModel> urls = pullUrlsInfo.getRtmpUrls();
        if (liveModel != null && urls != null && !urls.isEmpty()) {
            liveModel.setRtmpUrls(urls);
            urlIndex = 0;
            // A playing page starts again from the first new URL, reusing its video view; a page
            // that is not playing picks the URLs up at its next start.
            if (playing) {
                startPlayer();
            }
        }
    }

    @Override
    public void onLiveModelUpdated(@NonNull LiveModel liveModel) {
        // Replaces the model only; the overlay, background and player are left as they are.
        this.liveModel = liveModel;
    }

    @Override
    public void onStreamerChanged(@NonNull UserModel userModel) {
        if (liveModel != null) {
            // The new streamer's picture then becomes the background.
            liveModel.setUserInfo(userModel);
        }
        resetBackground();
    }

    /** The overlay's video chat view passes its request count here, which is no stream id: the page keeps its stream. */
    @Override
    public void onStreamIdChanged(int streamId) {
    }

    @Override
    public void onStreamRoomChanged(int roomId) {
        if (liveModel != null) {
            // The room id is stored in the model as text.
            liveModel.setStreamID(String.valueOf(roomId));
        }
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        setLandscape(isLandscape);
    }

    @Override
    public void onPointUpdated(long point) {
        // The player shows no points.
    }

    @Override
    public void onStreamStopped() {
        // Only stops the player. The stream is not marked ended, so a later startPlayer can resume
        // it.
        stopPlayback();
    }

    /**
     * startPlayer resumes at the current URL index unless the stream has ended or is a group call.
     */
    @Override
    public void onVideoChatDisconnected() {
        // The call no longer replaces the pull stream.
        startPlayer();
    }

    /**
     * The interaction fragment's setLiveStreamVolume comes here with the two channel volumes: 0
     * mutes the stream while a voice message plays or records, 1 restores it.
     */
    @Override
    public void onPositionChanged(float left, float right) {
        setVolume(left, right);
    }

    /**
     * INVISIBLE hides the overlay but keeps it laid out while the video is shown alone.
     */
    @Override
    public void onVideoViewOnlyChanged(boolean isVideoViewOnly) {
        if (interactionContainer != null) {
            interactionContainer.setVisibility(isVideoViewOnly ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onVideoChatConnect(int chatRoomId, @NonNull String groupCallId, @NonNull String myUserId,
                                   int myAnchorId, @NonNull String myOpenId,
                                   @NonNull VideoChatStreamContract.VideoChatUserListener listener) {
        // The video chat stream replaces the pull stream while it lasts.
        stopPlayback();
    }

    @Override
    public void onLiveStreamEnded(@Nullable LiveModel liveModel, @NonNull EndedType endType) {
        // Ends reported by the overlay go through the same once-only path as ends from the player.
        showLiveEnd(endType);
    }

    @NonNull
    @Override
    public Bitmap getStreamerBitmap() {
        // With no player, or no frame from it, a 1 by 1 blank bitmap is returned, so the result is
        // never null.
        Bitmap bitmap = videoView == null ? null : videoView.getBitmap();
        return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
