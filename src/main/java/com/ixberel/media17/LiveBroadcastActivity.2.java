package com.ixberel.media17;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import com.ixberel.media.MediaStream;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        MediaStream.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {
    private ParticleSystem particleEmitter;
    private ScaleModifier particleInitializer;
    int frameIndex = 0;
    int sentFrames = 0;
    int droppedFrames = 0;
    boolean useFrontCamera = true;
    private String userId = "";
    private String streamKey = "";
    /**
     * This reference is used inside anonymous callbacks, where `this` would mean the inner class.
     */
    private LiveBroadcastActivity activity = this;
    private ArrayList<UserModel> userList = new ArrayList<>();
    private int[] specialEffectIds = Constants.PARTICLE_DRAWABLES;
    private int colorIndex = 0;
    private int heartbeatCount = 0;
    private Boolean giftPollingEnabled = false;
    private HashMap<Integer, Integer> itemHeights = new HashMap<>();
    private int startTime = 0;
    private int retryCount = 0;
    private int frameCounter = 0;
    private Boolean encodingBusy = false;
    private Boolean cameraFocusReady = true;
    private boolean giftPending = false;
    private int[] colorPalette = {R.color.live_comment_color2, R.color.live_comment_color3, R.color.live_comment_color4,
            R.color.live_comment_color5, R.color.live_comment_color6, R.color.live_comment_color7, R.color.live_comment_color1};
    private ArrayList<GiftLeaderboardModel> leaderboard = new ArrayList<>();
    private int effectLevel = 0;
    private int effectCount = 0;
    private Boolean isStopped = false;
    private long lastGiftTime = 0L;
    private ArrayList<LiveGiftsModel> pendingGifts = new ArrayList<>();
    private int serverTimeValue = 0;
    private ArrayList<LiveGiftsModel> giftQueue = new ArrayList<>();
    private int[] nameColors = {R.color.live_gift_color1, R.color.live_gift_color2, R.color.live_gift_color3,
            R.color.live_gift_color4, R.color.live_gift_color5, R.color.live_gift_color6, R.color.live_gift_color7};
    private int[] bannerIcons = {R.drawable.giftpoint_1, R.drawable.giftpoint_2, R.drawable.giftpoint_3, R.drawable.giftpoint_4,
            R.drawable.giftpoint_5, R.drawable.giftpoint_6, R.drawable.giftpoint_7};
    private Handler uiHandler = new Handler();
    private int giftPollCounter = 0;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Boolean isEffectsEnabled = true;
    private Boolean isMuted = false;
    boolean isConnecting = false;
    boolean captureRequested = true;
    LeaderboardAdapter leaderboardAdapter = new LeaderboardAdapter();
}
