package com.ixberel.media17;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ixberel.media.MediaStream;
import com.ixberel.media17.View.gift.GiftAnimationView;
import com.ixberel.media17.adapter.recycleview.UserListAdapter;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.UserModel;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class LiveBroadcastActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback,
        MediaStream.MediaStreamListener, GiftAnimationView.GiftAnimationListener, MyEditText.EditKeyBackListener {

    ByteBuffer frameBuffer;
    private LiveBroadcastActivity.CommentAdapter commentAdapter;
    private TextView countText;
    private TextView nowText;
    private RecyclerView peopleList;
    private ImageView allViewButton;
    private ImageView giftIcon;
    private ImageView ivSwitchCamera;
    private ImageView ivMute;
    private ListView commentList;
    private com.nostra13.universalimageloader.core.c_2 imageOptions;
    private UserListAdapter userAdapter;
    private Timer heartbeatTimer;
    private ParticleSystem particleEmitter;
    private ScaleModifier particleInitializer;
    private ImageView particleAnchor;
    private FrameLayout giftContainer;
    private DisplayMetrics displayMetrics;
    private ImageView commentButton;
    private LinearLayout commentInputBar;
    private TextView giftNameText;
    private ImageView bestGiftLeftIconImage;
    final byte commandCode1 = 1;
    final byte commandCode2 = 2;
    final byte commandCode3 = 3;
    final byte commandCode10 = 10;
    final byte messageType0 = 0;
    final byte messageType1 = 1;
    final byte messageType7 = 7;
    final byte messageType11 = 11;
    final byte messageType2 = 2;
    final byte messageType3 = 3;
    final byte messageType4 = 4;
    final byte messageType5 = 5;
    final byte messageType6 = 6;
    final byte messageType8 = 8;
    final byte messageType9 = 9;
    final byte messageType10 = 10;
    final byte messageType13 = 13;
    int liveStreamId = 0;
    int frameIndex = 0;
    long firstFrameTime = 0L;
    long lastFrameTime = 0L;
    int sentFrames = 0;
    int droppedFrames = 0;
    int sendCount = 0;
    int receiveCount = 0;
    int errorCount = 0;
    long lastSendTime = 0L;
    HashSet<Integer> receivedIds = new HashSet<>();
    boolean useFrontCamera = true;
    ArrayList<Object> commentItems = new ArrayList<>();
    ArrayList<Object> pendingItems = new ArrayList<>();
    private String userId = "";
    private Boolean isFinished = false;
    private int liveBeginTime = 0;
    private String streamKey = "";
    /**
     * This reference is used inside anonymous callbacks, where `this` would mean the inner class.
     */
    private LiveBroadcastActivity activity = this;
    private ArrayList<UserModel> userList = new ArrayList<>();
    private int[] specialEffectIds = Constants.PARTICLE_DRAWABLES;
    private int[] colorIndexArr = Constants.PARTICLE_COLORS;
    private int colorIndex = 0;
    private int heartbeatCount = 0;
    private ArrayList<LiveComment> commentBuffer = new ArrayList<>();
    private Boolean giftPollingEnabled = false;
    private HashMap<Integer, Integer> itemHeights = new HashMap<>();
    private int startTime = 0;
    private int retryLimit = 2;
    private int retryCount = 0;
    private int frameRate = 20;
    private int frameCounter = 0;
    private int chunkId = 0;
    private Boolean encodingBusy = false;
    private Boolean cameraFocusReady = true;
    private boolean giftPending = false;
    private int lastHeartbeatCount = 0;
    private Boolean isLiveStarted = false;
    private Boolean isLiveEnded = false;
    private int[] colorPalette = {R.color.live_comment_color2, R.color.live_comment_color3, R.color.live_comment_color4,
            R.color.live_comment_color5, R.color.live_comment_color6, R.color.live_comment_color7, R.color.live_comment_color1};
    private Boolean commentsLoading = false;
    private int lastCommentTimestamp = 0;
    private ArrayList<GiftLeaderboardModel> leaderboardPrevious = new ArrayList<>();
    private ArrayList<GiftLeaderboardModel> leaderboard = new ArrayList<>();
    private ArrayList<LiveGiftsModel> giftList = new ArrayList<>();
    private String pushUrl = "liveudp.broadcast.example";
    private int liveViewerCount = 0;
    private int pollIntervalMs = 0;
    private int effectLevel = 0;
    private int effectCount = 0;
    private Boolean isStopped = false;
    private Boolean isPolling = false;
    private long lastGiftTime = 0L;
    private ArrayList<LiveGiftsModel> pendingGifts = new ArrayList<>();
    private Boolean giftsEnabled = true;
    private int serverTimeValue = 0;
    private ArrayList<LiveGiftsModel> giftQueue = new ArrayList<>();
    private Boolean isGiftAnimating = false;
    private Boolean giftFetching = false;
    private int[] nameColors = {R.color.live_gift_color1, R.color.live_gift_color2, R.color.live_gift_color3,
            R.color.live_gift_color4, R.color.live_gift_color5, R.color.live_gift_color6, R.color.live_gift_color7};
    private int[] bannerIcons = {R.drawable.giftpoint_1, R.drawable.giftpoint_2, R.drawable.giftpoint_3, R.drawable.giftpoint_4,
            R.drawable.giftpoint_5, R.drawable.giftpoint_6, R.drawable.giftpoint_7};
    private Handler uiHandler = new Handler();
    private int giftPollCounter = 0;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Boolean isEffectsEnabled = true;
    private int baseViewerCount = 0;
    private Boolean isMuted = false;
    private Boolean isFlashOn = false;
    private Boolean editClosedByBack = false;
    private int keyBoardWindowHeight = 0;
    boolean isConnecting = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case runs on that thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Each case checks its guard so no new work starts once the activity is
                    // finished.
                    if (!isFinished) {
                        if (particleEmitter != null) {
                            particleEmitter = null;
                        }
                        if (particleInitializer != null) {
                            particleInitializer = null;
                        }
                        // Each particle starts at 0.8 to 1.0 of its size and ends at 1.0 to 1.2,
                        // scaling over 0 to 1500 ms.
                        particleInitializer = new ScaleModifier(0.8F + (float) (Math.random() * 0.2),
                                1.0F + (float) (Math.random() * 0.2), 0L, 1500L);
                        // At most one particle lives at a time, for 3000 ms, drawn from a random
                        // entry of specialEffectIds.
                        particleEmitter = new ParticleSystem(activity, 1,
                                specialEffectIds[(int) (Math.random() * specialEffectIds.length)], 3000L);
                        particleEmitter.setSpeedByComponentsRange(-0.02F, 0.02F, -0.2F, -0.1F);
                        // The acceleration points at 90 degrees and works against the upward
                        // starting speed set above.
                        particleEmitter.setAcceleration(3e-06F, 90);
                        particleEmitter.setInitialRotationRange(-20, 20);
                        particleEmitter.b((int) (Math.random() * 40.0) - 20);
                        particleEmitter.a(2000L);
                        particleEmitter.addModifier(particleInitializer);
                        particleEmitter.a(particleAnchor, 10);
                        // effectCount counts the bursts started.
                        effectCount++;
                    }
                    break;
                case 2:
                    if (!isFinished) {
                        ApiManager.getLiveStreamInfo(activity, userId, liveStreamId, new ApiManager.LiveStreamInfoCallback() {
                            @Override
                            public void onResult(boolean success, LiveModel model) {
                                if (success) {
                                    countText.setText(model.getViewerCount() + getString(R.string.live_people));
                                    nowText.setText(String.format(getString(R.string.live_now),
                                            Integer.valueOf(model.getLiveViewerCount())));
                                    liveViewerCount = model.getLiveViewerCount();
                                    // The poll interval is derived from the live viewer count each
                                    // time. The old timer is cancelled first so only one timer
                                    // ever runs.
                                    int interval = getTimerInterval(liveViewerCount);
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                        heartbeatTimer.purge();
                                        heartbeatTimer = null;
                                    }
                                    heartbeatTimer = new Timer();
                                    // The first delay is 0, so a tick fires at once. TimerTask.run
                                    // executes on the Timer's own thread, not on the UI thread.
                                    heartbeatTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            onTimerTick();
                                        }
                                    }, 0L, interval);
                                    pollIntervalMs = interval;
                                }
                            }
                        });
                        // The viewer list, the first 100 from offset 0, is refetched only when
                        // heartbeatCount has changed since the last fetch.
                        if (lastHeartbeatCount != heartbeatCount) {
                            lastHeartbeatCount = heartbeatCount;
                            ApiManager.getLiveStreamViewers(activity, userId, liveStreamId, 0, 100,
                                    new ApiManager.LiveViewersCallback() {
                                @Override
                                public void onResult(boolean success, String result, ArrayList<UserModel> list) {
                                    // A failed or empty response leaves the previous viewer list
                                    // on screen.
                                    if (success && list != null && list.size() != 0) {
                                        userList.clear();
                                        userList.addAll(list);
                                        try {
                                            if (userAdapter == null) {
                                                // The adapter is created once over userList. Later
                                                // responses refill that same list in place.
                                                userAdapter = new UserListAdapter(userList, imageOptions, false);
                                            }
                                            peopleList.setAdapter(userAdapter);
                                        } catch (Exception e1) {}
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 4:
                    if (!commentsLoading) {
                        int since = liveBeginTime;
                        // After the first load, the request starts one unit before the newest
                        // timestamp seen. Comments sharing that timestamp are fetched again and
                        // removed by the duplicate check below.
                        int from = commentBuffer.size() != 0 ? lastCommentTimestamp - 1 : since;
                        commentsLoading = true;
                        ApiManager.getLiveStreamComments(activity, userId, liveStreamId, from, 100,
                                new ApiManager.LiveCommentsCallback() {
                            @Override
                            public void onResult(boolean success, String result, ArrayList<LiveComment> list) {
                                boolean scrollToEnd = true;
                                if (success && list != null) {
                                    if (list.size() != 0) {
                                        // The timestamp is read from the first element as
                                        // returned, before duplicates are removed or the list is
                                        // reversed.
                                        lastCommentTimestamp = list.get(0).getTimestamp();
                                        boolean atBottom;
                                        try {
                                            // This is measured before new comments are added. A
                                            // view within two rows of the old end counts as at the
                                            // bottom. If the list view throws, the user is assumed
                                            // to be at the bottom.
                                            atBottom = commentList.getLastVisiblePosition() >= commentBuffer.size() - 2;
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            atBottom = true;
                                        }
                                        if (commentBuffer.size() == 0) {
                                            commentBuffer.addAll(list);
                                        } else {
                                            // Drop comments that are already shown.
                                            for (int newIndex = list.size() - 1; newIndex > -1; newIndex--) {
                                                for (int oldIndex = 0; oldIndex < commentBuffer.size(); oldIndex++) {
                                                    if (list.get(newIndex).getMessage()
                                                            .compareTo(commentBuffer.get(oldIndex).getMessage()) == 0
                                                            && list.get(newIndex).getUserInfo().getOpenID()
                                                            .compareTo(commentBuffer.get(oldIndex).getUserInfo().getOpenID()) == 0
                                                            && list.get(newIndex).getLiveStreamChatID()
                                                            .compareTo(commentBuffer.get(oldIndex).getLiveStreamChatID()) == 0) {
                                                        list.remove(newIndex);
                                                        break;
                                                    }
                                                }
                                            }
                                            // Only later pages are reversed before they are
                                            // appended. The first page goes in as returned.
                                            Collections.reverse(list);
                                            commentBuffer.addAll(list);
                                        }
                                        // Keep only the latest comments once the list grows too long.
                                        int limit = atBottom ? 250 : 1000;
                                        int size = commentBuffer.size();
                                        if (size > limit) {
                                            ArrayList<LiveComment> latest = new ArrayList<>();
                                            // This loop always keeps indices size-1 down to
                                            // size-249, which is 249 comments, whichever limit was
                                            // passed. For example, size 260 at the bottom keeps
                                            // indices 259 to 11.
                                            for (int index = size - 1; index > size - 250; index--) {
                                                latest.add(commentBuffer.get(index));
                                            }
                                            Collections.reverse(latest);
                                            commentBuffer = latest;
                                        } else {
                                            scrollToEnd = atBottom;
                                        }
                                        if (commentAdapter == null) {
                                            commentBuffer.size();
                                            commentAdapter = new LiveBroadcastActivity.CommentAdapter();
                                            commentAdapter.setData(commentBuffer);
                                            commentList.setAdapter(commentAdapter);
                                            commentAdapter.notifyDataSetChanged();
                                            if (scrollToEnd) {
                                                commentList.smoothScrollToPosition(commentBuffer.size());
                                            }
                                        } else {
                                            commentBuffer.size();
                                            commentAdapter.setData(commentBuffer);
                                            commentAdapter.notifyDataSetChanged();
                                            if (scrollToEnd) {
                                                commentList.smoothScrollToPosition(commentBuffer.size());
                                            }
                                        }
                                        // commentsLoading is cleared on every result path.
                                        // Otherwise case 4 would never fetch again.
                                        commentsLoading = false;
                                    } else {
                                        commentsLoading = false;
                                    }
                                } else {
                                    commentsLoading = false;
                                }
                            }
                        });
                        break;
                    }
                    // When a comment fetch is already in flight, the message is dropped and
                    // super.handleMessage is not reached.
                    return;
                case 5:
                    // This flag allows one gift request at a time. It is cleared at the start of
                    // the callback, before success is checked, so a failed request does not block
                    // later polls.
                    if (!giftFetching) {
                        giftFetching = true;
                        ApiManager.getLiveStreamGift(activity, liveStreamId, serverTimeValue,
                                new ApiManager.LiveGiftCallback() {
                            @Override
                            public void onResult(boolean success, LiveGiftsModel model) {
                                giftFetching = false;
                                if (success && model != null) {
                                    // Every gift received is acknowledged with the current
                                    // serverTimeValue. A failed acknowledgement is retried with
                                    // the same arguments.
                                    ApiManager.ackLiveStreamGift(activity, serverTimeValue, liveStreamId, 1,
                                            new ApiManager.RequestCallback() {
                                        @Override
                                        public void onResult(boolean acked) {
                                            if (!acked) {
                                                retryGiftAck(serverTimeValue, liveStreamId, 1);
                                            }
                                        }
                                    });
                                    // Index 0 is the gift being shown and is never displaced. A
                                    // new gift goes ahead of the first entry at index 1 or later
                                    // that is worth fewer points, so ties keep arrival order.
                                    if (giftQueue.size() != 0 && giftQueue.size() != 1) {
                                        // Insert by point value; the first entry stays in place.
                                        int lastIndex = giftQueue.size() - 1;
                                        int position = 1;
                                        while (true) {
                                            if (position < giftQueue.size()) {
                                                if (model.getGiftInfo().getPoint()
                                                        <= giftQueue.get(position).getGiftInfo().getPoint()) {
                                                    position++;
                                                    continue;
                                                }
                                            } else {
                                                position = lastIndex;
                                            }
                                            giftQueue.add(position, model);
                                            break;
                                        }
                                    } else {
                                        giftQueue.add(model);
                                    }
                                    if (!isGiftAnimating) {
                                        isGiftAnimating = true;
                                        // The unpacked folder name is the archive name minus its
                                        // last four characters, e.g. "x.zip" becomes "x". The name
                                        // must be at least four characters long, or substring
                                        // throws.
                                        if (new File(Singleton.getInstance().getGiftFolderPath()
                                                + giftQueue.get(0).getGiftInfo().getArchiveFileName()
                                                .substring(0, giftQueue.get(0).getGiftInfo().getArchiveFileName().length() - 4)).exists()) {
                                            // Only one gift animation view is kept in the
                                            // container at a time.
                                            giftContainer.removeAllViews();
                                            GiftAnimationView giftView = new GiftAnimationView(activity,
                                                    giftQueue.get(0).getGiftInfo().getFrameDuration(),
                                                    displayMetrics.widthPixels,
                                                    displayMetrics.heightPixels,
                                                    giftQueue.get(0).getGiftInfo().getGiftID(),
                                                    giftQueue.get(0).getGiftInfo().getNumOfImages(),
                                                    giftQueue.get(0).getGiftInfo().getArchiveFileName()
                                                    .substring(0, giftQueue.get(0).getGiftInfo().getArchiveFileName().length() - 4));
                                            // Setting the listener routes the animation callbacks
                                            // back to this activity.
                                            giftView.listener = activity;
                                            giftContainer.addView(giftView);
                                            showGiftBanner(giftQueue.get(0).getGiftInfo(),
                                                    giftQueue.get(0).getUserInfo().getOpenID(),
                                                    giftQueue.get(0).getUserInfo().getPicture());
                                            try {
                                                if (giftQueue.get(0).getGiftInfo().getSoundTrack().length() != 0
                                                        && new File(Singleton.getInstance().getGiftFolderPath()
                                                        + giftQueue.get(0).getGiftInfo().getSoundTrack()).exists()) {
                                                    // Any sound still playing is stopped, then a fresh
                                                    // player is built for each gift. prepare() runs
                                                    // synchronously on this thread.
                                                    if (mediaPlayer.isPlaying()) {
                                                        mediaPlayer.stop();
                                                    }
                                                    mediaPlayer = null;
                                                    mediaPlayer = new MediaPlayer();
                                                    mediaPlayer.setDataSource(Singleton.getInstance().getGiftFolderPath()
                                                            + giftQueue.get(0).getGiftInfo().getSoundTrack());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                }
                                            } catch (IOException e1) {} catch (Exception e1) {}
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    }
                    // When a gift fetch is already in flight, the message is dropped the same way.
                    return;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };
    int sentCount = 0;
    boolean captureRequested = true;
    LeaderboardAdapter leaderboardAdapter = new LeaderboardAdapter();
    LiveGiftAdapter giftAdapter = new LiveGiftAdapter();

    private class ViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView label;
        ImageView badge;
    }

    @Override
    public void OnEditKeyBack() {
        // The key-back action only applies while the comment bar is visible. It restores the
        // broadcast controls.
        if (commentInputBar.isShown()) {
            // This records that the input was closed with the back key.
            editClosedByBack = true;
            giftIcon.setVisibility(View.INVISIBLE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            allViewButton.setVisibility(View.VISIBLE);
            // The mute icon shows only while the back camera is in use.
            if (!useFrontCamera) {
                ivMute.setVisibility(View.VISIBLE);
            } else {
                ivMute.setVisibility(View.INVISIBLE);
            }
            commentButton.setVisibility(View.VISIBLE);
            commentInputBar.setVisibility(View.INVISIBLE);
            hideCommentInput();
        }
    }
}
