/*
 * Runs the broadcaster side of a werewolf game stream: the activity hosts a WerewolfGameFragment,
 * and when that fragment reports a created game it builds a LiveCaptureController, hooks the
 * stream client's preview callbacks and starts the push to the game's server URL. Each preview
 * frame is converted to a rotated, mirrored bitmap and handed back to the fragment on the UI
 * thread. Back presses and the close button route to one leave check that, unless the keyboard is
 * open, asks for confirmation, stops the push and shows an end-of-game summary before finishing.
 * The flags gameCreated and canLeave and the captureController field are shared between these
 * callbacks.
 */
package com.ixberel.media17.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.fragment.dialog.LiveEndDialogFragment;
import com.ixberel.media17.fragment.dialog.LiveWolfSystemDialog;
import com.ixberel.media17.fragment.werewolves.LiveWolfGameUIFragment;
import com.ixberel.media17.fragment.werewolves.WerewolfGameFragment;
import com.ixberel.media17.model.RegionModel;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.LiveCaptureController;
import com.ixberel.media17.utils.Logs;
import com.garvaren.libstreaming.client.RESClient;
import com.garvaren.libstreaming.core.ColorHelper;
import com.garvaren.libstreaming.core.listener.RESPreviewListener;
import com.garvaren.libstreaming.filter.magicfilter.utils.FilterFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class LiveWolfGameStreamActivity extends LiveBroadcast17Activity {

    private String tag = getClass().getSimpleName();

    /**
     * The hosted game UI; its listener drives capture setup, and its result and stats feed the end
     * dialog.
     */
    private WerewolfGameFragment gameFragment;

    private FrameLayout progressLayout;
    private ImageView closeButton2;
    private Bundle intentExtras;

    private String broadcastChannel = Constants.BROADCAST_CHANNEL;
    /**
     * Set in onGameCreated and read by startLive, which parses it as an integer for liveStreamId.
     */
    private String gameRoomId;
    /**
     * The push URL reported by the game fragment; startLive copies it into rtmpUrl before choosing
     * a provider branch.
     */
    private String rawPushUrl;
    private boolean connecting = false;
    /**
     * Gates frame conversion in previewListener; set when a game is created and cleared when the
     * push stops.
     */
    private boolean gameCreated = false;

    /**
     * Stays null until onGameCreated runs with a known preview size, so every use outside that
     * path checks for null first.
     */
    private LiveCaptureController captureController;
    /**
     * True while the soft keyboard is open (and for 250 ms after it closes); while true,
     * applyFilter shows no leave dialog.
     */
    private boolean canLeave;
    private Handler handler2;
    private View previewView;

    /**
     * The three frame fields only keep the latest bitmaps so onDestroy can recycle what remains.
     */
    private Bitmap rawFrame;
    private Bitmap rotatedFrame;
    private Bitmap gameFrame;

    /**
     * Releases the capture controller and recycles any remaining frame bitmaps; exceptions during
     * cleanup are swallowed so teardown still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (captureController != null) {
                captureController.release();
            }
            if (rawFrame != null) {
                rawFrame.recycle();
                rotatedFrame.recycle();
            }
            if (gameFrame != null) {
                gameFrame.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exposes the base class's stream client to callers.
     */
    public RESClient initSchedulePresenter() {
        return streamClient;
    }

    /**
     * Releases the capture controller but leaves the field set, so later null checks still see it.
     */
    public void initRedEnvelopePresenter() {
        if (captureController != null) {
            captureController.release();
        }
    }

    /**
     * Forwards every result to each non-null fragment in the support manager, so fragments that
     * started activities through the activity still receive their results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        if (fragList != null) {
            for (Fragment frag : fragList) {
                if (frag != null) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets landscape before super.onCreate so the base class already sees the flag while its
        // own onCreate runs.
        initFaceSticker();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_wolf_stream);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initSportsCarModule must run before initStreamerRecapModule, which attaches a click
        // listener to closeButton2.
        initSportsCarModule();
        initBarrageModule();
        initStreamerRecapModule();

        gameFragment = new WerewolfGameFragment();

        // The same listener body is installed again by setGameFragment; changes to one copy need
        // the other changed too.
        gameFragment.setGameFragmentListener(new WerewolfGameFragment.GameFragmentListener() {
            @Override
            public void onGameStarted() {

            }

            @Override
            public void onGameCreated(View v, String uid, String sid, String roomId, String gameServerUrl) {
                Logs.d(tag, "onGameCreated", "session: " + uid);
                gameRoomId = roomId;
                rawPushUrl = gameServerUrl;

                previewView = v;

                gameCreated = true;

                // A preview size of -1 means the camera is not set up yet; in that case the stream
                // is marked CreateFailed and an error end dialog is shown instead of capturing.
                if (previewWidth != -1 && previewHeight != -1) {
                    /* after camera setting*/
                    captureController = new LiveCaptureController(
                            activity
                            , broadcastChannel
                            , uid
                            , sid
                            , streamClient
                            , previewWidth
                            , previewHeight
                    );
                    // Attaches the preview and capture hooks and starts the push; it needs
                    // captureController, which is built just above.
                    removeSticker();

                    captureController.setCaptureCallback(new LiveCaptureController.CaptureCallback() {
                    });
                    captureController.setCaptureErrorListener(new LiveCaptureController.CaptureErrorListener() {
                    });
                } else {
                    endReason = ApiManager.EndStreamReasonType.CreateFailed;
                    showEndDialog(getString(R.string.live_broadcast_error));
                }
            }

            @Override
            public void onBottomButtonClick(LiveWolfGameUIFragment.BottomBtnType btnType) {
                // Only SPEECH turns speaking on; other button types fall through the switch
                // unchanged.
                switch (btnType) {
                    case SPEECH: {
                        if (captureController != null) {
                            captureController.setSpeaking(true);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSpeechFinished() {
                if (captureController != null) {
                    captureController.setSpeaking(false);
                }
            }


            @Override
            public void onSpeakerChanged(Boolean isSpeaker) {
                if (!isSpeaker) {
                    if (captureController != null) {
                        captureController.setSpeaking(isSpeaker);
                    }
                }
            }
        });
        // Adds the game fragment with a back-stack entry and runs the transaction at once.
        showFragment(R.id.content_layout, gameFragment);
    }

    private void initSportsCarModule() {
        closeButton2 = (ImageView) findViewById(R.id.img_close);
        progressLayout = (FrameLayout) findViewById(R.id.progressLayout);
    }

    public FrameLayout initRockAreaModule() {
        return progressLayout;
    }

    /**
     * Keeps the screen on, hides the base class's close button and routes the custom close button
     * to the same leave check as the back key.
     */
    private void initStreamerRecapModule() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler2 = new Handler();
        closeButton.setVisibility(View.GONE);
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilter();
            }
        });

        // Keyboard visibility: opening applies at once, closing after a short delay
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Opening the keyboard sets canLeave immediately; closing clears it only after 250
                // ms, so a back press arriving in that window, such as the one that dismissed the
                // keyboard, shows no leave dialog.
                if (isOpen) {
                    canLeave = isOpen;
                } else {
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canLeave = isOpen;
                        }
                    }, 250);
                }
            }
        });
    }

    private void initBarrageModule() {
        intentExtras = getIntent().getExtras();
    }

    @Override
    public void onBackPressed() {
        applyFilter();
    }

    /**
     * Shows the leave reminder only when canLeave is false; confirming stops the push and stream,
     * then shows the end summary, and the activity finishes only when that summary is closed.
     */
    private void applyFilter() {
        if (!canLeave) {
            DialogManager.getInstance().showWolfSystemDialog(
                    this
                    , true
                    , LiveWolfSystemDialog.LiveWolfSystemMsgType.LEAVE_REMINDER
                    , new LiveWolfSystemDialog.SystemDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm(int dismissBtnId) {
                            // Stops the push and preview first, so no further frames are converted
                            // while the end dialog is up.
                            startPublishing();
                            stopLive();
                            // With no game fragment there is no summary dialog, so the activity
                            // stays open after stopping.
                            if (gameFragment != null) {
                                DialogManager.getInstance().showLiveEndDialog(
                                        LiveWolfGameStreamActivity.this
                                        , LiveEndDialogFragment.LiveType.WOLF
                                        , gameFragment.getGameResult()
                                        , gameFragment.getGameStats()
                                        , new LiveEndDialogFragment.LiveEndListener() {
                                            @Override
                                            public void onClose() {
                                                finish();
                                            }
                                        }
                                );
                            }
                        }
                    }
            );
        }
    }

    public void initStreamerEventModule() {
        stopLive();
    }

    /**
     * The base class's six-argument end dialog is overridden to do nothing; this screen shows its
     * summary through showLiveEndDialog in applyFilter instead.
     */
    @Override
    protected void showEndDialog(String base64, String text, String followName, String followId, String watchTime, RegionModel regionModel) {
    }

    private void showFragment(int resId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(resId, fragment)
                .addToBackStack(null)
                .commit();
        // Runs the commit synchronously so the fragment is attached before onCreate returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void initFaceSticker() {
        landscape = true;
    }

    // Converts each NV21 preview frame to a rotated, mirrored bitmap for the game UI
    private RESPreviewListener previewListener = new RESPreviewListener() {
        @Override
        public void onPreviewCallback(byte[] nv21Data, int width, int height, int format) {
            // Frames arriving before a game exists, or after startPublishing clears the flag, are
            // not converted.
            if (gameCreated) {
                // One ARGB int per pixel, allocated again for every frame; a 640x480 frame needs
                // 307200 ints.
                int[] data =  new int[width*height];
                ColorHelper.NV21TOARGB(nv21Data, data, width,height);
                // ARGB_4444 uses two bytes per pixel, half the memory of ARGB_8888.
                rawFrame = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_4444);
                Matrix matrix = new Matrix();
                matrix.postRotate(270);
                float scale = 1f;
                // Only a 640-pixel-wide frame is halved; for 640x480, rotating by 270 gives
                // 480x640, and the 0.5 scale with its negative x mirror yields 240x320.
                if (rawFrame.getWidth() == 640) {
                    scale = 0.5f;
                } else {
                    scale = 1f;
                }
                matrix.postScale(-scale, scale);
                // Filtering is enabled because the frame may be scaled; the unrotated source is
                // recycled right after.
                rotatedFrame = Bitmap.createBitmap(rawFrame, 0, 0, rawFrame.getWidth(), rawFrame.getHeight(), matrix, true);
                rawFrame.recycle();
                // A final local pins this frame, since the rotatedFrame field can be overwritten
                // by the next callback before the UI runnable runs.
                final Bitmap frame = rotatedFrame;

                LiveWolfGameStreamActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment receives a mutable copy, and the rotated source is recycled
                        // once that copy exists.
                        gameFrame = frame.copy(frame.getConfig(), true);
                        gameFragment.updatePreviewFrame(gameFrame);
                        frame.recycle();
                    }
                });
            }

            Logs.d(
                    tag
                    , "onPreviewCallback", "w: " + width + " h: " + height + " isCaptureStarted: " + captureController.isCaptureStarted());
        }
    };

    private LiveCaptureController.CaptureStateListener captureListener = new LiveCaptureController.CaptureStateListener() {

    };

    /**
     * Mirrors the hardware video, installs the frame listener, applies a filter that captures
     * previewView into the stream, attaches the capture state listener and starts the push;
     * captureController must already be set.
     */
    private void removeSticker() {
        streamClient.setHardVideoMirror(true);
        streamClient.setPreviewCallback(previewListener);
        streamClient.setHardVideoFilter(FilterFactory.screenCaptureFilter(activity, displayMetrics, previewView));
        captureController.setCaptureStateListener(captureListener);
        startLive();
    }

    /**
     * Replaces the hosted fragment and installs the same game listener as onCreate, but does not
     * add the fragment to the layout.
     */
    public void setGameFragment(WerewolfGameFragment gameFragment) {
        this.gameFragment = gameFragment;

        this.gameFragment.setGameFragmentListener(new WerewolfGameFragment.GameFragmentListener() {
            @Override
            public void onGameStarted() {

            }

            @Override
            public void onGameCreated(View v, String uid, String sid, String roomId, String gameServerUrl) {
                Logs.d(tag, "onGameCreated", "session: " + uid);
                gameRoomId = roomId;
                rawPushUrl = gameServerUrl;

                previewView = v;

                gameCreated = true;

                if (previewWidth != -1 && previewHeight != -1) {
                    /* after camera setting*/
                    captureController = new LiveCaptureController(
                            activity
                            , broadcastChannel
                            , uid
                            , sid
                            , streamClient
                            , previewWidth
                            , previewHeight
                    );
                    removeSticker();

                    captureController.setCaptureCallback(new LiveCaptureController.CaptureCallback() {
                    });
                    captureController.setCaptureErrorListener(new LiveCaptureController.CaptureErrorListener() {
                    });
                } else {
                    endReason = ApiManager.EndStreamReasonType.CreateFailed;
                    showEndDialog(getString(R.string.live_broadcast_error));
                }
            }

            @Override
            public void onBottomButtonClick(LiveWolfGameUIFragment.BottomBtnType btnType) {
                switch (btnType) {
                    case SPEECH: {
                        if (captureController != null) {
                            captureController.setSpeaking(true);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSpeechFinished() {
                if (captureController != null) {
                    captureController.setSpeaking(false);
                }
            }


            @Override
            public void onSpeakerChanged(Boolean isSpeaker) {
                if (!isSpeaker) {
                    if (captureController != null) {
                        captureController.setSpeaking(isSpeaker);
                    }
                }
            }
        });
    }

    @Override
    protected void startLive() {
        // Resets state and resubscribes before the status views are shown and the push begins.
        resetState();

        resubscribeGlobal();

        JSONArray jsonArray = new JSONArray();
        try {
            // Copies the base class's messageIds into a JSON array; any exception is only logged
            // so startup continues.
            for (int el = 0; el < messageIds.size(); el++) {
                jsonArray.put(messageIds.get(el));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        EventTracker.onLiveStart();

        // The connecting indicator is updated through mainHandler so the view changes run on that
        // handler's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                streamingIndicationLayout.setVisibility(View.VISIBLE);
                streamingAnimationView.setVisibility(View.VISIBLE);
                streamingAnimation.start();
                streamingText.setText(getString(R.string.streaming_connect));
            }
        });

        // Round-tripping through Integer drops leading zeros, for example "0123" becomes "123"; a
        // non-numeric room id throws NumberFormatException here, outside the try block, before any
        // push starts.
        liveStreamId = String.valueOf(Integer.valueOf(gameRoomId));

        try {
            rtmpUrl = rawPushUrl;
            // check if it's wansu
            if (rtmpUrl.contains("wansu")) {
                ApiManager.getWansuAddress(
                        activity
                        , rtmpUrl
                        , "3"
                        , new ApiManager.WansuAddressCallback() {
                            @Override
                            public void onResult(boolean result, String ip) {
                                // A failed lookup or an empty address falls back to publishing
                                // with the unchanged rtmpUrl.
                                if (result && !ip.isEmpty()) {
                                    try {
                                        // Takes the host between "//" and the first "/v"; if "/v"
                                        // is absent, indexOf returns -1, substring throws, and the
                                        // fallback cuts at a different end character instead.
                                        wansuAddress = ip.substring(ip.indexOf("//") + 2, ip.indexOf("/v"));
                                    } catch (Exception e) {
                                        wansuAddress = ip.substring(ip.indexOf("//") + 2, ip.indexOf((char) 22));
                                    }
                                    Singleton.log("17_g", "wansu info, address :" + ip + ", wansuAddress :" + wansuAddress);
                                    // A returned address without "pull" becomes the push URL with
                                    // CR and LF removed; otherwise the original URL is rebuilt
                                    // with the looked-up host and a fixed query appended.
                                    if (!ip.contains("pull")) {
                                        rtmpUrl = ip.replaceAll("\\r|\\n", "");
                                    } else {
                                        rtmpUrl = rtmpUrl.replace("wansu-global-push.rtmp.live.example", wansuAddress) + "?wsiphost=ipdb&wsHost=wansu-global-push.rtmp.live.example";
                                        Singleton.log("17_g", "wansu return pull address, resamble by ourself, rtmpUrl :" + rtmpUrl);
                                    }
                                    startPublishStreaming();
                                } else {
                                    startPublishStreaming();
                                }
                            }
                        }
                );
                cdnProviderIndex = cdnProvider.WANSU.ordinal();
            } else {
                //not wansu
                if (rtmpUrl.contains("myqcloud.")) {
                    // This branch and the next set the push host and provider index, start the IP
                    // resolver thread and publish immediately, without waiting for a lookup.
                    pushHost = "YOUR_BIZID.livepush.myqcloud.com";
                    cdnProviderIndex = cdnProvider.QCLOUD.ordinal();
                    ipResolverThread.start();
                    startPublishStreaming();
                } else {
                    pushHost = "pili-publish.stream.example";
                    cdnProviderIndex = cdnProvider.QINIU.ordinal();
                    ipResolverThread.start();
                    startPublishStreaming();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The timer is created only once, so repeated startLive calls do not add tick tasks; it
        // ticks every 1000 ms starting at once.
        if (timer == null) {
            timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        onPeriodicTick();
                    } catch (OutOfMemoryError error) {
                        System.gc();
                        activity.finish();
                    }
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Despite its name, this stops the push: it clears the preview callback, then stops streaming
     * and the preview. Exceptions from publishThread.requestStop() do not prevent the streamer from
     * stopping.
     */
    private void startPublishing() {
        try {
            if(publishThread != null){
                publishThread.requestStop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(streamClient != null) {
            streamClient.setPreviewCallback(null);
            streamClient.stopStreaming();
            streamClient.stopPreview(false);
        }

        // Clearing gameCreated stops frame conversion, and stopped is reset to false for the base
        // class.
        gameCreated = false;
        stopped = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it never reaches the default handling or pops the fragment back
        // stack, and routes it to the same leave check as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyFilter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
