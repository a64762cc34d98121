/*
 * Shows one live stream or VOD at a time in a video player above a row of category tabs. playVideo
 * asks networkStateService for the next program, then builds a fresh player, seeks scheduled VODs
 * to the wall-clock position and updates the widgets; onCompletion, onError, onScheduleUpdate and
 * resumePlayback all lead back to playVideo. A PubNub subscription turns stream-end and
 * info-change messages into schedule requests, and defers them while paused. initViews must run
 * before the other public methods, which do nothing until it sets isInitialized. Tab taps recolor
 * the six tab widgets and report the new tab to the listener.
 */
package com.ixberel.media17.View;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.business.AppPreferences;
import com.ixberel.media17.fragment.live.LiveStreamFragment;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.service.NetworkStateService;
import com.ixberel.media17.utils.ScheduledTicker;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.net.URI;
import java.util.Arrays;

import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Header view of the TV wall page with a video player and category tabs.
 */
public class TVWallHeaderView extends LinearLayout
        implements View.OnClickListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    /**
     * Host callbacks for tab changes and for taps on the playing program; onVodClicked also gets
     * the video view's current playback position.
     */
    public interface TVWallListener {
        void onTabChanged(TVTab nextTab);

        void onLiveClicked(LiveModel live);

        void onVodClicked(VodModel vod, int position);
    }

    /**
     * Each tab carries an API name, which toString returns, and an event name; for example
     * MUSIC.toString() gives "tv:music" and MUSIC.getEventName() gives "music".
     */
    public enum TVTab {
        HOT("tv:hot", "hot"),
        PROGRAM("tv:diy", "17program"),
        SPORT("tv:sport", "sports/game"),
        ENTERTAIN("tv:entertainment", "variety"),
        GOSSIPY("tv:gossip", "gossip"),
        MUSIC("tv:music", "music");

        private TVTab(String apiName, String eventName) {
            this.apiName = apiName;
            this.eventName = eventName;
        }

        private String apiName;
        private String eventName;

        public String getEventName() {
            return eventName;
        }

        @Override
        public String toString() {
            return apiName;
        }

        /**
         * Compares by API name rather than identity: it is true only when tab is non-null, this
         * tab's API name is non-empty and equal to tab.toString(). For example HOT.matchesTab(HOT)
         * is true, and HOT.matchesTab(null) is false.
         */
        public boolean matchesTab(TVTab tab) {
            return tab != null && !TextUtils.isEmpty(apiName) && tab.toString().equals(apiName);
        }
    }

    /**
     * initViews selects this tab, and only its widgets are highlighted there.
     */
    private final static TVTab defaultTab = TVTab.HOT;

    /**
     * After playVideo picks a program, at most one of liveModel and vodModel is non-null; both are
     * cleared when the service returns no program.
     */
    private LiveModel liveModel;
    private VodModel vodModel;
    /**
     * Chooses the player type, the URL source, and which of the live animation and the progress
     * bar updateViews shows.
     */
    private boolean isLive;

    private FrameLayout videoRoot;
    private IjkVideoView videoView;
    /**
     * Set only in onPrepared and cleared by stopPlayer and release, so it is null while a new
     * video is still loading; the volume and progress code checks it for that reason.
     */
    private IMediaPlayer mediaPlayer;
    private View liveAnimationLayout;
    private TextView titleView;
    private ImageView volumeIcon;
    private ProgressBar progressBar;
    private View interludeView;
    /**
     * progressTickTask holds the handle of the scheduled progress job and is null when none runs,
     * which keeps startProgressTicker from scheduling it twice.
     */
    private ScheduledTicker ticker;
    private Runnable progressTickTask;

    private ImageView hotIcon, programIcon, sportIcon, entertainIcon, gossipyIcon, musicIcon;
    private TextView hotText, programText, sportText, entertainText, gossipyText, musicText;

    private TVWallListener listener;
    private NetworkStateService networkStateService;

    /**
     * Read from preferences in the constructor; getVideoUrl strips its whitespace and writes the
     * result back before using it as the replacement host.
     */
    private String wansuIp;
    /**
     * Holds the LiveStreamFragment.CdnProvider ordinal that getVideoUrl records for the current
     * live URL.
     */
    private int cdnProvider;
    private boolean isWansuCdn;
    /**
     * When true, getVideoUrl keeps the live URL's original host even on that CDN.
     */
    private boolean wansuHostRewriteDisabled;

    // PubNub
    private final String channelName = "media17.globalLiveProgram";
    /**
     * Null before subscribePubNub and after unsubscribePubNub; subscribePubNub builds a new client
     * only while it is null.
     */
    private PubNub pubNub;
    /**
     * Set when a refresh message arrives while paused; resumePlayback sends the deferred schedule
     * request and clears it.
     */
    private boolean pendingRefresh;
    private SubscribeCallback subscribeCallback;

    /**
     * Public methods check this flag because they use child views that are only looked up in
     * initViews.
     */
    private boolean isInitialized = false;
    /**
     * Together with isMuted, this decides the player volume: there is sound only when the view is
     * visible and not muted.
     */
    private boolean isUserVisible = true;
    private boolean isResumed = true;
    private boolean isMuted = false;
    private Runnable showInterludeTask = new Runnable() {
        @Override
        public void run() {
            if (interludeView != null) {
                interludeView.setVisibility(VISIBLE);
            }
        }
    };

    private TVTab currentTab = defaultTab;

    /**
     * Inflates the layout but looks up no child views, so initViews must follow before playback,
     * tabs or mute can work.
     */
    public TVWallHeaderView(Context context, ViewGroup parent, TVWallListener listener, NetworkStateService networkStateService) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_tv_wall, this);
        this.listener = listener;
        this.networkStateService = networkStateService;
        this.wansuIp = AppPreferences.getInstance(context).getWansuIp();
    }

    public void initViews() {
        // Set first so that setMute, called near the end of this method, passes its isInitialized
        // guard.
        isInitialized = true;

        ticker = new ScheduledTicker();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Uses the shorter screen side so the height is the same in either orientation; for
        // example, metrics of 1080 by 1920 pass 1080 to getTvWallHeight.
        int windowWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        FrameLayout tvWallViewAnchor = findViewById(R.id.tv_wall);
        tvWallViewAnchor.getLayoutParams().height = Singleton.getInstance().getTvWallHeight(windowWidth);

        videoRoot = findViewById(R.id.video_root);

        liveAnimationLayout = findViewById(R.id.live_animation_layout);
        liveAnimationLayout.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setOnClickListener(this);
        volumeIcon = findViewById(R.id.volume);
        volumeIcon.setOnClickListener(this);
        progressBar = findViewById(R.id.progress);
        interludeView = findViewById(R.id.interlude);
        interludeView.setOnClickListener(this);
        View videoCoverView = findViewById(R.id.video_cover_view);
        videoCoverView.setOnClickListener(this);

        findViewById(R.id.tv_hot).setOnClickListener(this);
        findViewById(R.id.tv_program).setOnClickListener(this);
        findViewById(R.id.tv_sport).setOnClickListener(this);
        findViewById(R.id.tv_entertain).setOnClickListener(this);
        findViewById(R.id.tv_gossipy).setOnClickListener(this);
        findViewById(R.id.tv_music).setOnClickListener(this);

        hotIcon = (ImageView) findViewById(R.id.tv_hot_icon);
        hotText = (TextView) findViewById(R.id.tv_hot_text);
        programIcon = (ImageView) findViewById(R.id.tv_program_icon);
        programText = (TextView) findViewById(R.id.tv_program_text);
        sportIcon = (ImageView) findViewById(R.id.tv_sport_icon);
        sportText = (TextView) findViewById(R.id.tv_sport_text);
        entertainIcon = (ImageView) findViewById(R.id.tv_entertain_icon);
        entertainText = (TextView) findViewById(R.id.tv_entertain_text);
        gossipyIcon = (ImageView) findViewById(R.id.tv_gossipy_icon);
        gossipyText = (TextView) findViewById(R.id.tv_gossipy_text);
        musicIcon = (ImageView) findViewById(R.id.tv_music_icon);
        musicText = (TextView) findViewById(R.id.tv_music_text);

        // Only the HOT widgets are set to the active look here; the other tabs keep whatever look
        // the layout gives them.
        currentTab = defaultTab;
        hotIcon.setImageResource(R.drawable.ic_recommend_active);
        hotText.setTextColor(Color.parseColor("#28232d"));

        // mediaPlayer is still null here, so only the icon changes; onPrepared later applies the
        // mute to the player.
        setMute(true);

        subscribePubNub();
    }

    /**
     * Does nothing while a client exists, so repeated calls do not add listeners or subscriptions.
     */
    private void subscribePubNub() {
        // PubNub
        if (pubNub == null) {
            PNConfiguration pnConfiguration;
            try {
                pnConfiguration = new PNConfiguration(new com.pubnub.api.UserId(AppPreferences.getInstance(getContext()).getPubnubUuid()));
            } catch (com.pubnub.api.PubNubException e) {
                // The PubNub client refuses an empty user id; nothing is subscribed then.
                return;
            }
            pnConfiguration.setSubscribeKey(Constants.PUBNUB_SUBSCRIBE_KEY);
            // The same preference value that built the UserId is set again as the client's uuid.
            pnConfiguration.setUuid(AppPreferences.getInstance(getContext()).getPubnubUuid());
            pnConfiguration.setAuthKey(AppPreferences.getInstance(getContext()).getPubnubAuthKey());
            pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
            pnConfiguration.setSubscribeTimeout(60000);
            pnConfiguration.setOrigin(Constants.PUBNUB_ORIGIN);
            pnConfiguration.setSecure(true);

            // status handles connection events and message turns program updates into schedule
            // requests; presence events are ignored.
            subscribeCallback = new SubscribeCallback() {
                @Override
                public void status(PubNub pubnub, PNStatus status) {
                    if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                        Singleton.log("TVWall", "[17TV PubNub SUBSCRIBE] Connected : " + channelName);
                    } else if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                        // Unexpected disconnects and timeouts both reconnect the same client
                        // instead of rebuilding it.
                        pubnub.reconnect();
                    } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                        pubnub.reconnect();
                        Singleton.log("TVWall", "[17TV PubNub SUBSCRIBE] Timeout : " + channelName + " : Reconnecting... ");
                    } else if (status.getCategory() == PNStatusCategory.PNReconnectedCategory) {
                        Singleton.log("TVWall", "[17TV PubNub SUBSCRIBE] Reconnected : " + channelName);
                    } else {
                        // Any other status releases the client, so the next subscribePubNub call
                        // builds a new client.
                        unsubscribePubNub();
                        Singleton.log("TVWall", "[17TV PubNub SUBSCRIBE] Error : " + channelName + " : status : " + status.getErrorData());
                    }
                }

                @Override
                public void message(PubNub pubnub, PNMessageResult message) {
                    if (message != null && message.getChannel() != null) {
                        // Defaults to the UNKNOWN0 ordinal, so a payload that is not JSON or has
                        // no "type" falls through with no action; obj may still be non-null when
                        // only the "type" lookup failed.
                        int type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();
                        JSONObject obj = null;

                        try {
                            obj = new JSONObject(message.getMessage().toString());
                            type = obj.getInt("type");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Singleton.log("TVWall", "17TV PubNub type=" + type + ", obj=" + obj);

                        // The numeric type is matched against the ordinal positions of PubnubType
                        // constants, so reordering those constants changes which messages cause a
                        // refresh.
                        if (type == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_END.ordinal() ||
                                type == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_INFO_CHANGE.ordinal()) {
                            // Refresh Live/Vod when a live stream ends or its info changes
                            if (networkStateService != null) {
                                // A paused view requests nothing now; the flag makes
                                // resumePlayback send one request later, however many messages
                                // arrived meanwhile.
                                if (isResumed)
                                    networkStateService.requestSchedule();
                                else
                                    pendingRefresh = true;
                            }
                        }
                    }
                }

                @Override
                public void presence(PubNub pubnub, PNPresenceEventResult presence) {

                }
            };

            pubNub = new PubNub(pnConfiguration);
            pubNub.addListener(subscribeCallback);
            // Subscribes to the single channel in channelName.
            pubNub.subscribe().channels(Arrays.asList(channelName)).execute();
        }
    }

    /**
     * Removes the listener, unsubscribes, destroys and drops the client; exceptions are swallowed
     * so callers such as release and the status callback continue.
     */
    private void unsubscribePubNub() {
        try {
            if (pubNub != null) {
                pubNub.removeListener(subscribeCallback);
                pubNub.unsubscribeAll();
                pubNub.destroy();
                pubNub = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * activeRequest is true after a completion or a non-scheduled VOD error, and false for
     * schedule updates and resumes; it is passed to the service together with the current VOD.
     * While paused nothing is requested.
     */
    private void playVideo(boolean activeRequest) {
        Singleton.log("TVWall", "playVideo");
        if (networkStateService != null) {
            if (!isResumed) {
                Singleton.log("TVWall", "playVideo: TVWall is in Pause, stop palying");
                return;
            }
            // The result is a LiveModel, a VodModel, null, or another object; only the first two
            // can start playback.
            Object result = networkStateService.getNextProgram(vodModel, activeRequest);
            if (result == null) {
                liveModel = null;
                vodModel = null;
                Singleton.log("TVWall", "playVideo: There is no program to pay");
                return;
            } else {
                boolean shouldPlay = true;

                if (result instanceof LiveModel) {
                    vodModel = null;
                    LiveModel live = (LiveModel) result;
                    // A live result with the same stream id as the playing one keeps the current
                    // player instead of reconnecting.
                    if (liveModel != null && live.getLiveStreamID() == liveModel.getLiveStreamID()) {
                        shouldPlay = false;
                    }
                    liveModel = live;
                    this.isLive = true;
                    Singleton.log("TVWall", "playVideo: get new live to play, Live: " + liveModel.getUserInfo().getProgramInfo().getScheduleMsg());
                } else if (result instanceof VodModel) {
                    liveModel = null;
                    VodModel vod = (VodModel) result;
                    // A VOD counts as the same program only if it is equal and has the same
                    // scheduled flag, so a VOD moving between scheduled and unscheduled restarts
                    // and gets its seek.
                    if (vodModel != null && vodModel.equals(vod) && vodModel.getIsScheduled() == vod.getIsScheduled()) {
                        shouldPlay = false;
                    }
                    vodModel = vod;
                    this.isLive = false;
                    if (vodModel.getIsScheduled() == 1) {
                        Singleton.log("TVWall", "playVideo: get new Schedule Vod to play, Vod: " + vodModel.getTitle());
                        Singleton.log("TVWall", "playVideo: get new Schedule Vod to play, Vod: " + vodModel.getVodURL());
                    } else {
                        Singleton.log("TVWall", "playVideo: get new Nonschedule Vod to play, Vod: " + vodModel.getTitle());
                        Singleton.log("TVWall", "playVideo: get new Nonschedule Vod to play, Vod: " + vodModel.getVodURL());
                    }
                } else {
                    // For any other result type, liveModel and vodModel stay as they were and
                    // nothing restarts.
                    shouldPlay = false;
                }

                // The current player keeps running; only the interlude is hidden.
                if (!shouldPlay) {
                    setInterludeVisible(false);
                    Singleton.log("TVWall", "playVideo: shoud not play because get the same program");
                    return;
                }
                // The order matters: startPlayer needs liveModel or vodModel set above,
                // seekToLivePosition needs the new videoView, and updateViews shows the interlude
                // until onPrepared hides it.
                startPlayer(isLive);
                seekToLivePosition();
                updateViews();

            }
        }
    }

    /**
     * Always tears down the previous player and adds a new IjkVideoView to videoRoot, so each
     * program starts on a new player instance.
     */
    private void startPlayer(boolean isLive) {
        stopPlayer();
        videoView = new IjkVideoView(getContext());
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoRoot.addView(videoView);
        videoView.setAndroidMediaPlayer(!isLive); // use default player for VOD
        videoView.setDisplayAspectRatio(1);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.clearFocus();
        videoRoot.clearFocus();
        if (isLive) {
            Singleton.log("TVWall", "playVideo: Live:" + getVideoUrl());
            videoView.setVideoPath(getVideoUrl());
            // updateViews, which playVideo runs right after this, shows the interlude again until
            // onPrepared hides it.
            interludeView.setVisibility(GONE);
        } else {
            Singleton.log("TVWall", "playVideo: Vod:" + vodModel.getTitle());
            Singleton.log("TVWall", "playVideo: Vod:" + vodModel.getVodURL());
            videoView.setVideoPath(vodModel.getVodURL());
        }
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.start();
    }

    /**
     * Listeners are cleared before stopping so the old player cannot call back into playVideo or
     * onError; mediaPlayer is cleared so progress and volume code stop using it.
     */
    private void stopPlayer() {
        // Release video resource
        if (videoView != null) {
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.stopPlayback();
            mediaPlayer = null;
        }

        // Detaches the old video view; videoRoot is only set in initViews, so this needs initViews
        // to have run.
        videoRoot.removeAllViews();
    }

    private void setInterludeVisible(boolean visible) {
        if (interludeView != null) {
            interludeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Joins a scheduled VOD at the wall-clock offset; timestamps are seconds and the seek is
     * milliseconds. For example, a start time of 1000 and a current time of 1090 seek to 90000.
     */
    private void seekToLivePosition() {
        if (!isLive && vodModel != null && vodModel.getIsScheduled() == 1) {
            int currentTimestamp = Singleton.getCurrentTimestamp();
            int seekTo = (int) (currentTimestamp - vodModel.getScheduleStartTime()) * 1000;
            videoView.seekTo(seekTo);
        }
    }

    /**
     * The interlude is shown first and stays until onPrepared hides it; live shows the animation
     * and a caption, VOD shows the progress bar and a title.
     */
    private void updateViews() {
        setInterludeVisible(true);
        liveAnimationLayout.setVisibility(isLive ? VISIBLE : GONE);
        progressBar.setVisibility(!isLive ? VISIBLE : GONE);
        titleView.setText(isLive ? liveModel.getCaption() : vodModel.getTitle());
    }

    /**
     * Passive request, so the service is told it was not caused by a completion or a playback
     * error.
     */
    public void onScheduleUpdate() {
        Singleton.log("TVWall", "onScheduleUpdate, notify by TVLogic");
        playVideo(false);
    }

    /**
     * Returns the first RTMP URL of liveModel, rewritten for that CDN when needed, and records
     * cdnProvider and isWansuCdn as side effects. Any exception, such as a null liveModel or empty
     * lists, yields an empty string.
     */
    public String getVideoUrl() {
        String url = "";
        try {
            url = liveModel.getRtmpUrls().get(0);
            int cdnProvider = liveModel.getRtmpCDN().get(0);
            if (cdnProvider == LiveModel.RtmpProvider.WANSU.ordinal()) {
                this.cdnProvider = LiveStreamFragment.CdnProvider.WANSU.ordinal();
                isWansuCdn = true;
                if (!wansuHostRewriteDisabled) {
                    // Replace the host with the configured IP and pass the original host as wsHost
                    try {
                        if (wansuIp != null && !wansuIp.isEmpty()) {
                            // Removes carriage returns, line feeds and other whitespace, and
                            // stores the cleaned value back in the field.
                            wansuIp = wansuIp.replaceAll("\\r|\\n|\\s", "");
                            URI uri = new URI(url);
                            String host = uri.getHost();

                            String newUrl = url.substring(0, url.indexOf(host)) + wansuIp + url.substring(url.indexOf(host) + host.length(), url.length());
                            newUrl += "?wsHost=" + host;
                            url = newUrl;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                isWansuCdn = false;
                // Any other provider ordinal that is not QCLOUD is recorded as QINIU.
                if (cdnProvider == LiveModel.RtmpProvider.QCLOUD.ordinal()) {
                    this.cdnProvider = LiveStreamFragment.CdnProvider.QCLOUD.ordinal();
                } else {
                    this.cdnProvider = LiveStreamFragment.CdnProvider.QINIU.ordinal();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }


    /**
     * Pause video playback.
     */
    public void pausePlayback() {
        // Marks the view paused so playVideo and PubNub refreshes wait, pauses the current player
        // and stops the progress job.
        if (!isInitialized) return;
        isResumed = false;
        if (videoView != null) {
            videoView.pause();
        }
        stopProgressTicker();
    }

    /**
     * Resume/Start video playback.
     */
    public void resumePlayback() {
        // Restarts the current player and re-seeks a scheduled VOD, since wall-clock time passed
        // while paused. It then restarts the progress job, asks for the next program (which only
        // restarts playback if it differs), and finally sends any deferred refresh.
        if (!isInitialized) return;
        isResumed = true;
        if (videoView != null) {
            videoView.start();
            seekToLivePosition();
        }
        startProgressTicker();
        playVideo(false);

        if (pendingRefresh) {
            // Refresh Live/Vod deferred while paused
            networkStateService.requestSchedule();
            pendingRefresh = false;
        }
    }

    /**
     * Ignored before initViews, while paused and during live playback, so live streams keep the
     * interlude state set by playback itself.
     */
    public void setInterludeShown(boolean shown) {
        if (!isInitialized || !isResumed) return;
        // If video is not VOD, it's illegal so that we can't modify the interlude visible.
        if (isLive) return;
        if (interludeView != null) {
            interludeView.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /**
     * Schedules the progress job only when none is scheduled; the returned handle is what
     * stopProgressTicker cancels.
     */
    private void startProgressTicker() {
        if (ticker != null && progressTickTask == null) {
            progressTickTask = ticker.schedule(new Runnable() {
                @Override
                public void run() {
                    // The bar is reset to 0 for live streams, when no VOD is set, or before the
                    // player is prepared.
                    if (isLive || vodModel == null || mediaPlayer == null) {
                        progressBar.setProgress(0);
                        return;
                    }
                    progressBar.setProgress((int) mediaPlayer.getCurrentPosition());
                    // show interlude at the end of VOD
                    if (interludeView != null) {
                        // Shows the interlude once at most 3 ms remain; for example, a duration of
                        // 60000 and a position of 59998 give a distance of 2.
                        long distance = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                        if (distance <= 3L) {
                            interludeView.setVisibility(VISIBLE);
                        }
                    }
                }
            }, 0L, 200L);
        }
    }

    /**
     * Clears the handle after cancelling so the next startProgressTicker can schedule again.
     */
    private void stopProgressTicker() {
        if (ticker != null) {
            ticker.cancel(progressTickTask);
            progressTickTask = null;
        }
    }

    /**
     * Stops PubNub and playback, drops the player references and cancels every ticker job; the
     * video view stays attached to videoRoot.
     */
    public void release() {
        if (!isInitialized) return;
        unsubscribePubNub();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView = null;
        mediaPlayer = null;
        ticker.cancelAll();
    }

    public void setUserVisibleHint(boolean isUserVisible) {
        if (!isInitialized) return;
        // Returns early when the visibility did not change, so the volume is only recomputed on an
        // actual change.
        if (this.isUserVisible == isUserVisible) {
            return;
        }
        this.isUserVisible = isUserVisible;
        if (mediaPlayer != null) {
            if (this.isUserVisible && !isMuted) {
                mediaPlayer.setVolume(1f, 1f);
            } else {
                mediaPlayer.setVolume(0f, 0f);
            }
        }
    }

    public TVTab getCurrentTab() {
        return this.currentTab;
    }

    /**
     * The icon always follows the flag, but the player volume is only set once a player is
     * prepared; before that, onPrepared reapplies the flag.
     */
    public void setMute(boolean isMuted) {
        if (!isInitialized) return;
        this.isMuted = isMuted;
        if (this.isMuted) {
            volumeIcon.setImageResource(R.drawable.ic_volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.ic_volume_on);
        }
        if (mediaPlayer != null) {
            if (isUserVisible && !isMuted) {
                mediaPlayer.setVolume(1f, 1f);
            } else {
                mediaPlayer.setVolume(0f, 0f);
            }
        }
    }

    /**
     * Always requests a new schedule. When the network is down it also shows the interlude and
     * removes the player, while liveModel and vodModel are kept.
     */
    public void refreshPrograms() {
        if (networkStateService != null) {
            networkStateService.requestSchedule();
        }
        if (Story17Application.isNetworkAvailable()) {
            setInterludeVisible(false);
        } else {
            setInterludeVisible(true);
            stopPlayer();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps anywhere on the video area open the current program; live takes precedence, and a
        // VOD is reported only when a video view exists to give its position.
        switch (v.getId()) {
            case R.id.title:
            case R.id.interlude:
            case R.id.video_root:
            case R.id.live_animation_layout:
            case R.id.video_cover_view:
                if (listener != null) {
                    if (liveModel != null) {
                        listener.onLiveClicked(liveModel);
                    } else if (vodModel != null) {
                        if (videoView != null) {
                            listener.onVodClicked(vodModel, videoView.getCurrentPosition());
                        }
                    }
                }
                break;

            case R.id.volume:
                // Toggles the mute state, which also swaps the icon and updates the player volume.
                setMute(!isMuted);
                break;

            // Each tab case does nothing if that tab is already current; otherwise it gives that
            // tab the active icon and dark text, every other tab the normal icon and grey text,
            // then updates currentTab and notifies the listener.
            case R.id.tv_hot:
                if (!TVTab.HOT.matchesTab(currentTab)) {
                    hotIcon.setImageResource(R.drawable.ic_recommend_active);
                    programIcon.setImageResource(R.drawable.ic_show_normal);
                    sportIcon.setImageResource(R.drawable.ic_sportgame_normal);
                    entertainIcon.setImageResource(R.drawable.ic_entertain_normal);
                    gossipyIcon.setImageResource(R.drawable.ic_gossipnews_normal);
                    musicIcon.setImageResource(R.drawable.ic_music_normal);
                    hotText.setTextColor(Color.parseColor("#28232d"));
                    programText.setTextColor(Color.parseColor("#a9a4b0"));
                    sportText.setTextColor(Color.parseColor("#a9a4b0"));
                    entertainText.setTextColor(Color.parseColor("#a9a4b0"));
                    gossipyText.setTextColor(Color.parseColor("#a9a4b0"));
                    musicText.setTextColor(Color.parseColor("#a9a4b0"));

                    currentTab = TVTab.HOT;
                    listener.onTabChanged(currentTab);
                }
                break;
            case R.id.tv_program:
                if (!TVTab.PROGRAM.matchesTab(currentTab)) {
                    hotIcon.setImageResource(R.drawable.ic_recommend_normal);
                    programIcon.setImageResource(R.drawable.ic_show_active);
                    sportIcon.setImageResource(R.drawable.ic_sportgame_normal);
                    entertainIcon.setImageResource(R.drawable.ic_entertain_normal);
                    gossipyIcon.setImageResource(R.drawable.ic_gossipnews_normal);
                    musicIcon.setImageResource(R.drawable.ic_music_normal);
                    hotText.setTextColor(Color.parseColor("#a9a4b0"));
                    programText.setTextColor(Color.parseColor("#28232d"));
                    sportText.setTextColor(Color.parseColor("#a9a4b0"));
                    entertainText.setTextColor(Color.parseColor("#a9a4b0"));
                    gossipyText.setTextColor(Color.parseColor("#a9a4b0"));
                    musicText.setTextColor(Color.parseColor("#a9a4b0"));

                    currentTab = TVTab.PROGRAM;
                    listener.onTabChanged(currentTab);
                }
                break;
            case R.id.tv_sport:
                if (!TVTab.SPORT.matchesTab(currentTab)) {
                    hotIcon.setImageResource(R.drawable.ic_recommend_normal);
                    programIcon.setImageResource(R.drawable.ic_show_normal);
                    sportIcon.setImageResource(R.drawable.ic_sportgame_active);
                    entertainIcon.setImageResource(R.drawable.ic_entertain_normal);
                    gossipyIcon.setImageResource(R.drawable.ic_gossipnews_normal);
                    musicIcon.setImageResource(R.drawable.ic_music_normal);
                    hotText.setTextColor(Color.parseColor("#a9a4b0"));
                    programText.setTextColor(Color.parseColor("#a9a4b0"));
                    sportText.setTextColor(Color.parseColor("#28232d"));
                    entertainText.setTextColor(Color.parseColor("#a9a4b0"));
                    gossipyText.setTextColor(Color.parseColor("#a9a4b0"));
                    musicText.setTextColor(Color.parseColor("#a9a4b0"));

                    currentTab = TVTab.SPORT;
                    listener.onTabChanged(currentTab);
                }
                break;

            case R.id.tv_entertain:
                if (!TVTab.ENTERTAIN.matchesTab(currentTab)) {
                    hotIcon.setImageResource(R.drawable.ic_recommend_normal);
                    programIcon.setImageResource(R.drawable.ic_show_normal);
                    sportIcon.setImageResource(R.drawable.ic_sportgame_normal);
                    entertainIcon.setImageResource(R.drawable.ic_entertain_active);
                    gossipyIcon.setImageResource(R.drawable.ic_gossipnews_normal);
                    musicIcon.setImageResource(R.drawable.ic_music_normal);
                    hotText.setTextColor(Color.parseColor("#a9a4b0"));
                    programText.setTextColor(Color.parseColor("#a9a4b0"));
                    sportText.setTextColor(Color.parseColor("#a9a4b0"));
                    entertainText.setTextColor(Color.parseColor("#28232d"));
                    gossipyText.setTextColor(Color.parseColor("#a9a4b0"));
                    musicText.setTextColor(Color.parseColor("#a9a4b0"));

                    currentTab = TVTab.ENTERTAIN;
                    listener.onTabChanged(currentTab);
                }
                break;
            case R.id.tv_gossipy:
                if (!TVTab.GOSSIPY.matchesTab(currentTab)) {
                    hotIcon.setImageResource(R.drawable.ic_recommend_normal);
                    programIcon.setImageResource(R.drawable.ic_show_normal);
                    sportIcon.setImageResource(R.drawable.ic_sportgame_normal);
                    entertainIcon.setImageResource(R.drawable.ic_entertain_normal);
                    gossipyIcon.setImageResource(R.drawable.ic_gossipnews_active);
                    musicIcon.setImageResource(R.drawable.ic_music_normal);
                    hotText.setTextColor(Color.parseColor("#a9a4b0"));
                    programText.setTextColor(Color.parseColor("#a9a4b0"));
                    sportText.setTextColor(Color.parseColor("#a9a4b0"));
                    entertainText.setTextColor(Color.parseColor("#a9a4b0"));
                    gossipyText.setTextColor(Color.parseColor("#28232d"));
                    musicText.setTextColor(Color.parseColor("#a9a4b0"));

                    currentTab = TVTab.GOSSIPY;
                    listener.onTabChanged(currentTab);
                }
                break;

            case R.id.tv_music:
                if (!TVTab.MUSIC.matchesTab(currentTab)) {
                    hotIcon.setImageResource(R.drawable.ic_recommend_normal);
                    programIcon.setImageResource(R.drawable.ic_show_normal);
                    sportIcon.setImageResource(R.drawable.ic_sportgame_normal);
                    entertainIcon.setImageResource(R.drawable.ic_entertain_normal);
                    gossipyIcon.setImageResource(R.drawable.ic_gossipnews_normal);
                    musicIcon.setImageResource(R.drawable.ic_music_active);
                    hotText.setTextColor(Color.parseColor("#a9a4b0"));
                    programText.setTextColor(Color.parseColor("#a9a4b0"));
                    sportText.setTextColor(Color.parseColor("#a9a4b0"));
                    entertainText.setTextColor(Color.parseColor("#a9a4b0"));
                    gossipyText.setTextColor(Color.parseColor("#a9a4b0"));
                    musicText.setTextColor(Color.parseColor("#28232d"));

                    currentTab = TVTab.MUSIC;
                    listener.onTabChanged(currentTab);
                }
                break;
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Online live errors only request a new schedule. A scheduled VOD also stops the player,
        // and an unscheduled VOD asks for the next program. Offline, the view clears the VOD,
        // shows the interlude and stops. Returning true marks the error as handled.
        Log.e("TVWall", "******onError: request Schedule: " + what);
        if (Story17Application.isNetworkAvailable()) {
            if (isLive) {
                Log.e("TVWall", "******onError: paly live error");
                networkStateService.requestSchedule();
            } else {
                if(vodModel != null && vodModel.getIsScheduled() == 1) {
                    networkStateService.requestSchedule();
                    stopPlayer();
                    // Clearing vodModel makes the next playVideo treat any returned VOD as new,
                    // even the same one.
                    vodModel = null;
                }else {
                    playVideo(true);
                }
            }
        } else {
            vodModel = null;
            setInterludeVisible(true);
            stopPlayer();
        }
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Singleton.log("TVWall", "current vod complete, ask to play next one");
        // Active request, so the service knows the current VOD finished playing.
        playVideo(true);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        setInterludeVisible(false);
        mediaPlayer = iMediaPlayer;
        progressBar.setMax((int) mediaPlayer.getDuration());
        setMute(this.isMuted);
    }
}
