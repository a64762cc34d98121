/*
 * Receives Ably channel messages from a LiveAblyDataStore, decodes each one on a single background
 * thread and hands the parsed JSON and its type code to the view on the Android main thread. The
 * data store calls dataStoreListener.onData. That wraps the payload in a CommentThread and submits
 * it to a one-thread executor whose work queue is also kept in the queue field so it can be
 * trimmed. CommentThread turns the bytes into JSON and calls dispatchToView, which posts to
 * mainHandler. attach and detach forward to the data store, and onDestroy tears down the executor,
 * pending posts and references so later messages are not delivered.
 */
package com.ixberel.media17.modules.ably;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.modules.ably.datastore.LiveAblyDataStore;
import com.ixberel.media17.modules.ably.interfaces.AblyContract;
import com.ixberel.media17.utils.GzipUtils;

import io.ably.lib.types.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AblyPresenterImpl implements AblyContract.AblyPresenter {

    private static final String TAG = "AblyPresenterImpl";
    private AblyContract.AblyView view;
    private LiveAblyDataStore dataStore;
    private Handler mainHandler;

    private ExecutorService executor;
    private LinkedBlockingQueue<Runnable> queue;

    /**
     * Picks the payload format for every CommentThread: true means Base64-encoded gzip, false
     * means plain JSON text. It is never reassigned in this class.
     */
    private boolean compressed = true;
    /**
     * Limit on waiting tasks checked by onData; with 500 tasks waiting, one is dropped and the new
     * one takes its place, so the backlog stays at about 500 plus the task that is running.
     */
    private int maxQueueSize = 500;

    public AblyPresenterImpl(AblyContract.AblyView view) {
        this.view = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.queue = new LinkedBlockingQueue<>();
        // One core and one maximum thread over an unbounded queue means tasks run one at a time in
        // submission order, so the view sees messages in arrival order; the 50 ms keep-alive does
        // not apply to a core thread by default.
        executor = new ThreadPoolExecutor(
            1,
            1,
            50,
            TimeUnit.MILLISECONDS,
            queue
        );
        // Creating the data store does not start delivery; messages arrive only after
        // attach(channelId).
        initDataStore();
    }

    private void dispatchToView(final int type, final JSONObject obj) {
        if (this.view != null && mainHandler != null) {
            mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            log(TAG, "Ably type=" + type + ", size=" + queue.size());
                            if (obj != null) {
                                log(TAG, "Ably type=" + type + ", obj=" + obj.toString());
                            }
                            // Checked again inside the posted task because onDestroy can clear
                            // view after the post but before this runs.
                            if (view != null) {
                                view.onMessage(type, obj);
                            }
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }
                }
            );
        }
    }

    private class CommentThread implements Runnable {

        private byte[] payload;
        private String text;

        /**
         * compressed is sampled when the task is built; in plain mode the bytes become text using
         * the platform default charset.
         */
        CommentThread(byte[] data) {
            if (compressed) {
                payload = data;
            } else {
                text = new String(data);
            }
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                String json = null;
                if (compressed) {
                    // Compressed payloads are Base64-encoded gzip data
                    if (payload != null && payload.length > 0) {
                        json = GzipUtils.decompress(Base64.decode(payload, Base64.DEFAULT));
                    }
                } else {
                    json = text;
                }
                // An empty payload array, a null result or empty text produces no dispatch at all.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = null;
                    // Fallback type code: for text that is not JSON the view gets this type with a
                    // null object, while valid JSON without an integer type field arrives with its
                    // object and this type.
                    int type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();

                    try {
                        obj = new JSONObject(json);
                        type = obj.getInt("type");
                    } catch (Exception e) {
                        LogDog.INSTANCE.logThrowable(e);
                    }
                    dispatchToView(type, obj);
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }

            log(TAG, "Comment handled =" + (System.currentTimeMillis() - start));
        }
    }

    private AblyContract.AblyDataStoreListener dataStoreListener = new AblyContract.AblyDataStoreListener() {
        @Override
        public void onData(Message message) {
            // Read once into a local because onDestroy sets executor to null; once that has
            // happened, incoming messages are ignored.
            ExecutorService exec = executor;
            if (message != null && message.data != null && exec != null) {
                try {
                    // Drop the oldest pending message once the queue is full
                    if (queue.size() >= maxQueueSize) {
                        // Only a waiting task is removed this way; the task already running is not
                        // in the queue and is unaffected.
                        queue.poll();
                    }
                    if (message.data instanceof byte[]) {
                        exec.execute(new AblyPresenterImpl.CommentThread((byte[]) message.data));
                    } else if (message.data instanceof String) {
                        // String data takes the same byte path, so in compressed mode it must hold
                        // Base64 text; data of any other type is ignored.
                        exec.execute(new AblyPresenterImpl.CommentThread(((String) message.data).getBytes()));
                    }
                } catch (RejectedExecutionException e) {
                    LogDog.INSTANCE.logThrowable(e);
                }
            }
        }
    };

    // Logging is disabled
    private static void log(String tag, String message) {
    }

    private void initDataStore() {
        dataStore = new LiveAblyDataStore(dataStoreListener);
    }

    @Override
    public void detach() {
        if (dataStore != null) {
            dataStore.detach();
        }
    }

    @Override
    public void attach(int channelId) {
        if (dataStore != null) {
            dataStore.attach(channelId);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clearing first drops waiting tasks, shutdownNow then interrupts the running one, and
            // nulling executor makes onData stop submitting.
            queue.clear();
            executor.shutdownNow();
            executor = null;
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

        // Removes dispatches already posted but not yet run, so none of them reach the view.
        mainHandler.removeCallbacksAndMessages(null);

        // Clearing the data store listener stops messages being forwarded here; leaving the
        // channel happens only through detach.
        dataStore.release();

        mainHandler = null;
        view = null;
        dataStore = null;
    }
}
