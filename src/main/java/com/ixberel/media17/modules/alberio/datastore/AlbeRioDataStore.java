/*
 * Keeps one connection to a chat relay through the WSMTS SDK and routes its per-room events to one
 * listener per room number. enterRoom connects lazily under a lock, then enters the room, and
 * registers the caller's listener only when the SDK confirms entry. leaveRoom leaves the room and
 * drops that listener, and disconnect tears the SDK down only once no listener remains. SDK
 * callbacks also read the listener map, so it is touched only through synchronized helpers, and
 * the connection flag is volatile so unlocked checks see its latest value. At construction, the
 * device's total memory picks a message cap of 100 or 500.
 */
package com.ixberel.media17.modules.alberio.datastore;

import android.app.ActivityManager;
import android.content.Context;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.modules.alberio.interfaces.AlbeRioContract.AlbeRioDataStoreListener;
import com.ixberel.media17.utils.Logs;
import com.alberio.mts.sdk.WSMTS;
import com.alberio.mts.sdk.WSMTSListener;

import java.net.SocketException;
import java.util.HashMap;

public enum AlbeRioDataStore {

    /**
     * Built once, on first use, with the global application context, which the constructor needs
     * for the memory check.
     */
    INSTANCE(Story17Application.getGlobalApplication());

    private static final boolean DEBUG = false;
    private static final String TAG = AlbeRioDataStore.class.getSimpleName();
    private static final String SERVER_IP = "chat-relay.example";
    private static final int SERVER_PORT = 60007;

    /**
     * Starts at 100; the constructor raises it to 500 on devices with at least 3 GiB of total
     * memory, and getMessageMaxLimit hands it out.
     */
    private int MESSAGE_MAX_LIMIT = 100;
    private volatile boolean isAlbeRioConnected, isCheckedMemory;
    /**
     * Holds at most one listener per room; registering again for the same room replaces the
     * earlier one.
     */
    private HashMap<Integer, AlbeRioDataStoreListener> mListeners = new HashMap<>();

    AlbeRioDataStore(Context context) {
        if (!isCheckedMemory) {
            isCheckedMemory = true;
            // Any failure while reading memory info is swallowed and leaves the cap at 100.
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Integer division truncates to whole GiB: 3,000,000,000 bytes gives 2 and keeps
                // 100, while 3,300,000,000 gives 3 and sets 500.
                long gbMemory = memoryInfo.totalMem / 1024 / 1024 / 1024;
                if (gbMemory >= 3) {
                    MESSAGE_MAX_LIMIT = 500;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronized and re-checks the flag, so two concurrent enterRoom calls cannot both
     * initialise the SDK; the connected flag comes straight from init's return value.
     */
    private synchronized void connect(String host, int port) {
        if (isAlbeRioConnected) {
            return;
        }
        try {
            isAlbeRioConnected = WSMTS.init(host, port, 0x07);
            // The callback is installed even when init returned false, and skipped only if init
            // threw.
            WSMTS.setCallback(new CommentListener());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        // A failed connect is recorded as a non-fatal SocketException carrying the current time.
        if(!isAlbeRioConnected){
            Logs.recordException(new SocketException("AlbeRio Disconnect, time=" + System.currentTimeMillis()));
        }
        log(TAG, "connectAlbeRio =" + isAlbeRioConnected);
    }

    public static AlbeRioDataStore getInstance() {
        return INSTANCE;
    }

    /**
     * A null listener is ignored and leaves any existing listener for the room in place; otherwise
     * either branch ends with this listener as the room's only entry.
     */
    private synchronized void addListener(int room, AlbeRioDataStoreListener listener) {
        if (listener == null) {
            return;
        }

        if (!mListeners.containsKey(room)) {
            mListeners.put(room, listener);
        } else {
            mListeners.remove(room);
            mListeners.put(room, listener);
        }
    }

    private synchronized AlbeRioDataStoreListener getListener(int room) {
        return mListeners.get(room);
    }

    private synchronized boolean hasNoListeners() {
        return mListeners.size() < 1;
    }

    private synchronized void removeListener(int room) {
        if (mListeners.containsKey(room)) {
            mListeners.remove(room);
        }
    }

    /**
     * Returns true only when a connection exists or was just made and the SDK confirms entry. The
     * listener is registered only in that case, so a refused room keeps whatever listener it had
     * before. Exceptions are logged and yield false.
     */
    public boolean enterRoom(int room, AlbeRioDataStoreListener listener) {
        try {
            if (!this.isAlbeRioConnected) {
                connect(SERVER_IP, SERVER_PORT);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

        try {
            if (this.isAlbeRioConnected) {
                boolean isEntered = WSMTS.enterRoom(room, "");
                if (isEntered) {
                    addListener(room, listener);
                }
                return isEntered;
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return false;
    }

    public int getMessageMaxLimit() {
        return MESSAGE_MAX_LIMIT;
    }


    /**
     * Reports success when there is no connection or when the room is -1. The listener is removed
     * even if the SDK does not confirm the leave, so after a failed leave that room's events no
     * longer reach it.
     */
    public boolean leaveRoom(int room) {
        if (!isAlbeRioConnected || room == -1) {
            return true;
        }
        boolean isLeaved = false;
        try {
            isLeaved = WSMTS.leaveRoom(room);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        removeListener(room);
        return isLeaved;
    }

    /**
     * Does nothing while any room still has a listener, so callers must leave every room first for
     * the connection to close.
     */
    public void disconnect() {
        if (!isAlbeRioConnected) {
            return;
        }
        if (hasNoListeners()) {
           try {
               WSMTS.setCallback(null);
               WSMTS.finish();
           } catch (Exception e) {
               LogDog.instance.logThrowable(e);
           }
           // Cleared even when finish threw, so the next enterRoom will call init again.
           isAlbeRioConnected = false;
        }
    }

    /**
     * Non-static inner class, so it can reach the enclosing listener map. Each callback looks up
     * the room's listener and drops the event when there is none.
     */
    private class CommentListener implements WSMTSListener {
        @Override
        public void onEnterRoom(int room, int errcode) {
            {
                AlbeRioDataStoreListener listener = getListener(room);
                if (listener != null) {
                    listener.onEnterRoom2(errcode);
                }
            }
            // Recorded for every enter-room callback, whatever errcode is, and even when no
            // listener is registered.
            Logs.recordException(new SocketException("AlbeRio roomID=" + room + ", error=" + errcode));
        }

        @Override
        public void onConnected(int room, boolean s) {
            AlbeRioDataStoreListener listener;
            {
                listener = getListener(room);
                if (listener != null) {
                    listener.onConnected(s);
                }
            }
        }

        @Override
        public void onDisconnected(int room) {
            AlbeRioDataStoreListener listener;
            {
                listener = getListener(room);
                if (listener != null) {
                    listener.onDisconnected2();
                }
            }
        }

        @Override
        public void onChatMessage(int room, byte[] base64, byte[] payload) {
            AlbeRioDataStoreListener listener;
            {
                listener = getListener(room);
                if (listener != null) {
                    // Both arrays are passed on as received, and decoding is left to the listener.
                    listener.onChatMessage(base64, payload);
                }
            }
        }

        @Override
        public void onBarrageMessage(int room, byte[] base64) {
            AlbeRioDataStoreListener listener;
            {
                listener = getListener(room);
                if (listener != null) {
                    listener.onBarrageMessage(base64);
                }
            }
        }
    }

    /**
     * Has an empty body, so connect's status message is discarded.
     */
    private static void log(String tag, String message){
    }
}
