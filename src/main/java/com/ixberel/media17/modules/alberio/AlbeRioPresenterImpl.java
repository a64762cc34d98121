/*
 * Connects a chat-room data store to a view. enterRoom registers a listener with the shared
 * AlbeRioDataStore, and the listener posts connection and room callbacks to the main thread for
 * the view. Incoming message bytes are wrapped in CommentThread tasks that run one at a time on a
 * single-thread pool. There they are gunzipped, parsed as JSON and, for barrage messages, passed
 * back to the main thread through dispatchMessage. The room id, handler, executor and view are
 * shared across threads, and onDestroy must come last because it leaves the room, disconnects,
 * stops the pool and nulls the references that the callbacks check.
 */
package com.ixberel.media17.modules.alberio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.modules.alberio.datastore.AlbeRioDataStore;
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class AlbeRioPresenterImpl implements AlbeRioContract.AlbeRioPresenter {

    private final static String TAG = AlbeRioPresenterImpl.class.getSimpleName();

    private AlbeRioContract.AlbeRioView view;
    private AlbeRioDataStore dataStore;

    private Handler mainHandler;

    private ExecutorService executor;
    /**
     * This is the executor's own work queue, so polling or clearing it discards tasks that are
     * waiting to run.
     */
    private LinkedBlockingQueue<Runnable> taskQueue;

    private int maxQueueSize = 100; //佇列最大的長度,threadpool自己本身並不會控制,另外用java的LinkedBlockingQueue來控制

    /**
     * True keeps payloads as bytes for gzip decoding, while false turns them into a String with
     * the platform default charset; nothing shown sets it to false.
     */
    private boolean isBinary = true;

    /**
     * -1 means no room, and enterRoom and leaveRoom treat it as the empty case.
     */
    private int roomId = -1;

    /**
     * The data store calls these methods. View callbacks are posted to the main looper and message
     * callbacks go to the pool, each only after checking the handler or executor that onDestroy
     * sets to null.
     */
    private AlbeRioContract.AlbeRioDataStoreListener dataStoreListener = new AlbeRioContract.AlbeRioDataStoreListener() {

        @Override
        public void onConnected(final boolean status) {
            if (mainHandler != null) {

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        log(TAG, "onConnected=" + status);

                        if (view != null) {
                            view.onConnected(status);
                        }
                    }

                });

            }
        }

        @Override
        public void onDisconnected2() {
            if (mainHandler != null) {

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // roomId is read when this runnable runs, so after leaveRoom it may
                        // already be -1.
                        log(TAG, "onDisconnected roomID=" + roomId);

                        if (view != null) {
                            view.onDisconnected(roomId);
                        }
                    }

                });

            }
        }

        @Override
        public void onEnterRoom2(final int errorCode) {
            if (mainHandler != null) {

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        log(TAG, "onEnterRoom roomID=" + roomId + ", errorCode=" + errorCode);

                        if (view != null) {
                            view.onEnterRoom(roomId, errorCode);
                        }
                    }

                });

            }
        }

        @Override
        public void onChatMessage(final byte[] bplain, final byte[] bdeflated) {

            // Copying the field once means the null check and the execute call use the same
            // executor even if onDestroy clears the field in between.
            ExecutorService exec = executor;
            if (exec != null) {

                // After shutdownNow, execute throws RejectedExecutionException; it is logged and
                // the message is dropped.
                try {

                    // 0: chat message
                    exec.execute(new CommentThread(0, bdeflated));

                } catch (RejectedExecutionException e) {
                    LogDog.instance.logThrowable(e);
                }

            }

        }

        @Override
        public void onBarrageMessage(final byte[] bplain) {

            ExecutorService exec = executor;
            if (exec != null) {

                try {

                    // With maxQueueSize 100 and 100 tasks waiting, poll drops the oldest waiting
                    // task before the new one is added; the task already running is not in the
                    // queue.
                    if (taskQueue.size() >= maxQueueSize) {
                        taskQueue.poll(); // bypass the first one
                    }

                    // 1: barrage message
                    exec.execute(new CommentThread(1, bplain));

                } catch (RejectedExecutionException e) {
                    LogDog.instance.logThrowable(e);
                }

            }

        }

    };

    /**
     * Marks the int message kind given to CommentThread, 0 for chat and 1 for barrage; with SOURCE
     * retention it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public AlbeRioPresenterImpl(Context context, AlbeRioContract.AlbeRioView view) {

        this.view = view;
        mainHandler = new Handler(Looper.getMainLooper());

        taskQueue = new LinkedBlockingQueue<>();
        // One core thread and one maximum thread run tasks in arrival order on a single background
        // thread.
        executor = new ThreadPoolExecutor(1, 1, 50, TimeUnit.MILLISECONDS, taskQueue);

        dataStore = AlbeRioDataStore.getInstance();
        // The data store's limit replaces the default of 100.
        maxQueueSize = dataStore.getMessageMaxLimit();
    }

    // logging is disabled
    private static void log(String tag, String msg) {
    }

    /**
     * Lines are joined without their line breaks, so a payload holding "a" and "b" on separate
     * lines becomes "ab". A truncated stream returns the text read before EOF, and any other
     * IOException returns an empty string.
     */
    private static String decompress(byte[] bgzip) {

        long start = System.currentTimeMillis();

        StringBuilder outStr = new StringBuilder();

        ByteArrayInputStream bis = null;
        GZIPInputStream gis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        // EOFException is caught before its superclass IOException; in the other order, partial
        // text would be thrown away.
        try {

            bis = new ByteArrayInputStream(bgzip);
            gis = new GZIPInputStream(bis);
            isr = new InputStreamReader(gis);
            br = new BufferedReader(isr);

            String line;

            while ((line = br.readLine()) != null) {
                outStr.append(line);
            }

        } catch (EOFException ef) {
            // truncated stream: keep what was read so far
        } catch (IOException e) {
            LogDog.instance.logThrowable(e);
            outStr = new StringBuilder();
        } finally {

            // Each close has its own try, so one failure does not skip the remaining closes.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogDog.instance.logThrowable(e);
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    LogDog.instance.logThrowable(e);
                }
            }

            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                    LogDog.instance.logThrowable(e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogDog.instance.logThrowable(e);
                }
            }

        }

        log(TAG, "gzip decompressed =" + (System.currentTimeMillis() - start));

        return outStr.toString();
    }

    @Override
    public boolean enterRoom(int roomId) {

        if (roomId == -1) {
            return false;
        }

        // The room id is stored before the data store call so that callbacks fired during entry
        // already report this room.
        this.roomId = roomId;

        // Returns false once onDestroy has released the data store.
        return dataStore != null && dataStore.enterRoom(roomId, dataStoreListener);
    }

    @Override
    public boolean leaveRoom(int roomId) {

        if (roomId == -1) {
            return true;
        }

        // The room id is cleared before the data store is told. A null data store counts as
        // success.
        this.roomId = -1;

        return dataStore == null || dataStore.leaveRoom(roomId);
    }

    @Override
    public void onDestroy() {

        // Must run before dataStore is set to null below, because releaseRoom uses it.
        releaseRoom();

        try {
            // Pending tasks are cleared first, and then shutdownNow interrupts the running one.
            // Setting executor to null makes later message callbacks skip submission.
            taskQueue.clear();
            executor.shutdownNow();
            executor = null;
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

        // Drops runnables that were posted but have not run yet, so nothing reaches the view after
        // it is released.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        view = null;
        dataStore = null;

    }

    private void releaseRoom() {
        leaveRoom(roomId);

        if (dataStore != null) {
            dataStore.disconnect();
        }

    }

    private void dispatchMessage(final int type, final JSONObject object) {
        // The view is checked again inside the runnable because onDestroy may clear it before the
        // post runs. Exceptions from the view are logged instead of reaching the main thread.
        if (view != null && mainHandler != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                    try {

                        log(TAG, "AlbeRio type=" + type + ", size=" + taskQueue.size());

                        if (object != null) {
                            log(TAG, "AlbeRio type=" + type + ", obj=" + object.toString());
                        }

                        if (view != null) {
                            view.onMessage(type, object);
                        }

                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                    }
                }

            });
        }
    }

    private class CommentThread implements Runnable {

        private byte[] data;
        private String text;
        private int type;

        CommentThread(@TYPE int type, byte[] data) {

            this.type = type;

            // isBinary is read at construction, so each task keeps either raw bytes or text, never
            // both.
            if (isBinary) {
                this.data = data;
            } else {
                text = new String(data);
            }

        }

        @Override
        public void run() {

            long start = System.currentTimeMillis();

            try {

                String comment = null;

                if (isBinary) {

                    if (data != null && data.length > 0) {
                        comment = decompress(data);
                    }

                } else {
                    comment = text;
                }

                if (!TextUtils.isEmpty(comment)) {

                    // only barrage messages are dispatched
                    if (type == 1) {

                        JSONObject object = null;
                        // This local shadows the kind field and starts at the UNKNOWN0 ordinal. If
                        // parsing fails, object stays null; if only "type" is missing, the object
                        // is still sent with the default. For {"type":5}, dispatchMessage receives
                        // 5 and the object.
                        int type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();

                        try {

                            object = new JSONObject(comment);
                            type = object.getInt("type");

                        } catch (Exception ex) {
                            LogDog.instance.logThrowable(ex);
                        }

                        dispatchMessage(type, object);

                    }

                }

            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }

            log(TAG, "Comment handled =" + (System.currentTimeMillis() - start));

        }

    }

}
