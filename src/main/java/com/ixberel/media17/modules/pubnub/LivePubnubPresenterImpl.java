/*
 * Bridges a live-room PubNub data store to a view and moves every callback onto the main thread
 * through mainHandler. Incoming comments first pass through one static single-thread executor that
 * all presenters share. Its queue is trimmed from the oldest end once it reaches
 * commentQueueLimit, and each task then posts the delivery to the main thread, so comments reach
 * the view in arrival order. sendMessage stores the channel and has the data store subscribe to
 * it, while subscribe releases the data store's connection. onDestroy releases the store, drops
 * pending main-thread work and shuts the shared executor down when the last presenter goes.
 */
package com.ixberel.media17.modules.pubnub;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.pubnub.datastore.LivePubnubDataStore;
import com.ixberel.media17.modules.pubnub.interfaces.PubnubContract;
import com.pubnub.api.models.consumer.PNStatus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LivePubnubPresenterImpl implements PubnubContract.LivePubnubPresenter
{
    /**
     * These fields are static and shared by every presenter. The limit is set once per
     * process, and the last live instance's onDestroy shuts the executor down and nulls it, so the next
     * constructor builds a new one.
     */
    private static int commentQueueLimit = 0; //留言queue上限
    private static ExecutorService commentExecutor;
    private static LinkedBlockingQueue<Runnable> commentQueue;
    private static int presenterCount = 0;

    /**
     * Makes onDestroy decrement presenterCount at most once per instance, so repeated onDestroy
     * calls cannot drive the count to zero while other presenters still use the executor.
     */
    private boolean destroyed = false;

    private Handler mainHandler;

    private String uuid;
    private String channelName;

    /**
     * Initialized before the constructor body runs, so the data store built there already holds
     * this listener; every callback except comment delivery checks view before posting to the main
     * thread.
     */
    PubnubContract.LiveDataStoreListener dataStoreListener = new PubnubContract.LiveDataStoreListener(){

        @Override
        public void onMessageReceived(int type, JSONObject comment)
        {
            // The constructor and onDestroy take the same class lock, so the executor cannot be
            // shut down and nulled between the null check and execute.
            synchronized (LivePubnubPresenterImpl.class)
            {
                if(commentExecutor != null)
                {
                    // With a limit of 100 and 100 tasks still waiting, the 101st comment evicts
                    // the oldest waiting one, so the queue stays at the limit instead of growing.
                    if(commentQueue.size() >= commentQueueLimit) //移除舊內容
                        commentQueue.poll();
                    commentExecutor.execute(new CommentThread(type,comment));
                }
            }
        }

        @Override
        public void onDataCleared()
        {

            if(view != null)
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onDataCleared();
                    }
                });
        }

        @Override
        public void onStatusChanged(final PNStatus status, final String information)
        {
            if(view != null)
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onStatusChanged(status, information);
                    }
                });
        }

        @Override
        public void onError(final String error)
        {
            if(view != null)
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        view.onError(error);
                    }
                });
        }
    };

    private LivePubnubDataStore dataStore;
    private PubnubContract.LivePubnubView view;

    /**
     * Building the data store does not connect it, so no callback can arrive before mainHandler is
     * assigned below; sendMessage starts the connection.
     */
    public LivePubnubPresenterImpl(Context context,String uuid, String authKey, PubnubContract.LivePubnubView view)
    {
        this.uuid = uuid;
        this.dataStore = new LivePubnubDataStore(uuid, authKey, this.dataStoreListener);
        this.view = view;

        synchronized (LivePubnubPresenterImpl.class)
        {
            presenterCount++;
            if(commentExecutor == null) //create a single thread executor
            {
                commentQueue = new LinkedBlockingQueue<Runnable>();
                // One core and one maximum thread over an unbounded queue, so execute queues tasks
                // rather than rejecting them while running, and commentQueue is the queue whose
                // size onMessageReceived checks.
                commentExecutor = new ThreadPoolExecutor(1, 1, 50, TimeUnit.MILLISECONDS, commentQueue);
            }
        }

        this.mainHandler =  new Handler(Looper.getMainLooper());

        // Starts at 100 and becomes 500 when total memory divided by 1073741824 with integer
        // division is at least 3: 4294967296 bytes gives 4 and 500, while a 2.5 GB device gives 2
        // and stays at 100, as does any case where the memory query throws.
        if(commentQueueLimit <= 0)    //do once
        {
            commentQueueLimit = 100;
            try
            {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                if (memoryInfo.totalMem / 1073741824 >= 3) // 1GB = 1073741824 Byte
                    commentQueueLimit = 500;
            }
            catch (Exception e){}
        }
    }

    @Override
    public void subscribe()
    {
        // Releases the data store's current connection; it does not start one.
        if(dataStore != null)
            dataStore.unsubscribe();
    }

    @Override
    public void sendMessage(String channelName)
    {
        // Has the data store subscribe to the channel, which replaces any connection the store
        // already holds.
        this.channelName = channelName;
        if(dataStore != null)
            dataStore.subscribe(channelName);
    }

    @Override
    public void onDestroy()
    {
        if(dataStore != null)
            dataStore.destroy();

        // destroy has already unsubscribed and cleared the store's listener; this second
        // unsubscribe finds the store's client null and skips the client calls.
        subscribe();

        try
        {
            synchronized (LivePubnubPresenterImpl.class)
            {
                if(!destroyed)
                {
                    destroyed = true;
                    presenterCount--;
                }
                // Runs only once no presenter remains; clearing the queue discards pending comment
                // tasks, and nulling the executor makes onMessageReceived skip delivery and the
                // next constructor build a new one.
                if(commentExecutor != null && presenterCount <= 0)
                {
                    commentQueue.clear();
                    commentExecutor.shutdownNow();
                    commentExecutor = null;
                }
            }
        }
        catch (Exception e)
        {
            LogDog.Companion.logThrowable(e);
        }

        // Discards every main-thread post this presenter still has queued; with view nulled, any
        // comment runnable that runs later skips the view.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.view = null;
    }

    /**
     * Executor task that only hands the comment to the main thread; the view check happens when
     * that main-thread runnable runs.
     */
    private class CommentThread implements Runnable
    {
        private final JSONObject comment;
        private final int type;

        public CommentThread(int type, JSONObject comment)
        {
            this.type = type;
            this.comment = comment;

        }

        @Override
        public void run()
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run() {
                    // Exceptions thrown by the view are logged so one bad comment does not escape
                    // the main-thread runnable.
                    try
                    {
                        if(view != null)
                            view.onMessageReceived(type,comment);
                    }
                    catch (Exception e)
                    {
                        LogDog.Companion.logThrowable(e);
                    }
                }
            });
        }
    }
}
