/*
 * Runs an RTMP live broadcast through the Yasea publisher. onCreate hides the inherited camera
 * preview, wires the beauty toggle, builds and configures the publisher, and starts its camera.
 * startLive asks the server to publish a stream and then pushes video to the returned URL. When
 * the RTMP link reports connected, createLive tells the server the stream started, subscribes to
 * the room and starts a one-second timer. checkLiveKilled stops after six keep-alive failures in a
 * row, and finishLiveSession ends the stream and fetches a summary. A default uncaught-exception
 * handler, installed in onCreate and restored in onDestroy, stops publishing when a background
 * thread crashes.
 */
package com.ixberel.media17.activity;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.utils.EventTracker;
import com.seu.magicfilter.utils.MagicFilterType;

import java.util.Timer;
import java.util.TimerTask;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncoder;
import net.ossrs.yasea.SrsMp4Muxer;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.rtmp.RtmpPublisher;

import org.json.JSONArray;

public class LiveBroadcastRtmpActivity extends LiveBroadcastBaseActivity {

    /**
     * Tag for the Log.i calls in the disconnect, fps and bitrate callbacks.
     */
    private String logTag = "17_g";
    /**
     * Stays empty until publishLiveStream succeeds, then holds the URL handed to startPublish.
     */
    private String streamUrl = "";           // 開播網址
    /**
     * Computed once when the activity object is built, as the index of the last camera; it is -1
     * on a device with no cameras.
     */
    private int cameraIndex = Camera.getNumberOfCameras() - 1;
    private SrsPublisher publisher; // Yasea 推播物件
    private int initialLevel = 1;
    /**
     * Starts true and is flipped by beautyClickListener, which picks the filter and button image
     * from its current value.
     */
    private boolean beautyEnabled3 = true;
    /**
     * Set true only when Build.BRAND is exactly "google"; compareTo is case-sensitive, so "Google"
     * leaves it false.
     */
    private boolean isGoogleBrand;
    /**
     * Set true both in onDestroy and after the base onLiveReady.
     */
    private boolean isStopped; // Yasea 用完的旗標
    /**
     * The default handler that was in place before onCreate replaced it. Main-thread crashes are
     * passed to it, and onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before any view lookup below, because this class never sets a content view itself.
        super.onCreate(savedInstanceState);

        if (Build.BRAND.compareTo("google") == 0) isGoogleBrand = true;



        // Must run before initPresenters only in the sense that both touch views; it hides the
        // inherited preview and icon and hooks up the beauty button.
        showScheduleAddDialog();
        initPresenters(); // 此為 Yasea 的初始化函式

        // 攔截 Yasea 發生的 exception，停止推播
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {

                // A crash on the main thread goes to the previous handler unchanged, so normal
                // crash handling still applies there.
                if (t == Looper.getMainLooper().getThread()) {
                    if (previousHandler != null) previousHandler.uncaughtException(t, e);
                    return;
                }

                final String msg = e.getMessage();

                // For any other thread the exception stops here: that thread ends, the app keeps
                // running, and publishing is stopped on the UI thread.
                LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        publisher.stopPublish();
                    }
                });
            }
        });

    }

    private void showScheduleAddDialog() {

        cameraPreviewView.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.INVISIBLE);
        // Reset along with the hidden preview; camera choice is handled by the publisher from here
        // on.
        cameraFront = false;

        beautyChangeButton = (ImageView) findViewById(R.id.beauty_change);
        beautyChangeButton.setOnClickListener(beautyClickListener);

        // FULL_SENSOR follows the sensor through all four orientations, even when the user has
        // locked rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

    }

    private void initPresenters() {

        // Every later call in this class goes through this publisher, which wraps the
        // SrsCameraView from the layout.
        publisher = new SrsPublisher((SrsCameraView) findViewById(R.id.glsurfaceview_camera));

        //預覽
        publisher.setPreviewResolution(640, 480);
        //輸出
        publisher.setOutputResolution(360, 640);

        // HD mode and the soft encoder are set before startCamera so the camera opens with them;
        // startLive's "Use soft encoder" toast matches this choice.
        publisher.setVideoHDMode();
        publisher.swithToSoftEncoder();
        publisher.startCamera();

        // Each toast in these callbacks goes through runOnUiThread, because Toast needs a Looper
        // thread and the callbacks are not assumed to run on the main thread.
        publisher.setPublishEventHandler(

                new RtmpPublisher.EventHandler() {

                    @Override
                    public void onRtmpConnecting(String msg) {
                         // 連線中
                        LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                 Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onRtmpConnected(String msg) {

                        LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // The server-side start waits for a live RTMP link. It runs on the
                        // callback's thread, and liveId must already be set by startLive's result.
                        createLive();

                    }

                    @Override
                    public void onRtmpVideoStreaming(String arg0) {
                    }

                    @Override
                    public void onRtmpAudioStreaming(String arg0) {
                    }

                    @Override
                    public void onRtmpStopped(String msg) {

                        LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                    @Override
                    public void onRtmpDisconnected(String msg) {

                        // Disconnects are logged as well as toasted, so they stay visible in
                        // logcat after the toast goes away.
                        Log.i(logTag, "onRtmpDisconnected, msg :" + msg);

                        LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onRtmpOutputFps(double fps) {
                        Log.i(logTag, String.format("Output Fps: %f", fps));
                    }

                    @Override
                    public void onRtmpVideoBitrate(double bitrate) {
                        // The double is truncated to an int. For example, 2500.7 becomes 2500, and
                        // 2500/1000 is 2, so the log reads "2.500700 kbps". For 800.5, 800/1000 is
                        // 0, so the log reads "800 bps".
                        int rate = (int) bitrate;
                        if (rate / 1000 > 0) {
                            Log.i(logTag, String.format("Video bitrate: %f kbps", bitrate / 1000));
                        } else {
                            Log.i(logTag, String.format("Video bitrate: %d bps", rate));
                        }
                    }

                    @Override
                    public void onRtmpAudioBitrate(double bitrate) {
                        // Uses the same kbps or bps split as the video bitrate callback.
                        int rate = (int) bitrate;
                        if (rate / 1000 > 0) {
                            Log.i(logTag, String.format("Audio bitrate: %f kbps", bitrate / 1000));
                        } else {
                            Log.i(logTag, String.format("Audio bitrate: %d bps", rate));
                        }
                    }

                }

        );

        // Recording events only show toasts. The start and finish messages are prefixed with the
        // file text the muxer passes in.
        publisher.setRecordEventHandler(new SrsMp4Muxer.EventHandler() {

            @Override
            public void onRecordPause(String msg) {

                LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onRecordResume(String msg) {

                LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onRecordStarted(String msg) {

                LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Recording file: " + msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onRecordFinished(String msg) {

                LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "MP4 file saved: " + msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }

        );

        // Weak and recovered network notices are only shown as short toasts and do not change the
        // broadcast.
        publisher.setNetworkEventHandler(

                new SrsEncoder.EventHandler() {

                    @Override
                    public void onNetworkResume(String msg) {

                        LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onNetworkWeak(String msg) {

                        LiveBroadcastRtmpActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                }

        );

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    protected void onDestroy() { // the last step in the activity 的 life cycle

        super.onDestroy();

        // Restoring the handler means crashes after this point no longer reach this destroyed
        // activity's publisher.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        publisher.stopPublish();
        isStopped = true;

    }

    @Override
    protected void togglePaused() { // 切換鏡頭

        // With zero cameras nothing happens, which also avoids taking a modulo by zero below.
        if (Camera.getNumberOfCameras() > 0) {

            // The check passes only when the current camera id is 0. In that case isPaused becomes
            // true and the flash is turned off before switching. With two cameras, id 0 switches
            // to (0+1)%2 = 1, and id 1 switches back to (1+1)%2 = 0 with isPaused false.
            if (publisher.getCamraId() + 1 == 1) {
                isPaused = true;
                publisher.setFlashMode(false);
            }
            else {
                isPaused = false;
            }

            publisher.switchCameraFace((publisher.getCamraId() + 1) % Camera.getNumberOfCameras());

        }

    }

    private View.OnClickListener beautyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (beautyEnabled3) {

                beautyEnabled3 = false;
                beautyChangeButton.setImageResource(R.drawable.beauty_off);
                // NONE removes the GPU filter entirely; the else branch puts the BEAUTY filter
                // back.
                publisher.switchCameraFilter(MagicFilterType.NONE); // 關閉美顏
                Toast.makeText(LiveBroadcastRtmpActivity.this, R.string.beauty_close, Toast.LENGTH_SHORT).show();

            }
            else {

                beautyEnabled3 = true;
                beautyChangeButton.setImageResource(R.drawable.beauty_on);
                publisher.switchCameraFilter(MagicFilterType.BEAUTY); // 開啟美顏
                Toast.makeText(LiveBroadcastRtmpActivity.this, R.string.beauty_open, Toast.LENGTH_SHORT).show();

            }

        }
    };

    @Override
    protected void startLive() { // 開始直播

        // The inherited messageIds are copied into JSON. An exception while copying is ignored, so
        // the array may be partly filled.
        JSONArray streamMessageIds = new JSONArray();

        try {

            for (int i = 0; i < messageIds.size(); i++) {
                streamMessageIds.put(messageIds.get(i));
            }

        }
        catch (Exception e) {}

        // Tracked before the API call, so it is recorded whether or not publishing succeeds.
        EventTracker.trackStartLive();

        ApiManager.publishLiveStream(this, editText.getText().toString(), ApiManager.StreamType.rtmp, streamMessageIds,  new ApiManager.PublishCallback() {

            @Override
            public void onResult(boolean success, String liveIdString, String url, String streamKey, int liveLevel) {

                if (success) {

                    // Integer.valueOf throws NumberFormatException if the returned id is not a
                    // decimal integer, and then publishing never starts.
                    liveId = Integer.valueOf(liveIdString);

                    streamUrl = url;

                    // This starts the RTMP connection. The onRtmpConnected handler then calls
                    // createLive, which reads the liveId set just above.
                    publisher.startPublish(streamUrl);
                    Toast.makeText(getApplicationContext(), "Use soft encoder", Toast.LENGTH_SHORT).show();

                    // A null or empty key leaves the inherited streamKey as it was; only a
                    // non-empty key replaces it.
                    if (streamKey == null || streamKey.length() == 0) {

                    }

                    else LiveBroadcastRtmpActivity.this.streamKey = streamKey;

                }

                else { // 打 call api 失敗

                    // No publishing has started on this path, so only the error dialog is shown.
                    showEndDialog(getString(R.string.live_broadcast_error)); // 顯示資訊廣播失敗訊息

                }

            }
        });

    }

    @Override
    protected void onLiveReady() {

        super.onLiveReady();

        isStopped = true;

    }

    @Override
    protected void createLive() { // 廣播建立

        // liveId comes from the publishLiveStream result in startLive.
        String liveIdString = String.valueOf(liveId);

        Singleton.getInstance();
        ApiManager.startLiveStream(this, liveIdString, Singleton.getClientInfo(this), new ApiManager.StartStreamCallback() {

            @Override
            public void onResult(boolean success) {

                if (success) {

                    isBroadcasting = true;

                    achievementText.setText(getString(R.string.achievement_score) + " 0");

                    controlsLayout.setVisibility(View.GONE);
                    overlayLayout.setVisibility(View.VISIBLE);

                    // Stores the start time; finishLiveSession subtracts it from the current time.
                    retryCount = Singleton.getCurrentTime();

                    // The room name is the prefix plus the id, e.g. liveId 42 gives "media17.42".
                    subscribeRoom("media17." + String.valueOf(liveId));

                    // The null check keeps a single timer even if createLive runs again, for
                    // example after a second onRtmpConnected.
                    if (timer == null) {

                        timer = new Timer();
                        // Delay 0 and period 1000 mean the first tick fires at once and then once
                        // a second, on the Timer's own thread, not the UI thread.
                        timer.schedule(new TimerTask() {

                            public void run() {

                                try {
                                    onPeriodicTick();

                                }
                                catch (OutOfMemoryError e) {
                                    // On OutOfMemoryError the tick asks for a GC and finishes the
                                    // activity instead of letting the Timer thread die.
                                    System.gc();
                                    activity.finish();
                                }

                            }

                        }, 0, 1000);

                    }

                }

                else {

                    showEndDialog(getString(R.string.live_broadcast_error)); // 顯示資訊廣播失敗訊息
                    // endReason is set before stopLive, and finishLiveSession sends endReason to
                    // endLiveStream.
                    endReason = ApiManager.EndStreamReasonType.CreateFailed;

                    stopLive();
                }

            }

        });

    }

    @Override
    protected void checkLiveKilled() { // 檢查直播被砍

        ApiManager.keepLiveStream(activity, liveId, new ApiManager.LiveKilledCallback() {

            @Override
            public void onResult(boolean success, String status) {

                if (success) {

                    // Any successful keep-alive resets the counter, so it counts consecutive
                    // failures only.
                    elapsedSeconds = 0;

                    // isEndRequested makes only the first "live_killed" reply act; later ones are
                    // ignored.
                    if ("live_killed".equals(status) && !isEndRequested) {

                        isEndRequested = true; // 標記廣播需結束

                        // The end timer is cancelled, purged and cleared so it cannot fire after
                        // the kill handling below.
                        if (endTimer != null) { // 結束計時器
                            endTimer.cancel();
                            endTimer.purge();
                            endTimer = null;
                        }

                        onLiveKilled();

                        showEndDialog(getString(R.string.live_publish_kill)); // 顯示資訊已被關閉訊息
                        endReason = ApiManager.EndStreamReasonType.Killed;

                        stopLive(); // 停止直播

                    }

                }

                else {

                    elapsedSeconds ++;

                    // The sixth failure in a row stops the broadcast, e.g. five failures then a
                    // success resets to 0, while six straight failures reach 6. Once isEnding is
                    // true, failures keep counting but no longer call stopLive.
                    if (elapsedSeconds >= 6 && !isEnding) {

                        endReason = ApiManager.EndStreamReasonType.KeepAliveFailed;

                        stopLive(); // 停止直播

                    }

                }

            }

        });

    }

    @Override
    protected void finishLiveSession() {

        int deltaRetry = Singleton.getCurrentTime() - retryCount;

        // The callback's success flag and message are ignored: the end marker and summary fetch
        // happen either way.
        ApiManager.endLiveStream(activity, liveId, endReason, new ApiManager.EndBroadcastCallback() {

            @Override
            public void onResult(boolean success, String message) {

                // Set before the summary fetch so the keep-alive failure path stops calling
                // stopLive.
                isEnding = true;

                // The summary request is posted on mainHandler2 half a second after the end
                // response arrives.
                mainHandler2.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        ApiManager.getLiveStreamInfo(activity, liveId2, liveId, new ApiManager.LiveInfoCallback() {

                            @Override
                            public void onResult(boolean success, LiveModel liveModel) {

                                // The success flag is passed through, so the summary is also shown
                                // for a failed fetch, along with whatever liveModel came back.
                                showStreamSummary(success, liveModel);

                            }

                        });

                    }
                }, 500);

            }

        });

    }

}
