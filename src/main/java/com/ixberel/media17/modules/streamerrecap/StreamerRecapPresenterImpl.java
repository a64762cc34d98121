/*
 * Records short screen recaps during a stream and relays recap list changes to the view.
 * startRecording attaches this presenter as listener to the StreamerRecapDataStore for a recap
 * key; onScreenCaptureResult then starts and binds CaptureScreenService, whose connection hands
 * over a MediaProjection and triggers prepareRecorder, which builds and starts a ScreenRecorder
 * writing a Recap- prefixed mp4. Recorder callbacks count elapsed whole seconds, push them to the
 * view on the main thread and stop at the maximum duration; on stop the file is kept only if it
 * ran longer than the minimum. Data store callbacks reach the view only while it is active.
 */
package com.ixberel.media17.modules.streamerrecap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.model.Media;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerrecap.datastore.StreamerRecapDataStore;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;
import com.ixberel.media17.modules.streamerrecap.recorder.AudioEncodeConfig;
import com.ixberel.media17.modules.streamerrecap.recorder.ScreenRecorder;
import com.ixberel.media17.modules.streamerrecap.recorder.ScreenRecorderFile;
import com.ixberel.media17.modules.streamerrecap.recorder.Utils;
import com.ixberel.media17.modules.streamerrecap.recorder.VideoEncodeConfig;
import com.ixberel.media17.service.CaptureScreenService;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StreamerRecapPresenterImpl implements RecapContract.StreamerRecapPresenter,
        StreamerRecapDataStore.RecapDataListener {

    // View

    private RecapContract.StreamerRecapView view;
    /**
     * Set on connect and cleared before unbinding, so unbindCaptureService unbinds at most once
     * per bind.
     */
    private boolean serviceBound;
    /**
     * Selects which StreamerRecapDataStore instance the item calls use; while empty, item queries
     * yield empty lists.
     */
    private String currentRecapKey;

    //RecordScreen
    private final String TAG_FILE_FOLDER = "17_StreamerRecaps";

    private final String videoMimeType = "video/avc";
    private final String audioMimeType = "audio/mp4a-latm";
    /**
     * 720x1280 is also the size isValidRecap demands, so changing it here makes files recorded at
     * the old size fail that check.
     */
    private final int videoWidth = 720;
    private final int videoHeight = 1280;
    private final int videoBitRate = 2048000;
    private final int videoFrameRate = 24;
    private final int videoIFrameInterval = 2;

    private final int audioBitRate = 81920;
    private final int audioSampleRate = 44100;
    private final int audioChannels = 1;
    private final int audioProfile = 3;

    private int pendingRetries = 3;
    /**
     * Defaults that the constructor replaces with the user's recap settings, cast to int.
     */
    private int maxDurationSeconds = 60;
    private int minDurationSeconds = 20;
    /**
     * Elapsed recording time in microseconds, measured from startTimeUs, where 0 in startTimeUs
     * means no frame timestamp has arrived yet; both reset on each capture result and in onStop.
     */
    private long recordedTimeUs = 0;
    private long startTimeUs = 0;

    private Handler mainHandler;
    private MediaProjection mediaProjection;
    private Context context;

    private ScreenRecorder screenRecorder;

    public StreamerRecapPresenterImpl(RecapContract.StreamerRecapView view) {
        this.view = view;
        mainHandler = new Handler(Looper.getMainLooper());
        maxDurationSeconds = (int) Setting.getUserSetting().getRecapMaxDurationSeconds();
        minDurationSeconds = (int) Setting.getUserSetting().getRecapMinDurationSeconds();
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            // Recording starts as soon as the bind completes; prepareRecorder returns early if
            // onScreenCaptureResult has not yet stored a context.
            mediaProjection = ((CaptureScreenService.CaptureScreenBinder) service).getService().getMediaProjection();
            prepareRecorder();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            mediaProjection = null;
        }
    };

    /**
     * Accepts a file only if it is 720x1280, has mime type video/mp4, holds exactly two tracks and
     * its title starts with Recap-; missing metadata makes parseInt or equals throw, which is
     * caught and yields false.
     */
    public boolean isValidRecap(@NonNull Context context, @NonNull final Media draftInfo) {

        String title = draftInfo.getTitle();
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        try {
            m.setDataSource(context, draftInfo.getUri());

            String widthStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String mimeStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String trackCountStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);

            //check width and height
            if (Integer.parseInt(widthStr) != videoWidth || Integer.parseInt(heightStr) != videoHeight) {
                return false;
            }
            //check mime type
            if (!mimeStr.equals("video/mp4")) {
                return false;
            }
            //check track count
            if (Integer.parseInt(trackCountStr) != 2) {
                return false;
            }
            //check file name prefix Recap-
            if (!title.startsWith("Recap-")) {
                return false;
            }

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            return false;
        } finally {
            // Released in finally, so early returns and exceptions still free the retriever.
            try {
                m.release();
            } catch (Exception ignored) {

            }
        }
        return true;
    }

    /**
     * Adds the draft to the store selected by currentRecapKey.
     */
    public void saveRecap(Context context, String recapId, String titleStr, float soundVolume, float mixVolume, String audioId, ClipModel.Visibility visibility) {
        StreamerRecapDataStore.getInstance(currentRecapKey).addDraft(context, recapId, titleStr, soundVolume, mixVolume, audioId, visibility);
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    /**
     * Store callbacks are dropped, not queued, while the view is gone or inactive.
     */
    @Override
    public void onItemsUpdated(List<Object> items, boolean isDraft) {
        if (isViewActive())
            view.showItems(items, isDraft);
    }

    @Override
    public void onItemsLoaded(List<Object> items) {
        if (isViewActive())
            view.appendItems(items);
    }

    @Override
    public void onDraftUpdated(DraftClipModel draft) {
        if (isViewActive())
            view.showDraftUpdate(draft);
    }

    @Override
    public void onClipRemoved(ClipModel clip) {
        if (isViewActive())
            view.removeClipView(clip);
    }

    @Override
    public void startRecording(Context context, String recapKey) {

        // An empty key or the key already in use returns early, so the listener is not registered
        // twice on one store.
        if (TextUtils.isEmpty(recapKey) || recapKey.equals(currentRecapKey))
            return;

        // Detaches from the previous key's store before switching, so that store stops calling
        // this presenter.
        if (!TextUtils.isEmpty(currentRecapKey))
            StreamerRecapDataStore.getInstance(currentRecapKey).removeListener(this);

        currentRecapKey = recapKey;

        StreamerRecapDataStore.getInstance(currentRecapKey).addListener(this);

        // Only a store with no items leads to requestCapturePermission, which refreshes that
        // store.
        if (StreamerRecapDataStore.getInstance(currentRecapKey).getItems().isEmpty()) {
            requestCapturePermission(context);
        }
    }

    @RequiresApi
    @Override
    public void onScreenCaptureResult(Context context, int resultCode, Intent data) {

        // The context is kept for prepareRecorder, the stop callback and onDestroy; timing resets
        // so the new recording counts from zero.
        this.context = context;

        recordedTimeUs = 0;
        startTimeUs = 0;
        startCaptureService(context, resultCode, data);
        pendingRetries = 3;
    }

    @Override
    public void removeClip(ClipModel clip) {
        if (!TextUtils.isEmpty(currentRecapKey))
            StreamerRecapDataStore.getInstance(currentRecapKey).removeClip(clip);
    }

    @Override
    public int getMinDuration() {
        return minDurationSeconds;
    }

    @Override
    public int getMaxDuration() {
        return maxDurationSeconds;
    }

    private void bindCaptureService(@NonNull Context context) {
        Intent serviceIntent = new Intent(context, CaptureScreenService.class);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void requestCapturePermission(Context context) {

        if (TextUtils.isEmpty(currentRecapKey))
            onItemsUpdated(new ArrayList<>(), false);
        else
            StreamerRecapDataStore.getInstance(currentRecapKey).refresh(context);
    }

    private void unbindCaptureService(@NonNull Context context) {
        if (serviceBound) {
            serviceBound = false;
            context.unbindService(serviceConnection);
        }
    }

    @Override
    public boolean toggleRecording(boolean forceStop) {
        if (screenRecorder != null) {
            // Integer division drops the fraction: with a 20-second minimum, 20,900,000 µs gives
            // 20, which is not above 20, so the stop is refused and the view told to keep
            // recording; forceStop skips this check.
            if (!forceStop && recordedTimeUs / 1000 / 1000 <= minDurationSeconds) {
                if (view != null)
                    view.showRecordStatus(-1, RecapContract.RecordScreenStatus.FAILED_DURATION_TOO_SHORT_KEEP_RECORDING);
                return false;
            }
            screenRecorder.stopRecording();

        }
        // Also reached with no recorder, so the method returns true when nothing was recording.
        screenRecorder = null;
        return true;
    }

    @Override
    public void loadItems(Context context, int battleId) {

        // battleId is passed to the store unchanged; with no key the view gets an empty list
        // marked as not draft.
        if (TextUtils.isEmpty(currentRecapKey))
            onItemsUpdated(new ArrayList<>(), false);
        else
            StreamerRecapDataStore.getInstance(currentRecapKey).loadItems(context, battleId);
    }

    @Override
    public void updateDraftText(String recapId, String text) {
        if (!TextUtils.isEmpty(recapId) && isViewActive())
            view.showMessage(recapId, text);
    }

    @Override
    public ArrayList<Object> getItems() {
        if (TextUtils.isEmpty(currentRecapKey))
            return new ArrayList<>();
        return StreamerRecapDataStore.getInstance(currentRecapKey).getItems();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

        // Detaching first stops store callbacks from reaching this presenter while it tears down.
        if (!TextUtils.isEmpty(currentRecapKey))
            StreamerRecapDataStore.getInstance(currentRecapKey).removeListener(this);

        stopRecordingIfActive();
        // Uses the context saved by onScreenCaptureResult; if none was saved, unbinding and
        // stopping the service are skipped.
        unbindAndStopService(context);

        // Drops status runnables still queued on the main thread.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);

        mediaProjection = null;
        view = null;
        context = null;
    }

    private void stopRecordingIfActive() {
        if (screenRecorder == null)
            return;
        releaseRecorder();
    }

    private void unbindAndStopService(@Nullable Context context) {
        if (context != null) {
            unbindCaptureService(context);
            context.stopService(new Intent(this.context, CaptureScreenService.class));
        }
    }


    /**
     * Result code and intent travel to the service as extras "code" and "data"; from Android 10
     * the service starts in the foreground. Binding comes after starting, and its connection
     * callback begins recording.
     */
    private void startCaptureService(@NonNull Context context, int resultCode, @Nullable Intent data) {
        Intent serviceIntent = new Intent(context, CaptureScreenService.class);
        serviceIntent.putExtra("code", resultCode);
        serviceIntent.putExtra("data", data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        bindCaptureService(context);
    }

    @RequiresApi
    private void prepareRecorder() {
        try {

            // Without a context or projection no recorder is built and recording does not start;
            // exceptions below are logged and swallowed.
            if (context == null || mediaProjection == null)
                return;

            MediaCodecInfo[] mediaCodecInfos = Utils.findEncodersByType(videoMimeType);

            // use the first codec listed for the video mime type
            String codecName = null;
            // With no encoder found, codecName stays null and is passed as null to both the config
            // and the profile lookup.
            if (mediaCodecInfos != null && mediaCodecInfos.length > 0) {
                codecName = mediaCodecInfos[0].getName();
            }

            VideoEncodeConfig video = new VideoEncodeConfig(videoWidth, videoHeight, videoBitRate,
                    videoFrameRate, videoIFrameInterval, codecName, videoMimeType, Utils.getCodecProfileLevel(codecName));

            // The file name carries the Recap- prefix that isValidRecap requires.
            ScreenRecorderFile recorderFile = new ScreenRecorderFile(context, TAG_FILE_FOLDER, createRecapFileName());

            screenRecorder = createRecorder(mediaProjection, video, null, recorderFile);

            startRecorder();

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    private void startRecorder() {
        if (screenRecorder == null)
            return;
        screenRecorder.startRecording();
    }

    private String createRecapFileName() {
        // Produces names of the form Recap-yyyyMMdd-HHmmss.mp4; Locale.US keeps the digits ASCII
        // whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        return "Recap-" + format.format(new Date()) + ".mp4";
    }

    /**
     * Stops without the minimum-duration check that toggleRecording applies.
     */
    private void releaseRecorder() {
        if (screenRecorder != null) {
            screenRecorder.stopRecording();
        }
        screenRecorder = null;
    }

    @Override
    public void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo info) {
        // Encoded samples are dropped once the recorder has been released.
        if (screenRecorder != null)
            screenRecorder.writeSampleData(info, data);
    }

    private ScreenRecorder createRecorder(MediaProjection mediaProjection, VideoEncodeConfig video, AudioEncodeConfig audio,
                                          ScreenRecorderFile recorderFile) {

        ScreenRecorder r = new ScreenRecorder(video, audio, 1, mediaProjection, recorderFile);
        r.setCallback(new ScreenRecorder.Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRecording(long timeInUs) {
                // The first timestamp seen becomes the zero point for elapsed time.
                if (startTimeUs <= 0) {
                    startTimeUs = timeInUs;
                }
                long curTime = timeInUs - startTimeUs;
                // While the view is inactive the elapsed time is not advanced, so neither the view
                // update nor the maximum check runs.
                if (!isViewActive())
                    return;
                // Updates only when the whole-second count grows: start 5,000,000 µs, now
                // 7,200,000 µs gives 2,200,000 µs elapsed, 2 s against a previous 1 s, so 2 is
                // posted to the view.
                if (curTime / 1000 / 1000 > recordedTimeUs / 1000 / 1000) {

                    recordedTimeUs = curTime;

                    final long time = recordedTimeUs / 1000 / 1000;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null)
                                view.showRecordStatus((int) time, RecapContract.RecordScreenStatus.RECORDING);
                        }
                    });

                    // Reaching maxDurationSeconds stops the recorder, whose onStop then decides
                    // whether to keep the file.
                    if (time >= maxDurationSeconds) {
                        releaseRecorder();
                    }
                }
            }

            @Override
            public void onStop(Throwable error) {

                final Throwable e = error;
                // Whole seconds are captured before the fields are reset at the end of this
                // method.
                final long timeInS = recordedTimeUs / 1000 / 1000;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        releaseRecorder();

                        // Equal to the minimum counts as too short, matching toggleRecording: the
                        // file is deleted and the view told the stop failed.
                        if (timeInS <= minDurationSeconds) {
                            recorderFile.deleteRecording();
                            if (view != null)
                                view.showRecordStatus(-1, RecapContract.RecordScreenStatus.FAILED_DURATION_TOO_SHORT_STOP_RECORDING);

                        } else {
                            if (isViewActive())
                                view.showRecordStatus(-1, RecapContract.RecordScreenStatus.SUCCESS);
                        }
                    }
                });

                // An error deletes the file and reports a normal failure, besides whatever the
                // posted runnable reports.
                if (e != null) {
                    LogDog.instance.logThrowable(error);
                    recorderFile.deleteRecording();
                    if (isViewActive())
                        view.showRecordStatus(-1, RecapContract.RecordScreenStatus.FAILED_NORMAL);
                } else {
                    // finishRecording gets milliseconds: 45,010,000 µs recorded passes a 20-second
                    // minimum as 45 s and is finished with 45010 ms; it is skipped if the view is
                    // inactive.
                    if (timeInS > minDurationSeconds && isViewActive())
                        recorderFile.finishRecording(context, recordedTimeUs / 1000);
                }
                recordedTimeUs = 0;
                startTimeUs = 0;
                // Each stop unbinds and stops the capture service; a new recording begins again
                // through onScreenCaptureResult.
                unbindAndStopService(context);
            }
        });
        return r;
    }
}
