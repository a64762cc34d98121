/*
 * Drives the streamer's camera capture, effects and stream push through a MediaClient, and hands
 * the outgoing audio and video to a one-on-one or group video chat presenter while a chat runs.
 * Setup runs in onActivityCreated: views are bound, init builds the MediaConfig and client, and
 * observers then wait for a shared EGL context before prepareMediaClient wires the client's
 * listeners and starts preview. Hardware filters live in an EffectFiltersController whose change
 * callback rebuilds the client's filter chain, while a separate list replaces that chain during
 * the text overlay countdown. Flags such as prepared, streaming, stopped, videoChatActive and
 * groupStreamActive decide which path each public call takes. Results reach the UI through the
 * registered ClientListener objects, often posted to the main-thread handler, and release, called
 * from onDestroy, tears down presenters, client, timers, receiver and listener lists.
 */
package com.ixberel.media17.modules.livebroadcast.fragment;

import android.animation.LayoutTransition;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.iwgang.countdownview.CountdownView;

import com.fenvolor.core.ui.view.SimpleToastKtKt;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.databinding.FragmentLivebroadcast17Binding;
import com.ixberel.media17.extensions.FragmentExt;
import com.ixberel.media17.model.HeadsetPlugInfo;
import com.ixberel.media17.modules.groupcall.model.GroupCallMember;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel;
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastMediaClient;
import com.ixberel.media17.modules.livebroadcast.interfaces.PreviewRenderListener;
import com.ixberel.media17.modules.livebroadcast.model.EffectFiltersController;
import com.ixberel.media17.modules.livebroadcast.model.PushStreamDisconnectModel;
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel;
import com.ixberel.media17.modules.livebroadcast.model.VisualEffectStatusType;
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract;
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent;
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager;
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.BaseRestoreAble;
import com.ixberel.media17.modules.livebroadcast.utils.GpuPoorPerformanceUtils;
import com.ixberel.media17.modules.livebroadcast.utils.SELLogger;
import com.ixberel.media17.modules.livebroadcast.viewmodel.GiftViewModel;
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastReconnectViewModel;
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel;
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel;
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel;
import com.ixberel.media17.modules.streamlog.streamer.StreamerPushInfoDataStore;
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogViewModel;
import com.ixberel.media17.modules.unity.UnityBlendFilter;
import com.ixberel.media17.modules.unity.model.UnityGameStatus;
import com.ixberel.media17.modules.unity.viewmodel.UnityViewModel;
import com.ixberel.media17.modules.videochatstream.GroupStreamStreamerPresenterImpl;
import com.ixberel.media17.modules.videochatstream.VideoChatStreamStreamerPresenterImpl;
import com.ixberel.media17.modules.videochatstream.customview.VideoChatPKLayout;
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract;
import com.ixberel.media17.modules.videochatstream.model.VideoChatAudioVolumeInfo;
import com.ixberel.media17.modules.visualeffect.VisualEffectManager;
import com.ixberel.media17.modules.visualeffect.model.BgModel;
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeMakeupModel;
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine;
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel;
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus;
import com.ixberel.media17.receiver.Media17BroadcastReceiver;
import com.ixberel.media17.util.BitmapUtil;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.ColorTransformUtils;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Magic17FilterType;
import com.ixberel.media17.utils.ScreenUtils;
import com.garvaren.libstreaming.client.MediaClient;
import com.garvaren.libstreaming.core.listener.AudioCaptureListener;
import com.garvaren.libstreaming.core.listener.PreviewListener;
import com.garvaren.libstreaming.core.listener.ScreenShotListener;
import com.garvaren.libstreaming.core.listener.StreamStatusListener;
import com.garvaren.libstreaming.core.listener.StreamingStateChangedListener;
import com.garvaren.libstreaming.core.listener.VideoCaptureListener;
import com.garvaren.libstreaming.core.listener.VideoChangeListener;
import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.ImageHardFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.SnowFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.TextHardFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.TransformFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.ViewHardFilter;
import com.garvaren.libstreaming.filter.magicfilter.utils.FilterFactory;
import com.garvaren.libstreaming.filter.magicfilter.utils.FilterType;
import com.garvaren.libstreaming.game.core.interfaces.GameConfig;
import com.garvaren.libstreaming.game.core.interfaces.GameListener;
import com.garvaren.libstreaming.model.MediaConfig;
import com.garvaren.libstreaming.model.Size;
import com.garvaren.libstreaming.model.StreamStatus;
import com.garvaren.libstreaming.model.StreamingState;
import com.garvaren.libstreaming.music.AudioMixController;
import com.garvaren.libstreaming.ui.AspectTextureView;
import com.garvaren.libstreaming.ui.BaseFilterView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.random.Random;

import org.koin.android.compat.SharedViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class LiveBroadcast17ClientFragment extends BaseFragment implements LiveBroadcastMediaClient {
    @Override
    public void sendPokeMessage(int uid, String msg) {
    }
    private static final String TAG = LiveBroadcast17ClientFragment.class.getSimpleName();

    private static void logStatus(String tag, String method, String msg) {
    }

    private static void logMessage(String tag, String msg) {
    }

    /**
     * Built once in init and handed to the client in prepareMediaClient; resumeStreaming and
     * updateVLiverEffect later change only its front remote mirror flag.
     */
    protected MediaConfig mediaConfig;
    /**
     * Null before init, after a camera info failure in init, after a failed prepare and after
     * release; callers check it and then do nothing or return false.
     */
    protected MediaClient mediaClient;
    /**
     * Holds a stream profile that arrived while the client was not prepared or a camera restart
     * was under way, until applyPendingProfile applies it.
     */
    @Nullable
    private StreamProfileModel pendingProfile;
    /**
     * Kilobits per second; it is multiplied by 1024 before reaching the client, so the default 800
     * is sent as 819200.
     */
    private int bitRateKbps = 800;
    /**
     * Encode width and height start at 352 by 624 and are replaced by each applied stream profile;
     * the stats text and the stream log report them.
     */
    private int encodeWidth = 352;
    private int encodeHeight = 624;
    /**
     * Output frame size in portrait pixels; the corner rects, the icon mirror math and the bitmap
     * filter rect are all expressed against these 720 by 1280 values.
     */
    private final int outputWidth = 720;
    private final int outputHeight = 1280;
    private Handler mainHandler;
    /**
     * Chosen at random once in initOverlayRects; selects which of the four corner rects holds the
     * icon overlay for the whole session.
     */
    private int rectIndex = 0;
    /**
     * Screen width in pixels read in init; layoutForPk halves it to size the local preview beside
     * the PK layout.
     */
    private int screenWidth;
    protected String rtmpUrl = "";
    /**
     * Target address used by the group presenter; sendMessageToViewers may replace it while a role
     * switch is pending.
     */
    private String groupRtmpUrl;
    /**
     * True only while the direct push begun in startStreaming runs; stopStreaming and
     * handleDisconnect act only when it is set.
     */
    private boolean streaming;
    private boolean videoChatActive;
    private boolean groupStreamActive;
    /**
     * Stays 0 when no chat runs; setMuted sends 1 and 2 to the one-on-one presenter and 3 to the
     * group presenter, and release2 resets it to 0.
     */
    private int streamType;
    /**
     * Set when the group presenter's switchRole reports a pending switch; the next group
     * onRtmpPublishStopped republishes to groupRtmpUrl and clears it.
     */
    private boolean groupPending;
    /**
     * Seconds scheduleVideoChatStop waits, once only the streamer remains, before marking the
     * one-on-one chat idle.
     */
    private int reconnectDelaySeconds;
    /**
     * Set by release2 while a one-on-one chat is active, so that the next onRtmpPublishStopped
     * releases the presenter instead of only marking it inactive.
     */
    private boolean pendingRestart;
    /**
     * Set by two camera error codes in onError; onResume then restarts the camera once and applies
     * any deferred profile.
     */
    private boolean cameraRestartPending;
    /**
     * True when the user's text countdown setting is non-zero; setPosterUrl starts the text
     * overlay only when it is set.
     */
    private boolean effectsEnabled;
    private FrameLayout layoutContainer;
    protected AspectTextureView localTextureView;
    protected AspectTextureView gameTextureView;
    private TextView statsView;
    private TextView hintView;
    private View overlayView;
    private CountdownView countdownView;
    /**
     * Default countdown length, replaced in init by the user setting; 300 seconds gives a 300000
     * ms countdown in setPosterUrl.
     */
    private int countdownSeconds = 300;
    /**
     * True once client.prepare succeeds; setStreamProfile applies profiles directly only then, and
     * addClientListener uses it to report a failed setup.
     */
    private boolean prepared;
    /**
     * Set by pauseStreaming and cleared nowhere in this class; while set, the audio restart
     * callbacks and the direct push restart in releaseEncoder are skipped.
     */
    private boolean stopped;
    /**
     * Captured when the game TextureView's surface appears, so startGameMode can hand surface and
     * size to the client later.
     */
    private SurfaceTexture gameSurfaceTexture;
    private int gameWidth;
    private int gameHeight;
    /**
     * Whether defaultCamera is the front camera; set in init and after each camera swap in close,
     * and it chooses rotation and mirror handling.
     */
    protected boolean frontCamera;
    /**
     * Runs while the camera is disabled, feeding a still bitmap as preview frames;
     * cancelFrameTimer stops and clears it.
     */
    private Timer frameTimer;
    private Bitmap overlayBitmap = null;
    /**
     * Four candidate rects for the icon overlay, one near each corner of the 720 by 1280 output.
     */
    private Rect[] previewRects;
    /**
     * Extra preview surfaces that receive video size changes; startPreviewRender adds them and
     * startMirroredPreview removes them.
     */
    private List<PreviewRenderListener> previewListeners = new ArrayList<>();

    private boolean muted;
    /**
     * Video frame rate from the latest stats report, null before the first one; pushInfoStore
     * reports it as the frame rate.
     */
    private Integer lastFps;
    private boolean showStats;
    /**
     * True between scheduleCameraRestart and a successful restart; while set, setStreamProfile
     * defers every new profile.
     */
    private boolean cameraRestarting = false;
    /**
     * Marks that setup reached an outcome, either prepareMediaClient ran or init dropped the
     * client, so a listener added later can be told about a failure.
     */
    private boolean initialized;

    protected int pushMode = 17;

    private final Lazy<UnityViewModel> unityViewModel = SharedViewModelCompat.sharedViewModel(this, UnityViewModel.class);

    /**
     * Installed as the client's encoder filter when the game status becomes Started and removed
     * when it becomes Ended.
     */
    private final UnityBlendFilter unityBlendFilter = new UnityBlendFilter();
    private final Lazy<StreamerEffectViewModel> effectViewModel = SharedViewModelCompat.sharedViewModel(this, StreamerEffectViewModel.class);
    private final Lazy<StreamerStreamLogViewModel> streamLogViewModel = SharedViewModelCompat.sharedViewModel(this, StreamerStreamLogViewModel.class);
    private final Lazy<GiftViewModel> giftViewModel = SharedViewModelCompat.sharedViewModel(this, GiftViewModel.class);
    private final Lazy<LiveBroadcastVLiverSettingViewModel> vliverSettingViewModel = SharedViewModelCompat.sharedViewModel(this, LiveBroadcastVLiverSettingViewModel.class);
    private final Lazy<LiveBroadcastViewModel> liveBroadcastViewModel = SharedViewModelCompat.sharedViewModel(this, LiveBroadcastViewModel.class);

    private boolean cameraEnabled = true;
    private boolean audioEnabled = true;

    /**
     * Both modes go into the config in init; encodeMode 1 is reported as 3 in stream stats and any
     * other value as 4.
     */
    protected int filterMode = 1;
    protected int encodeMode = 1;

    /**
     * Camera index used for config, effects and the icon mirror rule; close replaces it with the
     * client's current index, and a rejoin restore may set it to 2.
     */
    protected int defaultCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Front camera mirror choice, read from device settings in init and written back by
     * setFrontMirror.
     */
    protected boolean frontMirror = false;
    /**
     * Listener lists fan out client callbacks; only the audio list is guarded, by synchronizing on
     * the list itself in add, remove and dispatch.
     */
    private ArrayList<LiveBroadcastMediaClient.ClientListener> clientListeners = new ArrayList<>();
    private ArrayList<AudioCaptureListener> audioCaptureListeners = new ArrayList<>();
    private ArrayList<VideoCaptureListener> videoCaptureListeners = new ArrayList<>();

    private final Lazy<VisualEffectManager> visualEffectManager = KoinJavaComponent.inject(VisualEffectManager.class);
    private final Lazy<Context> contextProvider = KoinJavaComponent.inject(Context.class);

    @Nullable
    private VideoChatStreamContract.GroupStreamStreamerPresenter groupPresenter;
    private VideoChatStreamContract.VideoChatUserListener videoChatUserListener;
    /**
     * Posted by scheduleVideoChatStop after the reconnect delay and removed again when a remote
     * user appears and by release2.
     */
    private Runnable stopVideoChatRunnable = () -> onVideoChatIdle();
    /**
     * The streamer's own id from startVideoChatRoom; onRemoteVideoReady skips this id when adding
     * views to the PK layout.
     */
    private int localUserId = 0;
    /**
     * Counts tries in the current camera restart run; scheduleCameraRestart resets it to 0.
     */
    private int restartAttempts = 0;

    private final Lazy<LiveBroadcastReconnectViewModel> reconnectViewModel = SharedViewModelCompat.sharedViewModel(this, LiveBroadcastReconnectViewModel.class);
    private final Lazy<NetworkStatusViewModel> networkStatusViewModel = SharedViewModelCompat.sharedViewModel(this, NetworkStatusViewModel.class);

    /**
     * Retries the camera every 500 ms. Started 500 ms after scheduleCameraRestart, it makes tries
     * at 500, 1000, 1500, 2000 and 2500 ms; the run at 3000 ms finds five tries used and gives up.
     */
    private final Runnable cameraRestartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaClient == null) {
                return;
            }
            if (restartAttempts < 5) {
                restartAttempts++;
                // On success the effects manager is told the camera index, a toast confirms
                // recovery, and the profile deferred during the restart is applied.
                if (mediaClient.restartCamera()) {
                    visualEffectManager.getValue().setCameraIndex(defaultCamera);
                    showStringToast(R.string.toast_recover_camera_success, false);
                    cameraRestarting = false;
                    applyPendingProfile();
                } else {
                    // Re-posts itself, so a failed try leads to the next try 500 ms later.
                    mainHandler.postDelayed(this, 500);
                }
            } else {
                // After five failed tries beautify effects are turned off and the view model is
                // told the camera is unavailable; no further retry is posted.
                visualEffectManager.getValue().setAllBeautify(false);
                liveBroadcastViewModel.getValue().onCameraUnavailable();
            }
        }
    };
    /**
     * Fans each raw and encoded audio buffer from the client out to every registered audio
     * listener.
     */
    private AudioCaptureListener audioCaptureDispatcher = new AudioCaptureListener() {
        @Override
        public void onDataGet(@NonNull byte[] mpegAudio, int bufferSize) {
            // Emptiness is checked before taking the lock, then the list is walked under the same
            // lock add and remove use; each listener's exception is logged so the remaining
            // listeners still get the buffer.
            if (!ArrayUtils.isCollectionEmpty(audioCaptureListeners)) {
                synchronized (audioCaptureListeners) {
                    for (AudioCaptureListener listener : audioCaptureListeners) {
                        try {
                            listener.onDataGet(mpegAudio, bufferSize);
                        } catch (Exception e) {
                            LogDog.instance.logThrowable(e);
                        }
                    }
                }
            }
        }

        @Override
        public void onEncodedDataGet(@NonNull ByteBuffer bb, @NonNull MediaCodec.BufferInfo bi) {
            // Same fan-out for encoded buffers; the buffer and its info object are passed through
            // without copying here.
            if (!ArrayUtils.isCollectionEmpty(audioCaptureListeners)) {
                synchronized (audioCaptureListeners) {
                    for (AudioCaptureListener listener : audioCaptureListeners) {
                        try {
                            listener.onEncodedDataGet(bb, bi);
                        } catch (Exception e) {
                            LogDog.instance.logThrowable(e);
                        }
                    }
                }
            }
        }
    };

    /**
     * Installed as the client's video capture listener; each texture frame goes to
     * dispatchVideoFrame.
     */
    private VideoCaptureListener videoCaptureDispatcher = (texId, texWidth, texHeight, eglContext, texMatrix, timeStamp, timeNs) ->
            dispatchVideoFrame(texId, texWidth, texHeight, eglContext, texMatrix, timeStamp, timeNs);

    /**
     * Registered by addCaptureListeners while a chat takes over the push; raw audio goes to the
     * one-on-one presenter when that chat is active, otherwise to the group presenter, and encoded
     * audio is ignored.
     */
    private AudioCaptureListener videoChatAudioListener = new AudioCaptureListener() {
        @Override
        public void onDataGet(byte[] mpegAudio, int bufferSize) {
            if (videoChatActive && videoChatPresenter != null) {
                videoChatPresenter.pushAudioData(mpegAudio);
            } else if (groupStreamActive && groupPresenter != null) {
                groupPresenter.pushAudioData(mpegAudio);
            }
        }

        @Override
        public void onEncodedDataGet(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        }
    };
    /**
     * Routes each captured texture frame with the same priority: the one-on-one presenter first,
     * then the group presenter, and no presenter when neither chat is active.
     */
    private VideoCaptureListener videoChatVideoListener = new VideoCaptureListener() {
        @Override
        public void onTextureFrameCaptured(int texId, int texWidth, int texHeight, EGLContext eglContext, float[] texMatrix, int timeStamp, long timeNs) {
            if (videoChatActive && videoChatPresenter != null) {
                videoChatPresenter.pushTextureFrame(texId, texWidth, texHeight, eglContext, texMatrix, timeStamp, timeNs);
            } else if (groupStreamActive && groupPresenter != null) {
                groupPresenter.pushTextureFrame(texId, texWidth, texHeight, eglContext, texMatrix, timeStamp, timeNs);
            }
        }
    };
    /**
     * Supplies the stream log with live push figures; both getters return null while no client
     * exists.
     */
    private final StreamerPushInfoDataStore pushInfoStore = new StreamerPushInfoDataStore() {
        @Override
        @Nullable
        public Integer getFrameRate() {
            MediaClient client = mediaClient;
            if (client == null) {
                return null;
            }
            return lastFps;
        }

        @Override
        @Nullable
        public Integer getBitrate() {
            MediaClient client = mediaClient;
            if (client == null) {
                return null;
            }
            // The sum of the client's video and audio speeds is multiplied by eight, so 100000
            // plus 16000 reports 928000.
            return (client.getVideoSpeed() + client.getAudioSpeed()) * 8;
        }
    };
    /**
     * Full-frame image filter shown while the camera is disabled; created in applyWatermark and
     * removed in isEncoderRunning.
     */
    private ImageHardFilter bitmapFilter;
    private StreamProfileModel streamProfile;
    @Nullable
    private VideoChatStreamContract.VideoChatStreamStreamerPresenter videoChatPresenter;
    /**
     * Reacts to push errors and state changes from the client and forwards both to the client
     * listeners.
     */
    protected StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
        @Override
        public void onError(int errorCode) {
            logStatus(TAG, "mStreamingStateChangedListener", "errorCode: " + errorCode);
            switch (errorCode) {
                // This code logs a streaming failure event and tells the live broadcast view model
                // that streaming failed.
                case -300005:
                    LogEventUtil.logStreamingFailure();
                    liveBroadcastViewModel.getValue().onStreamingFailed();
                    break;
                // This code only restarts the client's audio side.
                case -300004:
                    if (mediaClient != null) {
                        mediaClient.restartAudioClient();
                    }
                    break;
                // These two codes show a toast and report the media client as failed to all
                // listeners.
                case -300002:
                case -300001:
                    showToastResource(2131888894, false);
                    notifyListenersFailed();
                    break;
                // These two codes defer the camera restart to onResume rather than retrying now.
                case -100012:
                case -100011:
                    cameraRestartPending = true;
                    break;
                // This code starts the timed camera restart run immediately.
                case -100010:
                    scheduleCameraRestart();
                    break;
                // Pauses stream logs and reports the disconnect with the error code to the
                // reconnect view model.
                case 9:
                    streamLogViewModel.getValue().pauseLogs();
                    reconnectViewModel.getValue().onDisconnected(errorCode);
                    break;
                default:
                    break;
            }
            // Every error code, whether handled above or not, is forwarded to each listener after
            // the switch.
            if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                    cb.onStreamingError(errorCode);
                }
            }
        }

        @Override
        public void onStateChanged(StreamingState state) {
            logStatus(TAG, "mStreamingStateChangedListener", "streamingState: " + state);
            // Listeners receive the raw state before the specific handling below, so on CONNECTED
            // they get the state change first and onConnected second.
            if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                    cb.onStreamingStateChanged(state);
                }
            }
            switch (state) {
                case CONNECTED:
                    if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                        for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                            cb.onConnected();
                        }
                    }
                    // Reconnection resumes log collection and tells the reconnect view model the
                    // push is back.
                    streamLogViewModel.getValue().resumeLogs();
                    reconnectViewModel.getValue().onConnected();
                    break;
                case SHUTDOWN:
                    logMessage(TAG, "onStateChanged state:shutdown");
                    break;
                case IOERROR:
                    logMessage(TAG, "onStateChanged state:io error");
                    streamLogViewModel.getValue().pauseLogs();
                    // An I/O error is reported to the reconnect view model with the state's
                    // ordinal in place of an error code.
                    reconnectViewModel.getValue().onDisconnected(state.ordinal());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds remote chat videos in the PK mode (stream type 2); layoutForPk shows it beside a
     * shrunken local preview.
     */
    VideoChatPKLayout pkLayout = null;
    private ViewHardFilter viewFilter;
    private ViewHardFilter secondViewFilter;
    private ImageHardFilter iconFilter;
    /**
     * Owns the regular hardware filter list; its change callback, set in init, rebuilds the
     * client's filter chain through onFilterListChanged.
     */
    private final EffectFiltersController effectFilters = new EffectFiltersController();
    private AudioMixController audioMixController;
    /**
     * Filter list used only while the text overlay is active; it replaces the regular list in the
     * client until switchCameraFacing clears it.
     */
    private List<BaseHardVideoFilter> hardFilters = new ArrayList<>();
    /**
     * Filter type chosen by applyFilter and passed to each later rebuild of the filter chain.
     */
    private FilterType filterType = FilterType.NONE;
    /**
     * Reused face detection buffer, reallocated only when the preview frame length changes.
     */
    private byte[] mirrorBuffer;
    private boolean textOverlayActive;
    /**
     * Registered for headset plug broadcasts in init and unregistered in release.
     */
    private Media17BroadcastReceiver broadcastReceiver = new Media17BroadcastReceiver();

    /**
     * Camera preview frames go to face detection through pushPreviewFrame.
     */
    private PreviewListener previewListener = new PreviewListener() {
        @Override
        public void onPreviewCallback(byte[] frame, int width, int height, int format) {
            pushPreviewFrame(frame, width, height);
        }
    };
    private VideoChangeListener videoChangeListener = new VideoChangeListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // The aspect ratio is width divided by height, so 720 by 1280 gives 0.5625; each extra
            // preview listener then gets the new size.
            localTextureView.setAspectRatio(2, (double) width / height);
            for (PreviewRenderListener cb : previewListeners) {
                cb.onVideoSizeChanged(width, height);
            }
        }
    };
    /**
     * Client stream status updates are turned into stats reports by onStreamStatus.
     */
    private StreamStatusListener streamStatusListener = status -> onStreamStatus(status);
    private TextureView.SurfaceTextureListener localSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (mediaClient != null) {
                mediaClient.startPreview(surfaceTexture, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            if (mediaClient != null) {
                mediaClient.updatePreview(surfaceTexture, i, i1);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mediaClient != null) {
                mediaClient.stopPreview(surfaceTexture, true);
            }
            // Returning false tells the TextureView not to release the SurfaceTexture itself once
            // the client has stopped preview.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };
    private TextureView.SurfaceTextureListener gameSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Surface and size are only stored; startGameMode uses them later, and the view's
            // aspect is matched to the surface.
            gameSurfaceTexture = surfaceTexture;
            gameWidth = width;
            gameHeight = height;
            gameTextureView.setAspectRatio(2, (double) width / height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Losing the game surface stops any running game in the client.
            if (mediaClient != null) {
                mediaClient.stopGame();
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Attaches the chat audio and video routers so captured media starts flowing to the active
     * presenter.
     */
    private void addCaptureListeners() {
        addAudioListener(videoChatAudioListener);
        addVideoCaptureListener(videoChatVideoListener);
    }

    /**
     * Moves the push from the client to the active chat presenter: routers are attached, the
     * presenter publishes to its address and is marked streaming, client audio recording stops,
     * and one second later the client's own push stops.
     */
    private void stopVideoChatStreaming() {
        addCaptureListeners();
        if (videoChatActive) {
            VideoChatStreamContract.VideoChatStreamBasePresenter presenter = videoChatPresenter;
            if (presenter != null) {
                presenter.sendMessage(rtmpUrl);
                videoChatPresenter.setStreamingActive(true);
            }
        } else if (groupStreamActive) {
            VideoChatStreamContract.VideoChatStreamBasePresenter presenter2 = groupPresenter;
            if (presenter2 != null) {
                presenter2.sendMessage(groupRtmpUrl);
                groupPresenter.setStreamingActive(true);
            }
        }
        MediaClient client = mediaClient;
        if (client != null) {
            client.stopAudioRecord();
        }
        // The delayed step also stops stream log recording and resets the reconnect view model,
        // but only when a client still exists at that time.
        if (mainHandler != null) {
            mainHandler.postDelayed(() -> onStreamingStopped(), 1000);
        }
    }

    /**
     * Observers are tied to the view lifecycle, so this must run after the view exists, as
     * onActivityCreated ensures.
     */
    private void observeViewModels() {
        // A non-null shared EGL context triggers prepareMediaClient, which needs the mediaConfig
        // that init has already built.
        unityViewModel.getValue().getEglContext().observe(getViewLifecycleOwner(), this::onSharedContextReady);
        unityViewModel.getValue().getStatus().observe(getViewLifecycleOwner(), this::onUnityGameStatus);
        effectViewModel.getValue().getGreenScreenLive().observe(getViewLifecycleOwner(), this::applyGreenScreen);
        effectViewModel.getValue().getSenseTimeMakeup().observe(getViewLifecycleOwner(), this::applySenseTimeMakeup);
        effectViewModel.getValue().getMakeupReset().observe(getViewLifecycleOwner(), this::onVisualEffectReset);
        // Each selected motion from the VLiver settings is forced onto the VLiver effect through
        // setRoomName.
        vliverSettingViewModel.getValue().getSelectedMotionEvent().observe(getViewLifecycleOwner(), this::setRoomName);
        reconnectViewModel.getValue().getDisconnectEventsLive().observe(getViewLifecycleOwner(), this::onPushStreamDisconnect);
    }

    /**
     * Needs getView to be non-null; onActivityCreated calls it before init, which uses every view
     * found here.
     */
    private void bindViews() {
        layoutContainer = (FrameLayout) getView().findViewById(R.id.layout_container);
        localTextureView = (AspectTextureView) getView().findViewById(R.id.localTextureView);
        gameTextureView = (AspectTextureView) getView().findViewById(R.id.gameTextureView);
        statsView = (TextView) getView().findViewById(R.id.tv_text);
        hintView = (TextView) getView().findViewById(R.id.tv_hint);
        overlayView = getView().findViewById(R.id.overlayView);
        countdownView = (CountdownView) getView().findViewById(R.id.countDownView);
        pkLayout = (VideoChatPKLayout) getView().findViewById(R.id.pkLayout);
    }

    /**
     * Reads user settings, creates the audio mix controller and icon filter, registers the
     * receiver and surface listeners, then builds the client and its config; preparing the client
     * waits for the EGL context observed later.
     */
    private void init() {
        showStats = Setting.getUserSetting().isShowStreamInfo();
        countdownSeconds = (int) Setting.getUserSetting().getTextCountdownSeconds();
        // A countdown of 0 disables the text overlay feature entirely.
        effectsEnabled = countdownSeconds != 0;
        if (showStats) {
            statsView.setVisibility(View.VISIBLE);
        } else {
            statsView.setVisibility(View.GONE);
        }
        overlayView.setVisibility(View.GONE);
        audioMixController = new AudioMixController(getContext());
        iconFilter = new ImageHardFilter(getContext());

        resetEncodeMode();

        // Only the wired headset plug action is registered, although the variable mentions
        // Bluetooth.
        IntentFilter intentBluetooth = new IntentFilter();
        intentBluetooth.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(broadcastReceiver, intentBluetooth);

        if (getActivity() != null) {
            screenWidth = ScreenUtils.getScreenSize(getActivity()).x;
        }

        localTextureView.setKeepScreenOn(true);
        localTextureView.setSurfaceTextureListener(localSurfaceListener);

        gameTextureView.setKeepScreenOn(true);
        gameTextureView.setOpaque(false);
        gameTextureView.setSurfaceTextureListener(gameSurfaceListener);
        // The game view stays transparent until startGameMode sets alpha to 1.
        gameTextureView.setAlpha(0f);

        registerRejoinCallback();

        mediaClient = new MediaClient(getContext());
        mediaConfig = MediaConfig.obtain();

        mediaConfig.setPushMode(pushMode);
        mediaConfig.setFilterMode(filterMode);
        mediaConfig.setEncodeMode(encodeMode);
        // Target size is built height first as Size(1280, 720), while the encode size below is
        // built width first as Size(352, 624).
        mediaConfig.setTargetVideoSize(new Size(outputHeight, outputWidth));
        mediaConfig.setEncodeVideoSize(new Size(encodeWidth, encodeHeight));
        mediaConfig.setBitRate(bitRateKbps * 1024);
        mediaConfig.setVideoFPS(24);
        mediaConfig.setRenderingMode(2);
        mediaConfig.setEnableCamera(cameraEnabled);
        mediaConfig.setDefaultCamera(defaultCamera);

        frontMirror = Setting.getDeviceSetting().isFrontCameraMirror();
        mediaConfig.setBackCameraRemoteMirror(false);
        mediaConfig.setFrontCameraRemoteMirror(frontMirror);
        // Bitrate mode follows the GPU performance level reported for this device.
        mediaConfig.setBitRateMode(GpuPoorPerformanceUtils.INSTANCE.performanceLevel());

        // Camera info lookups can throw on devices without one of the two cameras; the catch falls
        // back to orientation 90 for both and marks an error.
        boolean hasError = false;
        int frontOrientation;
        int backOrientation;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            frontOrientation = cameraInfo.orientation;
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
            backOrientation = cameraInfo.orientation;
            // frontCamera is only updated when both lookups succeed.
            frontCamera = isFrontCamera(defaultCamera);
        } catch (RuntimeException e) {
            logMessage(TAG, e.toString());
            backOrientation = 90;
            frontOrientation = 90;
            hasError = true;
        }

        // Direction modes depend on screen orientation and each camera's mounting; front modes
        // also get bit 1 set. In portrait with both cameras at 90, front becomes 128 | 1 = 129 and
        // back becomes 32.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mediaConfig.setFrontCameraDirectionMode((frontOrientation == 90 ? 128 : 32) | 1);
            mediaConfig.setBackCameraDirectionMode(backOrientation == 90 ? 32 : 128);
        } else {
            mediaConfig.setBackCameraDirectionMode(backOrientation == 90 ? 16 : 64);
            mediaConfig.setFrontCameraDirectionMode((frontOrientation == 90 ? 64 : 16) | 1);
        }

        mediaConfig.setRtmpAddr(rtmpUrl);

        // After a camera info failure the new client is dropped, so prepareMediaClient later
        // reports failure, and the view model hears that the camera is unavailable.
        if (hasError) {
            mediaClient = null;
            liveBroadcastViewModel.getValue().onCameraUnavailable();
        }

        initOverlayRects();
        // Set here only when the client was discarded because of a camera error; otherwise
        // prepareMediaClient sets it.
        initialized = hasError;
        // From here on, any change in the regular filter list rebuilds the client's chain.
        effectFilters.setOnFilterChanged(this::onFilterListChanged);
        // Gives the stream log access to live frame rate and bitrate through pushInfoStore.
        streamLogViewModel.getValue().setPushInfoDataStore(pushInfoStore);
        logMessage(TAG, "version mMediaClient = " + mediaClient);
    }

    /**
     * Forces encode mode 1 before the config is built in init.
     */
    private void resetEncodeMode() {
        encodeMode = 1;
    }

    @Override
    public int getCurrentCameraId() {
        return defaultCamera;
    }

    private boolean isFrontCamera(int cameraId) {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Decodes the icon bitmap once and picks one corner rect at random for it.
     */
    private void initOverlayRects() {
        if (overlayBitmap == null) {
            overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_livevideomask);
        }
        previewRects = new Rect[]{
                new Rect(76, 108, 141, 126),
                new Rect(579, 108, 644, 126),
                new Rect(76, 1154, 141, 1172),
                new Rect(579, 1154, 644, 1172)
        };
        rectIndex = Random.Default.nextInt(previewRects.length);
    }

    /**
     * Recomputes the icon overlay for the current camera and mirror state and hands the filter a
     * fresh bitmap each time.
     */
    private void updateIconOverlay() {
        // The icon is flipped when front mirroring is off, the camera is enabled and the camera
        // index is not 2.
        boolean mirrorCondition = !frontMirror && cameraEnabled && defaultCamera != 2;
        Rect dst = new Rect(previewRects[rectIndex]);
        Matrix matrix = new Matrix();
        Bitmap icon;
        if (mirrorCondition) {
            // Mirroring reflects the rect across the 720-pixel width: rect 579..644 becomes
            // 76..141, and the bitmap is flipped horizontally to match.
            dst.left = outputWidth - previewRects[rectIndex].right;
            dst.right = outputWidth - previewRects[rectIndex].left;
            matrix.preScale(-1, 1);
            icon = Bitmap.createBitmap(overlayBitmap, 0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), matrix, true);
        } else {
            // The unflipped case uses a mutable copy, so the decoded source bitmap is never handed
            // to the filter directly.
            icon = overlayBitmap.copy(overlayBitmap.getConfig(), true);
        }
        iconFilter.updateIcon(icon, dst);
    }

    /**
     * Clears the field before calling setStreamProfile, so if that call defers again it can store
     * the profile anew.
     */
    private void applyPendingProfile() {
        if (pendingProfile != null) {
            StreamProfileModel profile = pendingProfile;
            pendingProfile = null;
            setStreamProfile(profile);
        }
    }

    /**
     * Restarts the retry run from zero; removing any queued run first keeps only one restart
     * sequence active.
     */
    public void scheduleCameraRestart() {
        restartAttempts = 0;
        cameraRestarting = true;
        mainHandler.removeCallbacks(cameraRestartRunnable);
        mainHandler.postDelayed(cameraRestartRunnable, 500);
    }

    /**
     * Listeners get no arguments; they read the new state through the client interface.
     */
    private void setVideoChatActive(boolean active) {
        videoChatActive = active;
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onVideoChatStateChanged();
            }
        }
    }

    /**
     * The video listener list is not synchronized, unlike the audio list.
     */
    public void removeVideoCaptureListener(VideoCaptureListener listener) {
        videoCaptureListeners.remove(listener);
    }

    /**
     * Shows a hint text that fades out over 400 ms and is then cleared; nothing is shown during
     * the text overlay or in stream type 2.
     */
    private void showHintText(String hint) {
        if (textOverlayActive) {
            return;
        }
        if (streamType != 2) {
            // Posted to the main thread, so this method may be called from any thread; isAdded
            // prevents touching views after the fragment leaves.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isAdded()) {
                            hintView.setText(hint);
                            Animation animation = new AlphaAnimation(1.0f, 0.0f);
                            animation.setDuration(400);
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.addAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Clearing the text at the end keeps the faded hint from
                                    // reappearing when the view's alpha returns to normal.
                                    hintView.setText("");
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            hintView.startAnimation(animation);
                        }
                    } catch (Exception e) {
                        LogDog.instance.logThrowable(e);
                    }
                }
            });
        }
    }

    @Override
    public void setStreamTitle(String roomTitle) {
        visualEffectManager.getValue().setStickerId(roomTitle);
    }

    /**
     * Creates the one-on-one chat presenter once, only while the fragment is active; its callbacks
     * link chat events to the user listener, the PK layout and the client.
     */
    private void createVideoChatPresenter(int streamType2) {
        if (videoChatPresenter == null) {
            // If the fragment is not active no presenter is made, and startVideoChatRoom then does
            // nothing further.
            if (!FragmentExt.isFragmentActive(this)) {
                return;
            }
            videoChatPresenter = new VideoChatStreamStreamerPresenterImpl(contextProvider.getValue(), streamType2, muted, new VideoChatStreamContract.VideoChatStreamView() {
                @Override
                public void onUserUpdated(int userId) {
                    if (videoChatUserListener != null) {
                        videoChatUserListener.onUserOffline(userId);
                    }
                }

                // A local video also re-evaluates whether the chat is active; the PK layout is
                // hidden and gets the local preview, or is emptied when the preview is null.
                @Override
                public void onLocalVideoReady(int userId, SurfaceView localPreview) {
                    scheduleVideoChatStop();
                    if (videoChatUserListener != null) {
                        videoChatUserListener.setLocalView(userId, localPreview);
                    }
                    if (pkLayout != null) {
                        pkLayout.setVisibility(View.GONE);
                        if (localPreview != null) {
                            pkLayout.addVideoView(localPreview);
                        } else {
                            pkLayout.removeAllViews();
                        }
                    }
                }

                // Remote videos show the PK layout only in stream type 2 and only for ids other
                // than the streamer's.
                @Override
                public void onRemoteVideoReady(int userId, SurfaceView remoteView) {
                    scheduleVideoChatStop();
                    if (videoChatUserListener != null) {
                        videoChatUserListener.setRemoteView(userId, remoteView);
                    }
                    if (pkLayout != null && userId != localUserId && streamType == 2) {
                        pkLayout.setVisibility(View.VISIBLE);
                        pkLayout.addVideoView(remoteView);
                    }
                }

                @Override
                public void onAudioVolumeIndication(List<VideoChatAudioVolumeInfo> users, int totalVolume) {
                    if (mainHandler != null) {
                        // Volume updates are moved to the main thread before they reach the user
                        // listener.
                        mainHandler.post(() -> dispatchAudioVolumes(users, totalVolume));
                    }
                }

                private void dispatchAudioVolumes(List<VideoChatAudioVolumeInfo> users, int totalVolume) {
                    if (videoChatUserListener != null) {
                        videoChatUserListener.onAudioVolume(users, totalVolume);
                    }
                }

                @Override
                public void onQualityChanged(int eventCode, int errorCode, int streamUid) {
                    dispatchVideoChatEvent(eventCode, errorCode, streamUid);
                }

                // Reported only while the chat is active: audio fps is fixed at 40, the callback's
                // fps becomes the video figure, its bitrate the kbps figure, and encodeMode gives
                // 3 or 4.
                @Override
                public void onLocalVideoStats(int bitrate, int fps) {
                    if (videoChatActive) {
                        updateStats(40, fps, bitrate, encodeMode == 1 ? 3 : 4);
                    }
                }

                // With a restart pending the presenter is released; otherwise it is only marked as
                // no longer streaming.
                @Override
                public void onRtmpPublishStopped(String channel) {
                    if (pendingRestart) {
                        pendingRestart = false;
                        releaseVideoChatPresenter();
                    } else if (videoChatPresenter != null) {
                        videoChatPresenter.setStreamingActive(false);
                    }
                }

                // Both audio callbacks end in flushBuffers, which restarts client audio recording,
                // unless pauseStreaming has set stopped.
                @Override
                public void onAudioRecordRequired() {
                    if (mainHandler != null) {
                        mainHandler.post(() -> startAudioIfNotStopped());
                    }
                }

                @Override
                public void onRtmpStreamingError(String rtmpUrlforCDN, int errorCode) {
                    if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                        for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                            cb.onVideoChatPublishError();
                        }
                    }
                }

                @Override
                public void onPublishStateChanged(boolean speakerEnable) {
                    // When the speaker is disabled and the chat is not active, client audio
                    // recording is restarted on the main thread.
                    if (!speakerEnable && !videoChatActive && mainHandler != null) {
                        mainHandler.post(() -> restartAudioIfNotStopped());
                    }
                }

                private void restartAudioIfNotStopped() {
                    if (!stopped) {
                        flushBuffers();
                    }
                }

                private void startAudioIfNotStopped() {
                    if (!stopped) {
                        flushBuffers();
                    }
                }

                @Override
                public void onPublishError(int errorCode, String rtmpUrl, String role) {
                    // Errors are logged with the error code, address and role under the keys the
                    // event logger receives.
                    SELLogger.getInstance().logEvent("RTMP publish error", "Agora Core", new HashMap<String, Object>() {
                        {
                            put("agoraErrCode", errorCode);
                            put("rtmpUrl", rtmpUrl);
                            put("channel", role);
                        }
                    });
                }
            });
        }
    }

    /**
     * Network quality events go straight to the user listener on the caller's thread.
     */
    private void dispatchVideoChatEvent(int eventCode, int errorCode, int streamUid) {
        if (videoChatUserListener != null) {
            videoChatUserListener.onNetworkQuality(eventCode, errorCode, streamUid);
        }
    }

    /**
     * Releases the one-on-one presenter and clears the field so createVideoChatPresenter can make
     * a new one.
     */
    private void releaseVideoChatPresenter() {
        VideoChatStreamContract.VideoChatStreamBasePresenter presenter = videoChatPresenter;
        if (presenter != null) {
            presenter.release();
            videoChatPresenter = null;
        }
    }

    /**
     * Shrinks the local preview to half the screen width at a 16:9 height beside the PK layout; a
     * 1080-pixel screen gives 540 by 960, both views getting the given top margin.
     */
    private void layoutForPk(int marginTopDp) {
        ViewGroup.LayoutParams layoutParams = layoutContainer.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = (int) (layoutParams.width * 1.7777778f);
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = marginTopDp;
        // Enabling CHANGING transitions animates the resize; both this and restoreLayout need a
        // LayoutTransition set on the container.
        layoutContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        layoutContainer.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams pkLayoutParams = pkLayout.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) pkLayoutParams).topMargin = marginTopDp;
        pkLayout.setVisibility(View.VISIBLE);
        pkLayout.setLayoutParams(pkLayoutParams);
    }

    private void restoreLayout() {
        layoutContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // Returns the container to match-parent in both directions, undoing layoutForPk.
        layoutContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Reports stats with the buffer-free figure fixed at 1.0.
     */
    private void updateStats(int minLevel, int videoLevel, int signalLevel, int bitrate) {
        reportStreamStats(minLevel, videoLevel, signalLevel, bitrate, 1.0f);
    }

    /**
     * Sends stats to every listener, stores the video figure as lastFps, and, when stream info
     * display is on, posts the text to the stats view.
     */
    private void reportStreamStats(int minLevel, int videoLevel, int signalLevel, int bitrate, float quality) {
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onStreamStats(minLevel, videoLevel, signalLevel, bitrate, quality);
            }
        }
        lastFps = Integer.valueOf(videoLevel);
        if (showStats) {
            // The labels map minLevel to audio fps, videoLevel to video fps and signalLevel to
            // kbps, followed by the current encode size.
            String statsText = "bitrate: " + signalLevel + " kbps\naudio: " + minLevel + " fps\nvideo: " + videoLevel + " fps\nwidth: " + encodeWidth + "\nheight:" + encodeHeight;
            mainHandler.post(() -> updateStatsText(statsText));
        }
    }

    /**
     * Runs on the main thread; the isAdded and null checks keep late posts from touching a
     * detached view.
     */
    private void updateStatsText(String text) {
        try {
            if (isAdded()) {
                if (statsView != null) {
                    statsView.setText(text);
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Creates the group presenter once, while the fragment is active, with the participant count
     * passed in; its callbacks mirror the one-on-one ones without the PK layout.
     */
    private void createGroupPresenter(int streamType2) {
        if (groupPresenter == null) {
            if (!FragmentExt.isFragmentActive(this)) {
                return;
            }
            groupPresenter = new GroupStreamStreamerPresenterImpl(contextProvider.getValue(), streamType2, muted, new VideoChatStreamContract.VideoChatStreamView() {
                @Override
                public void onUserUpdated(int joinedUserId) {
                    if (videoChatUserListener != null) {
                        videoChatUserListener.onUserOffline(joinedUserId);
                    }
                }

                @Override
                public void onLocalVideoReady(int publisherUid, SurfaceView localPreview) {
                    if (videoChatUserListener != null) {
                        videoChatUserListener.setLocalView(publisherUid, localPreview);
                    }
                }

                @Override
                public void onRemoteVideoReady(int participantUid, SurfaceView remoteView) {
                    if (videoChatUserListener != null) {
                        videoChatUserListener.setRemoteView(participantUid, remoteView);
                    }
                }

                @Override
                public void onAudioVolumeIndication(List<VideoChatAudioVolumeInfo> users, int totalVolume) {
                    if (videoChatUserListener != null) {
                        // Unlike the one-on-one version this posts without a handler null check,
                        // and only when a user listener is set.
                        mainHandler.post(() -> dispatchAudioVolumes(users, totalVolume));
                    }
                }

                private void dispatchAudioVolumes(List<VideoChatAudioVolumeInfo> users, int totalVolume) {
                    videoChatUserListener.onAudioVolume(users, totalVolume);
                }

                @Override
                public void onQualityChanged(int eventCode, int errorCode, int streamUid) {
                    dispatchVideoChatEvent(eventCode, errorCode, streamUid);
                }

                @Override
                public void onStreamProfileChanged(@NonNull StreamProfileModel model) {
                    if (videoChatUserListener != null) {
                        // Profile changes reported by the group presenter reach the user listener
                        // on the main thread.
                        mainHandler.post(() -> dispatchStreamProfile(model));
                    }
                }

                private void dispatchStreamProfile(StreamProfileModel model) {
                    videoChatUserListener.onStreamProfileChanged(model);
                }

                @Override
                public void onLocalVideoStats(int conversionCost, int encodeTimeMs) {
                    if (groupStreamActive) {
                        // Reported only while the group stream is active; encodeTimeMs fills the
                        // video fps slot and conversionCost the kbps slot.
                        updateStats(40, encodeTimeMs, conversionCost, encodeMode == 1 ? 3 : 4);
                    }
                }

                @Override
                public void onRtmpPublishStopped(String channel) {
                    if (pendingRestart) {
                        pendingRestart = false;
                        releaseGroupPresenter();
                        return;
                    }
                    // A pending role switch republishes to the address stored by
                    // sendMessageToViewers once the previous publish has stopped.
                    if (groupPending) {
                        if (groupPresenter != null) {
                            groupPresenter.sendMessage(groupRtmpUrl);
                            groupPending = false;
                        }
                    } else if (groupPresenter != null) {
                        groupPresenter.setStreamingActive(false);
                    }
                }

                @Override
                public void onAudioRecordRequired() {
                    if (mainHandler != null) {
                        mainHandler.post(() -> startAudioIfNotStopped());
                    }
                }

                @Override
                public void onRtmpStreamingError(String rtmpUrl, int errorCode) {
                    if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                        for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                            cb.onVideoChatPublishError();
                        }
                    }
                }

                private void startAudioIfNotStopped() {
                    if (!stopped) {
                        flushBuffers();
                    }
                }

                @Override
                public void onPublishStateChanged(boolean speakerEnable) {
                    // Disabled speaker with no active group stream restarts client audio recording
                    // on the main thread.
                    if (!speakerEnable) {
                        if (!groupStreamActive) {
                            if (mainHandler != null) {
                                mainHandler.post(() -> restartAudioIfNotStopped());
                            }
                        }
                    }
                }

                private void restartAudioIfNotStopped() {
                    if (!stopped) {
                        flushBuffers();
                    }
                }
            });
        }
    }

    private void releaseGroupPresenter() {
        VideoChatStreamContract.VideoChatStreamBasePresenter presenter = groupPresenter;
        if (presenter != null) {
            presenter.release();
            groupPresenter = null;
        }
    }

    /**
     * Run by stopVideoChatRunnable after the reconnect delay; marks the chat inactive and notifies
     * listeners.
     */
    private void onVideoChatIdle() {
        setVideoChatActive(false);
    }

    /**
     * Registers camera rejoin restore data; a restored state of 2 sets the camera index to 2
     * before init reads it into the config.
     */
    private void registerRejoinCallback() {
        RejoinManager.getInstance().initFeature(RejoinContract.Feature.Camera, new BaseRestoreAble<RejoinEvent.Camera>() {
            @Override
            public void onRestore(@Nullable RejoinEvent.Camera data) {
                if (data != null) {
                    if (2 == data.getState()) {
                        defaultCamera = 2;
                    }
                }
            }
        });
    }

    /**
     * Starts from true and returns false only when the reported connection state for profile 1 is
     * 0; any exception is logged and leaves true.
     */
    private static boolean isBluetoothHeadsetConnected() {
        boolean connected = true;
        try {
            if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(1) == 0) {
                connected = false;
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return connected;
    }

    /**
     * Synchronized so overlapping disconnect events act once; only a direct push, with no chat
     * active, is stopped and reported.
     */
    private synchronized void handleDisconnect(PushStreamDisconnectModel model) {
        if (streaming && !videoChatActive && !groupStreamActive) {
            stopStreaming();
            LogEventUtil.logPushStreamDisconnect(model.getErrorCode(), rtmpUrl);
            if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                    // Each listener gets whether to change provider and the retry interval before
                    // the error code.
                    cb.onPushStreamDisconnected(model.isChangeProvider(), model.getRetryIntervalMs());
                    cb.onStreamingError(model.getErrorCode());
                }
            }
        }
    }

    /**
     * Feeds a preview frame to face detection; exceptions are logged so a failing frame does not
     * stop the stream.
     */
    private void pushPreviewFrame(byte[] frame, int previewWidth, int previewHeight) {
        try {
            // While the text overlay is shown, an empty frame replaces the camera image.
            if (textOverlayActive) {
                if (mirrorBuffer == null || mirrorBuffer.length != frame.length) {
                    mirrorBuffer = new byte[frame.length];
                }
                visualEffectManager.getValue().detectFaces(mirrorBuffer, previewWidth, previewHeight);
            } else {
                visualEffectManager.getValue().detectFaces(frame, previewWidth, previewHeight);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Rebuilds the client's filter chain from the given list and the current filter type.
     */
    private void applyHardFilters(List<BaseHardVideoFilter> filters) {
        if (mediaClient != null) {
            mediaClient.setHardVideoFilter(FilterFactory.initFilters(getContext(), filterType, false, filters));
        }
    }

    /**
     * Links visual effect events to the gift, effect and VLiver view models, then initializes the
     * effects manager, which reports readiness to listeners when done.
     */
    private void registerVisualEffectListener() {
        Context context = getContext();
        if (context != null) {
            visualEffectManager.getValue().setListener(new VisualEffectManager.Listener() {
                @Override
                public void onStatusChanged(@NonNull VisualEffectStatusType giftType) {
                    giftViewModel.getValue().updateStatus(giftType);
                }

                @Override
                public void onBgSegmentationUpdated() {
                    // Background segmentation updates clear the green screen selection.
                    effectViewModel.getValue().selectGreenScreen(null);
                }

                @Override
                public void onVLiverStatusChanged(@NonNull VLiverStatus status) {
                    vliverSettingViewModel.getValue().onStatusChanged(status);
                    LogDog.instance.info("vliver status=" + status);
                    if (status instanceof VLiverStatus.OnStartRendering) {
                        VLiverModel model = ((VLiverStatus.OnStartRendering) status).getVLiverModel();
                        // A thumbnail is captured only for a Live2D model without a thumbnail path
                        // that is not stored on the web.
                        if (model != null && TextUtils.isEmpty(model.getThumbnailFilePath()) && model.getStorageType() != VLiverDefine.StorageType.WEB && model.getModelType() == VLiverDefine.VLiverModelType.LIVE2D) {
                            visualEffectManager.getValue().requestVLiverBitmap((b) -> onThumbnailCaptured(model, b));
                        }
                    }
                }

                @Override
                public void onFiltersChanged(@NonNull List<? extends BaseHardVideoFilter> list) {
                    // Visual effect filters join the regular filter list, which then rebuilds the
                    // client chain.
                    effectFilters.onVisualFiltersChanged(list);
                }

                private Unit onThumbnailCaptured(VLiverModel model, Bitmap b) {
                    vliverSettingViewModel.getValue().updateThumbnail(model, b);
                    return Unit.INSTANCE;
                }
            });
            visualEffectManager.getValue().initialize(context, () -> LiveBroadcast17ClientFragment.this.notifyListenersReady());
        }
    }

    /**
     * Copies the list so the client gets its own list instance rather than the controller's.
     */
    private Unit onFilterListChanged(List<? extends BaseHardVideoFilter> filters) {
        applyHardFilters(new ArrayList<>(filters));
        return Unit.INSTANCE;
    }

    /**
     * Turns client status into a stats report; total bitrate is divided by 1024, so 1048576
     * reports 1024 kbps, and the buffer-free percent becomes the quality figure.
     */
    private void onStreamStatus(StreamStatus status) {
        logStatus(TAG, "mStreamStatusCallback", "video fps: " + status.videoFps);
        logStatus(TAG, "mStreamStatusCallback", "video Bitrate: " + status.videoBitrate);
        logStatus(TAG, "mStreamStatusCallback", "audio fps: " + status.audioFps);
        logStatus(TAG, "mStreamStatusCallback", "audio Bitrate:" + status.audioBitrate);
        logStatus(TAG, "mStreamStatusCallback", "preview fps: " + status.previewFps);
        logStatus(TAG, "mStreamStatusCallback", "bufferFreePercent: " + status.bufferFreePercent);
        reportStreamStats((int) status.audioFps, (int) status.videoFps, status.totalAVBitrate / 1024, encodeMode == 1 ? 3 : 4, status.bufferFreePercent);
    }

    /**
     * Prepares the client with the shared EGL context; on failure the client is dropped and
     * listeners are told, and on success every client listener and the regular filter chain are
     * installed.
     */
    private void prepareMediaClient(@NonNull EGLContext eglContext) {
        MediaClient client = mediaClient;
        if (client == null) {
            notifyListenersFailed();
        } else if (!client.prepare(mediaConfig, eglContext)) {
            mediaClient = null;
            if (showStats) {
                postToast("mMediaClient prepare failed", true);
            }
            notifyListenersFailed();
        } else {
            prepared = true;
            // The preview aspect comes from the client's video size, e.g. 720 by 1280 gives
            // 0.5625.
            Size ratio = mediaClient.getVideoSize();
            registerVisualEffectListener();
            localTextureView.setAspectRatio(2, ((double) ratio.getWidth()) / ((double) ratio.getHeight()));
            mediaClient.setStreamStatusListener(streamStatusListener);
            // The chain starts with no filter type, whatever applyFilter stored earlier.
            mediaClient.setHardVideoFilter(FilterFactory.initFilters(getContext(), FilterType.NONE, false, effectFilters.getFilters()));
            mediaClient.setPreviewListener(previewListener);
            mediaClient.setVideoChangeListener(videoChangeListener);
            mediaClient.setStreamingStateChangedListener(streamingStateListener);
            mediaClient.setAudioCaptureListener(audioCaptureDispatcher);
            mediaClient.setVideoCaptureListener(videoCaptureDispatcher);
            // Preview starts here only if the surface already exists; otherwise
            // localSurfaceListener starts it when the surface appears, and any pending profile
            // waits for a later apply.
            if (localTextureView.getSurfaceTexture() != null) {
                mediaClient.startPreview(localTextureView.getSurfaceTexture(), localTextureView.getWidth(), localTextureView.getHeight());
                applyPendingProfile();
            }
            streamLogViewModel.getValue().logVideoSize(encodeWidth, encodeHeight);
        }
        // Set on every path, so addClientListener can report a failure once prepare has been
        // tried.
        initialized = true;
    }

    /**
     * Each notify method loops over all current listeners, not only a newly added one.
     */
    private void notifyListenersFailed() {
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onMediaClientFailed();
            }
        }
    }

    private void notifyListenersReady() {
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onVisualEffectReady();
            }
        }
    }

    private void notifyListenersStarted() {
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onMediaClientPrepared();
            }
        }
    }

    /**
     * Shown only while the fragment is active; long duration passes 1 to ToastCompat, short passes
     * 0.
     */
    private void showToast(boolean isLongDuration, String message) {
        try {
            if (FragmentExt.isFragmentActive(this)) {
                if (isLongDuration) {
                    ToastCompat.makeFromText(getActivity(), message, 1).show();
                } else {
                    ToastCompat.makeFromText(getActivity(), message, 0).show();
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Posts to the main thread, so callers on any thread may use it.
     */
    private void postToast(String message, boolean isLongDuration) {
        mainHandler.post(() -> showToast(isLongDuration, message));
    }

    private void showStringToast(@StringRes int resId, boolean isLongDuration) {
        postToast(getString(resId), isLongDuration);
    }

    /**
     * Unlike showStringToast, this calls the toast helper directly on the current thread.
     */
    private void showToastResource(@StringRes int resId, boolean isLongDuration) {
        SimpleToastKtKt.makeToast(resId, null, false, isLongDuration);
    }

    /**
     * Leaves both presenters' channels and detaches the chat routers; releaseEncoder runs this 500
     * ms after the client resumes its own push.
     */
    private void detachVideoChatCallbacks() {
        VideoChatStreamContract.VideoChatStreamBasePresenter presenter = videoChatPresenter;
        if (presenter != null) {
            presenter.leaveChannel();
        }
        VideoChatStreamContract.VideoChatStreamBasePresenter presenter2 = groupPresenter;
        if (presenter2 != null) {
            presenter2.leaveChannel();
        }
        removeAudioListener(videoChatAudioListener);
        removeVideoCaptureListener(videoChatVideoListener);
    }

    /**
     * Each listener's exception is logged so the other listeners still get the frame.
     */
    private void dispatchVideoFrame(int texId, int texWidth, int texHeight, EGLContext eglContext, float[] texMatrix, int timeStamp, long timeNs) {
        if (!ArrayUtils.isCollectionEmpty(videoCaptureListeners)) {
            for (VideoCaptureListener listener : videoCaptureListeners) {
                try {
                    listener.onTextureFrameCaptured(texId, texWidth, texHeight, eglContext, texMatrix, timeStamp, timeNs);
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }
            }
        }
    }

    /**
     * LiveData may deliver null first; only a real context prepares the client.
     */
    private void onSharedContextReady(EGLContext eglContext) {
        if (eglContext != null) {
            prepareMediaClient(eglContext);
        }
    }

    /**
     * Other game statuses leave the encoder filter unchanged.
     */
    private void onUnityGameStatus(UnityGameStatus status) {
        if (status == UnityGameStatus.Started) {
            if (mediaClient != null) {
                mediaClient.setEncoderVideoFilter(unityBlendFilter);
            }
        } else if (status == UnityGameStatus.Ended && mediaClient != null) {
            mediaClient.setEncoderVideoFilter(null);
        }
    }

    private void applyGreenScreen(GreenScreenModel model) {
        visualEffectManager.getValue().setGreenScreen(model);
    }

    private void applySenseTimeMakeup(SenseTimeMakeupModel model) {
        visualEffectManager.getValue().setMakeupModel(model);
    }

    private void onVisualEffectReset(Unit unused) {
        visualEffectManager.getValue().clearMakeup();
    }

    /**
     * Null disconnect events are ignored.
     */
    private void onPushStreamDisconnect(PushStreamDisconnectModel model) {
        if (model != null) {
            handleDisconnect(model);
        }
    }

    /**
     * Ends the client's own push after a chat has taken over; does nothing once the client is
     * gone.
     */
    private void onStreamingStopped() {
        if (mediaClient != null) {
            mediaClient.stopStreaming();
            streamLogViewModel.getValue().stopRecording();
            reconnectViewModel.getValue().reset();
        }
    }

    /**
     * Turns a still bitmap into YUV frames and pushes the same frame to face detection every 50
     * ms, 20 frames per second, while the camera is disabled.
     */
    private void startBitmapFrames(final Bitmap overlay) {
        try {
            // Front camera rotates by 90 degrees and back by 270 before scaling.
            int rotation = this.frontCamera ? 90 : 270;
            Bitmap bitmap = BitmapUtil.rotate(overlay, rotation);
            // Scaled to 1280 by 720, the landscape orientation of the output, and the pushed frame
            // is reported with those dimensions.
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, this.outputHeight, this.outputWidth, true);
            if (resized == null) {
                return;
            }
            final byte[] frame = ColorTransformUtils.INSTANCE.bitmapToYuv420(resized.getWidth(), resized.getHeight(), resized);
            if (frame == null) {
                return;
            }
            // The scaled bitmap is recycled once the YUV bytes exist; only the byte array lives on
            // in the timer task.
            resized.recycle();
            // Cancelling the previous timer keeps only one frame source running when a new bitmap
            // arrives.
            cancelFrameTimer();
            frameTimer = new Timer();
            frameTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pushPreviewFrame(frame, outputHeight, outputWidth);
                }
            }, 0, 50);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    private void cancelFrameTimer() {
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
    }

    /**
     * Stops client preview on the given surface with the given flag and removes the listener, so
     * it no longer gets size changes.
     */
    @Override
    public void startMirroredPreview(@NonNull SurfaceTexture surfaceTexture, boolean mirror, @NonNull PreviewRenderListener listener) {
        if (mediaClient != null) {
            mediaClient.stopPreview(surfaceTexture, mirror);
        }
        previewListeners.remove(listener);
    }

    /**
     * Swaps between cameras, then reads the new camera index back so front state, effects and the
     * icon mirror follow the client.
     */
    @Override
    public void close() {
        MediaClient client = mediaClient;
        if (client != null) {
            client.swapCamera();
            defaultCamera = mediaClient.getCameraDataIndex();
            frontCamera = isFrontCamera(defaultCamera);
        }
        if (mediaClient != null) {
            visualEffectManager.getValue().setCameraIndex(mediaClient.getCamera1Index());
        }
        updateIconOverlay();
    }

    /**
     * Toggles front mirroring only when the front camera is active and enabled, shows a matching
     * hint, and returns the new mirror state; other cameras return false.
     */
    @Override
    public boolean isConnected() {
        if (!frontCamera || !cameraEnabled) {
            return false;
        }
        setFrontMirror(!frontMirror);
        if (FragmentExt.isFragmentActive(this)) {
            showHintText(frontMirror ? getString(R.string.live_broadcast_mirror) : getString(R.string.live_broadcast_nomirror));
        }
        return frontMirror;
    }

    /**
     * Persists the choice, applies it to the client's hardware mirror and recomputes the icon
     * overlay, whose flip depends on it.
     */
    public void setFrontMirror(boolean mirror) {
        frontMirror = mirror;
        Setting.getDeviceSetting().setFrontCameraMirror(frontMirror);
        if (mediaClient != null) {
            mediaClient.setHardVideoMirror(mirror);
        }
        updateIconOverlay();
    }

    /**
     * Synchronized with the group publish callback's use of the pending flag; when a role switch
     * is pending, the address is stored and the channel left, and onRtmpPublishStopped republishes
     * there.
     */
    @Override
    public synchronized void sendMessageToViewers(int reason, String roomId) {
        if (groupPresenter != null) {
            groupPending = groupPresenter.switchRole(reason);
            if (groupPending) {
                groupRtmpUrl = roomId;
                groupPresenter.leaveChannel();
            }
        }
    }

    /**
     * Starts the text overlay once: the client's chain is replaced by a transform and text filter,
     * mirroring follows the camera side, and the countdown's end calls switchCameraFacing.
     */
    @Override
    public void setPosterUrl(String url) {
        if (effectsEnabled && !textOverlayActive) {
            textOverlayActive = true;
            hardFilters.add(new TransformFilter(getContext()));
            TextHardFilter textFilter = new TextHardFilter(getContext(), url, -1, 50);
            textFilter.setPosition(4112, 50, 50);
            hardFilters.add(textFilter);
            if (mediaClient != null) {
                if (frontCamera) {
                    mediaClient.setHardVideoMirror(true);
                } else {
                    mediaClient.setHardVideoMirror(false);
                }
                // Built from hardFilters, so the regular effect filters are out of the chain until
                // the overlay ends.
                mediaClient.setHardVideoFilter(FilterFactory.initFilters(getContext(), filterType, false, hardFilters));
            }
            overlayView.setVisibility(View.VISIBLE);
            if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                    cb.onTextOverlayStarted();
                }
            }
            // The countdown runs countdownSeconds times 1000 ms, e.g. 300 seconds is 300000 ms.
            countdownView.start((long) (countdownSeconds * 1000));
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    switchCameraFacing();
                }
            });
        }
    }

    /**
     * Ends the text overlay: stops the countdown, clears the overlay filters and restores the
     * mirror and regular filter chain; does nothing when no overlay runs.
     */
    @Override
    public void switchCameraFacing() {
        if (!textOverlayActive) {
            return;
        }
        overlayView.setVisibility(View.GONE);
        countdownView.stop();
        countdownView.setOnCountdownEndListener(null);
        textOverlayActive = false;
        hardFilters.clear();
        updateIconOverlay();
        if (mediaClient != null) {
            if (frontCamera) {
                // The front camera returns to the user's mirror choice, and the back camera is
                // never mirrored.
                mediaClient.setHardVideoMirror(frontMirror);
            } else {
                mediaClient.setHardVideoMirror(false);
            }
            applyHardFilters(effectFilters.getFilters());
        }
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onTextOverlayEnded();
            }
        }
    }

    /**
     * While a chat is active, only its presenter publishes; otherwise the client starts its own
     * push with the current time as start stamp and listeners hear that the client is running.
     */
    @Override
    public void startStreaming() {
        if (videoChatActive) {
            VideoChatStreamContract.VideoChatStreamBasePresenter presenter = videoChatPresenter;
            if (presenter != null) {
                presenter.sendMessage(rtmpUrl);
            }
        } else if (groupStreamActive) {
            VideoChatStreamContract.VideoChatStreamBasePresenter presenter2 = groupPresenter;
            if (presenter2 != null) {
                presenter2.sendMessage(groupRtmpUrl);
            }
        } else if (mediaClient != null) {
            startTime = System.currentTimeMillis();
            mediaClient.startStreaming(startTime);
            streaming = true;
            streamLogViewModel.getValue().startRecording();
            reconnectViewModel.getValue().resetDisconnectHandled();
            notifyListenersStarted();
        }
    }

    /**
     * A filter construction failure is logged and the list is left unchanged.
     */
    public void addSnowFilter() {
        try {
            effectFilters.addFilter(new SnowFilter(getContext()));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    public boolean isEffectsEnabled() {
        return effectsEnabled;
    }

    /**
     * Returns false without a client; otherwise restarts the mix controller with the given file,
     * plays locally when a Bluetooth or wired headset is in use, and returns the client's playback
     * result.
     */
    @Override
    public boolean canStream(String audioPath) {
        if (mediaClient == null) {
            return false;
        }
        // Stopping an active mix first means only one file plays at a time.
        if (audioMixController.isMixing()) {
            audioMixController.stop();
        }
        audioMixController.reset();
        audioMixController.setFileName(audioPath);
        audioMixController.setMixType(0);
        boolean playback = false;
        if (isBluetoothHeadsetConnected() || HeadsetPlugInfo.getUsingHeadset()) {
            playback = true;
        }
        audioMixController.setPlayOutLocal(playback);
        audioMixController.prepare();
        audioMixController.start();
        return mediaClient.playCannedMusic(audioMixController);
    }

    @Override
    public void prepareStream() {
        visualEffectManager.getValue().setStickerId(null);
    }

    @Override
    public void removeClientListener(LiveBroadcastMediaClient.ClientListener listener) {
        clientListeners.remove(listener);
    }

    /**
     * Starts client preview on an extra surface, reports the current video size at once, and keeps
     * the listener for later size changes even without a client.
     */
    @Override
    public void startPreviewRender(@NonNull SurfaceTexture surfaceTexture, int screenWidth2, int screenHeight, @NonNull PreviewRenderListener cb) {
        if (mediaClient != null) {
            mediaClient.startPreview(surfaceTexture, screenWidth2, screenHeight);
            cb.onVideoSizeChanged(mediaClient.getVideoSize().getWidth(), mediaClient.getVideoSize().getHeight());
        }
        previewListeners.add(cb);
    }


    /**
     * The filter type is stored even without a client, so later chain rebuilds use it; the hint
     * shows only when a client exists and text was requested.
     */
    @Override
    public void applyFilter(Magic17FilterType filter, boolean shouldDisplayText) {
        filterType = filter.getFilterType();
        if (mediaClient != null) {
            mediaClient.setHardVideoFilter(FilterFactory.initFilters(getContext(), filterType, false, effectFilters.getFilters()));
            if (shouldDisplayText) {
                showHintText(filter.getLabel(contextProvider.getValue()));
            }
        }
        effectViewModel.getValue().selectFilterType(filter);
    }

    /**
     * The flag is always stored, so presenters created later start with it; then it goes to the
     * client or presenter matching the current stream type.
     */
    @Override
    public void setMuted(boolean mute) {
        muted = mute;
        switch (streamType) {
            case 0:
                if (mediaClient != null) {
                    mediaClient.setMute(mute);
                    return;
                }
                return;
            case 1:
            case 2:
                if (videoChatPresenter != null) {
                    videoChatPresenter.enableAudio(mute);
                    return;
                }
                return;
            case 3:
                if (groupPresenter != null) {
                    groupPresenter.enableAudio(mute);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stops the client's push, preview and audio recording and sets stopped, which later blocks
     * audio restarts and the push restart in releaseEncoder.
     */
    @Override
    public void pauseStreaming() {
        if (mediaClient != null) {
            // Clearing the preview listener first stops face detection frames before preview ends.
            mediaClient.setPreviewListener(null);
            mediaClient.stopStreaming();
            mediaClient.stopPreview(localTextureView.getSurfaceTexture(), false);
            mediaClient.stopAudioRecord();
        }
        streamLogViewModel.getValue().stopRecording();
        reconnectViewModel.getValue().reset();
        streaming = false;
        stopped = true;
        releaseVideoChatPresenter();
    }

    /**
     * Does nothing unless a direct push is running.
     */
    @Override
    public void stopStreaming() {
        if (streaming && mediaClient != null) {
            mediaClient.stopStreaming();
            streaming = false;
            streamLogViewModel.getValue().stopRecording();
        }
    }

    /**
     * With mirroring off, the hardware mirror and the front remote mirror config are cleared; the
     * VLiver state is reset in either case.
     */
    @Override
    public void resumeStreaming() {
        if (mediaClient != null && !frontMirror) {
            mediaClient.setHardVideoMirror(false);
            if (mediaConfig != null) {
                mediaConfig.setFrontCameraRemoteMirror(false);
            }
        }
        visualEffectManager.getValue().resetVLiver();
    }

    private void releaseModule() {
        releaseVideoChatPresenter();
        releaseGroupPresenter();
    }

    @Override
    public void takeScreenShot(ScreenShotListener cb) {
        if (mediaClient != null) {
            mediaClient.takeScreenShot(cb);
        }
    }

    /**
     * Compares by reference, so the current profile object is ignored; new ones apply at once only
     * when the client is prepared and no camera restart is pending or under way, otherwise they
     * wait in pendingProfile.
     */
    @Override
    public void setStreamProfile(StreamProfileModel model) {
        if (model != streamProfile) {
            if (!cameraRestartPending && !cameraRestarting) {
                if (mediaClient != null && prepared) {
                    applyStreamProfileInternal(model);
                } else {
                    pendingProfile = model;
                }
            } else {
                pendingProfile = model;
            }
        }
    }

    /**
     * Records the profile, resizes encoding against the fixed 1280 by 720 target, converts the
     * kbps bitrate by 1024, and reports the new size and profile.
     */
    private void applyStreamProfileInternal(StreamProfileModel model) {
        streamProfile = model;
        encodeWidth = model.getEncodeWidth();
        encodeHeight = model.getEncodeHeight();
        bitRateKbps = model.getDefaultBitRate();
        mediaClient.reSetVideoSize(new Size(outputHeight, outputWidth), new Size(encodeWidth, encodeHeight));
        mediaClient.reSetVideoBitrate(bitRateKbps * 1024);
        streamLogViewModel.getValue().logVideoSize(encodeWidth, encodeHeight);
        networkStatusViewModel.getValue().updateStreamProfile(model);
    }

    @Override
    public void setPreviewSurface(@NonNull SurfaceTexture texture, int width, int height) {
        if (mediaClient != null) {
            mediaClient.updatePreview(texture, width, height);
        }
    }

    /**
     * Creates the view filter once at 60 frames per second, then points it at the given view and
     * adds it to the regular list.
     */
    @Override
    public void setOverlayView(BaseFilterView overlayView2) {
        try {
            if (viewFilter == null) {
                viewFilter = new ViewHardFilter(getContext());
                viewFilter.setAnimationFrameRate(60);
            }
            viewFilter.updateView(overlayView2);
            effectFilters.addFilter(viewFilter);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Shares the pattern of setOverlayView but sets the frame rate on every call.
     */
    @Override
    public void setFilterPreview(BaseFilterView filterView) {
        try {
            if (secondViewFilter == null) {
                secondViewFilter = new ViewHardFilter(getContext());
            }
            secondViewFilter.setAnimationFrameRate(60);
            secondViewFilter.updateView(filterView);
            effectFilters.addFilter(secondViewFilter);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Removes the second view filter from the regular list; a failure is logged.
     */
    @Override
    public void stopPreview() {
        try {
            effectFilters.removeFilter(secondViewFilter);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    public void addAudioListener(AudioCaptureListener listener) {
        synchronized (audioCaptureListeners) {
            audioCaptureListeners.add(listener);
        }
    }

    @Override
    public void removeAudioListener(AudioCaptureListener listener) {
        synchronized (audioCaptureListeners) {
            audioCaptureListeners.remove(listener);
        }
    }

    /**
     * Reports whether the second view filter is currently in the regular filter list.
     */
    @Override
    public boolean isPreviewRunning() {
        return effectFilters.containFilter(secondViewFilter);
    }

    /**
     * Removes the first view filter from the regular list; a failure is logged.
     */
    @Override
    public void cancel() {
        try {
            effectFilters.removeFilter(viewFilter);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The two values are passed to the client as its rate control bitrate range.
     */
    @Override
    public void setFrameRate(int minFps, int maxFps) {
        if (mediaClient != null) {
            mediaClient.setRateControlBitrateRange(minFps, maxFps);
        }
    }

    /**
     * Recomputes the icon overlay and adds the icon filter to the regular list.
     */
    @Override
    public void resetEncoder() {
        updateIconOverlay();
        effectFilters.addFilter(iconFilter);
    }

    /**
     * Uses the surface and size captured by gameSurfaceListener and makes the game view opaque.
     */
    @Override
    public void startGameMode(int gameType, GameListener listener, GameConfig gameConfig) {
        if (mediaClient != null) {
            mediaClient.startGame(getContext(), gameType, gameSurfaceTexture, gameWidth, gameHeight, listener, gameConfig);
            gameTextureView.setAlpha(1.0f);
        }
    }

    @Override
    public void stopGame() {
        if (mediaClient != null) {
            mediaClient.stopGame();
            gameTextureView.setAlpha(0.0f);
        }
    }

    /**
     * Starts a group stream: the presenter is created for the participant count, and if it exists,
     * state is stored and releaseEncoder hands the push to the group presenter.
     */
    @Override
    public void startVideoChatSession(int streamType2, String rtmpUrl2, String roomId, int recordId, String targetRtmpUrl, int maxParticipants, VideoChatStreamContract.VideoChatUserListener userListener) {
        createGroupPresenter(maxParticipants);
        if (groupPresenter != null) {
            streamType = streamType2;
            videoChatUserListener = userListener;
            groupPresenter.sendLogEvent(rtmpUrl2, recordId, roomId);
            groupRtmpUrl = targetRtmpUrl;
            groupStreamActive = true;
            releaseEncoder();
        }
    }

    /**
     * Starts a one-on-one chat; localUserId is set before the presenter exists so remote views can
     * be told apart, and stream type 2 also applies the PK layout.
     */
    @Override
    public void startVideoChatRoom(int streamType2, String rtmpUrl2, String groupId, int recordId, int reconnectSeconds, int marginTopDp, VideoChatStreamContract.VideoChatUserListener userListener) {
        localUserId = recordId;
        createVideoChatPresenter(streamType2);
        if (videoChatPresenter != null) {
            streamType = streamType2;
            reconnectDelaySeconds = reconnectSeconds;
            videoChatUserListener = userListener;
            videoChatPresenter.sendLogEvent(rtmpUrl2, recordId, groupId);
            if (streamType2 == 2) {
                layoutForPk(marginTopDp);
            }
            if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
                for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                    cb.onVideoChatStarted();
                }
            }
        }
    }

    /**
     * Ends the current chat: VLiver size is reset, the idle timer removed, presenters released or
     * flagged for release, stream type returned to 0, and listeners told.
     */
    @Override
    public void release2() {
        setResolution(-1, -1);
        reconnectViewModel.getValue().reset();
        mainHandler.removeCallbacks(stopVideoChatRunnable);
        switch (streamType) {
            case 1:
            case 2:
                // An active chat is released only after its publish stops, through pendingRestart;
                // an inactive one is released at once.
                if (videoChatActive) {
                    pendingRestart = true;
                    setVideoChatActive(false);
                } else {
                    releaseVideoChatPresenter();
                }
                if (streamType == 2) {
                    // The layout is restored 500 ms later, after the PK layout has been dismissed.
                    mainHandler.postDelayed(() -> restoreLayout(), 500);
                    break;
                }
                break;
            case 3:
                releaseGroupPresenter();
                groupStreamActive = false;
                break;
        }
        streamType = 0;
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            for (LiveBroadcastMediaClient.ClientListener cb : clientListeners) {
                cb.onVideoChatEnded();
            }
        }
    }

    // Ends the video chat after a delay once only the streamer is left.
    private void scheduleVideoChatStop() {
        mainHandler.removeCallbacks(stopVideoChatRunnable);
        VideoChatStreamContract.VideoChatStreamBasePresenter presenter = videoChatPresenter;
        if (presenter != null) {
            // The user count less one decides the state: two ids give 1 and mark the chat active,
            // while one id gives 0 and, for an active chat, starts the idle timer.
            int activeUsers = presenter.getUserIds().size() - 1;
            if (!videoChatActive) {
                if (activeUsers > 0) {
                    setVideoChatActive(true);
                }
            } else if (activeUsers == 0) {
                // The delay is reconnectDelaySeconds times 1000, so 15 seconds waits 15000 ms
                // before the chat is marked idle.
                mainHandler.postDelayed(stopVideoChatRunnable, (long) (reconnectDelaySeconds * 1000));
            }
        }
    }

    @Override
    public void setBeautyLevel(int level, float value) {
        visualEffectManager.getValue().setBeautifyParams(level, value);
    }

    @Override
    public void setZoom(int zoomType) {
        if (videoChatPresenter != null) {
            videoChatPresenter.setZoomLevel(zoomType);
        }
    }

    @Override
    public void handleTouchEvent(MotionEvent motionEvent) {
        visualEffectManager.getValue().dispatchVLiverTouch(motionEvent);
    }

    @Override
    public void setExposure(float exposure) {
        if (mediaClient != null) {
            // The value is passed to the client's percentage zoom.
            mediaClient.setZoomByPercent(exposure);
        }
    }

    /**
     * Tears down in order: presenters, filters, client listeners before destroying the client,
     * frame timer, countdown, receiver and effects; then removes every queued handler task, so
     * delayed restarts and toasts no longer run.
     */
    private void release() {
        releaseModule();
        effectFilters.clear();
        try {
            if (mediaClient != null) {
                mediaClient.setPreviewListener(null);
                mediaClient.setAudioCaptureListener(null);
                mediaClient.setVideoCaptureListener(null);
                mediaClient.destroy();
                mediaClient = null;
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        cancelFrameTimer();
        if (countdownView != null) {
            countdownView.stop();
            countdownView.setOnCountdownEndListener(null);
        }
        if (getContext() != null && broadcastReceiver != null) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
        visualEffectManager.getValue().release();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (!ArrayUtils.isCollectionEmpty(audioCaptureListeners)) {
            audioCaptureListeners.clear();
        }
        if (!ArrayUtils.isCollectionEmpty(videoCaptureListeners)) {
            videoCaptureListeners.clear();
        }
        if (!ArrayUtils.isCollectionEmpty(clientListeners)) {
            clientListeners.clear();
        }
    }

    /**
     * A listener added after setup sees a failure notice if prepare never succeeded and a ready
     * notice if effects are ready; both notices go to all current listeners.
     */
    @Override
    public void addClientListener(LiveBroadcastMediaClient.ClientListener listener) {
        clientListeners.add(listener);
        if (initialized && !prepared) {
            notifyListenersFailed();
        }
        if (visualEffectManager.getValue().isReady()) {
            notifyListenersReady();
        }
    }

    public Integer getLastFps() {
        return lastFps;
    }


    /**
     * Logs the chosen engine, then either hands the push to the active chat presenter, or restarts
     * the client's own push, unless stopped, and detaches the chat routers 500 ms later.
     */
    @Override
    public void releaseEncoder() {
        SELLogger.getInstance().logEvent("Change Publish Engine", "Push Module", new HashMap<String, Object>() {
            {
                put("publishEngine", !videoChatActive && !groupStreamActive ? "17" : "agora");
            }
        });
        if (videoChatActive || groupStreamActive) {
            stopVideoChatStreaming();
            return;
        }
        if (mediaClient != null && !stopped) {
            mediaClient.startStreaming();
            streamLogViewModel.getValue().startRecording();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                detachVideoChatCallbacks();
            }
        }, 500);
    }

    /**
     * Removes every snow filter from the regular list by class.
     */
    @Override
    public void startEncoding() {
        try {
            effectFilters.removeFilterByClass(SnowFilter.class);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    public void pauseEncoding() {
        visualEffectManager.getValue().clearVLiverModel();
    }

    /**
     * Restarts the client's audio recording; the chat callbacks call it when a presenter no longer
     * needs the audio.
     */
    @Override
    public void flushBuffers() {
        if (mediaClient != null) {
            mediaClient.startAudioRecord();
        }
    }

    /**
     * Returns whether the front camera is active.
     */
    @Override
    public boolean isAudioMuted() {
        return frontCamera;
    }

    /**
     * Time at which the latest direct push began, passed to the client in startStreaming.
     */
    private long startTime = 0;

    /**
     * Re-enables the camera; on success the still-bitmap timer and bitmap filter are removed, the
     * background model restored, and streamProfile cleared so the next profile is applied even if
     * it was current before.
     */
    @Override
    public boolean isEncoderRunning() {
        try {
            if (mediaClient != null) {
                if (mediaClient.setEnableCamera(true)) {
                    cameraEnabled = true;
                    streamProfile = null;
                    cancelFrameTimer();
                    updateIconOverlay();
                    visualEffectManager.getValue().restoreBgModel();
                    effectFilters.removeFilter(bitmapFilter);
                    bitmapFilter = null;
                    return true;
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return false;
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        visualEffectManager.getValue().setVLiverEnabled(enabled);
    }

    public void addVideoCaptureListener(VideoCaptureListener videoCaptureListener) {
        videoCaptureListeners.add(videoCaptureListener);
    }

    @Override
    public void setResolution(int width, int height) {
        visualEffectManager.getValue().updateVLiverSize(width, height);
    }

    /**
     * Only while the camera is disabled does a new bitmap replace the still frames; true is
     * returned only when the bitmap filter exists to show it.
     */
    @Override
    public boolean applyBitmapOverlay(Bitmap instanceBitmap) {
        try {
            if (instanceBitmap != null) {
                if (!instanceBitmap.isRecycled()) {
                    if (!cameraEnabled) {
                        startBitmapFrames(instanceBitmap);
                        if (bitmapFilter != null) {
                            bitmapFilter.updateIcon(instanceBitmap, new Rect(0, 0, outputWidth, outputHeight));
                            return true;
                        }
                    }

                }

            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return false;
    }

    /**
     * Disables the camera and shows the bitmap instead: frames are fed for face detection and the
     * bitmap filter is inserted first in the regular list, under every other filter.
     */
    @Override
    public boolean applyWatermark(Bitmap instanceBitmap) {
        try {
            if (getContext() != null) {
                if (mediaClient != null) {
                    if (instanceBitmap != null) {
                        if (!instanceBitmap.isRecycled()) {
                            // The filter is created once; later calls reuse it with its first
                            // bitmap, and applyBitmapOverlay updates the picture.
                            if (bitmapFilter == null) {
                                bitmapFilter = new ImageHardFilter(getContext(), instanceBitmap, new Rect(0, 0, outputWidth, outputHeight));
                            }
                            if (mediaClient.setEnableCamera(false)) {
                                cameraEnabled = false;
                                startBitmapFrames(instanceBitmap);
                                updateIconOverlay();
                                visualEffectManager.getValue().stashBgModel();
                                effectFilters.addFilter(0, bitmapFilter);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return false;
    }

    /**
     * Stored for later config use and passed to a running client at once.
     */
    @Override
    public void setRtmpUrl(String url) {
        rtmpUrl = url;
        if (mediaClient != null) {
            mediaClient.updateRtmpUrl(url);
        }
    }

    @Override
    public void setBackground(@Nullable BgModel model) {
        visualEffectManager.getValue().setVLiverBgModel(model);
    }

    /**
     * Prepares for a VLiver model: camera re-enabled if off, a swap to the front camera if on the
     * back one, and mirroring forced on for the front camera before the model is set.
     */
    @Override
    public void updateVLiverEffect(VLiverModel model) {
        MediaClient client = mediaClient;
        if (getContext() != null && mediaClient != null && visualEffectManager.getValue() != null) {
            if (!cameraEnabled) isEncoderRunning();
            if (!frontCamera) close();
            if (!frontMirror && frontCamera) {
                client.setHardVideoMirror(true);
                if (mediaConfig != null) {
                    mediaConfig.setFrontCameraRemoteMirror(true);
                }
            }
            applyVLiverEffect(model);
        }
    }

    @Override
    public void applyVLiverEffect(VLiverModel model) {
        visualEffectManager.getValue().setVLiverModel(model);
    }

    @Override
    public void setRoomName(String roomName) {
        visualEffectManager.getValue().forceVLiverEffect(roomName);
    }

    @Override
    public void clearPkLayout() {
        if (pkLayout != null) {
            pkLayout.removeAllViews();
            pkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bytes go to the client's SEI frame sender.
     */
    @Override
    public void pushAudioFrame(byte[] audioBytes) {
        if (mediaClient != null) {
            mediaClient.sendDataWithSeiFrame(audioBytes);
        }
    }

    @Override
    public StreamProfileModel getStreamProfile() {
        return streamProfile;
    }

    @Override
    public void updateMembers(List<GroupCallMember> memberList) {
        if (groupPresenter != null) {
            groupPresenter.updateMembers(memberList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentLivebroadcast17Binding.inflate(inflater, container, false).getRoot();
    }

    /**
     * The handler must exist before init and the observers, which post to it; bindViews runs first
     * because init uses the views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        bindViews();
        init();
        observeViewModels();
    }

    /**
     * All teardown happens here rather than in onDestroyView, so it runs once per fragment
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Completes a camera restart deferred by the error callback, then applies any profile that
        // waited for it.
        if (cameraRestartPending && mediaClient != null) {
            mediaClient.restartCamera();
            cameraRestartPending = false;
            applyPendingProfile();
        }


    }
}
