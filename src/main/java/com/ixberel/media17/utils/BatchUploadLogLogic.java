/*
 * Replays log events cached as a JSON list in the app value store and forwards each one to the
 * injected logs manager at normal priority. Events passed in directly can also be sent at high or
 * normal priority. Replay runs on the shared thread pool, and the cached list is read, parsed with
 * Gson and sent in stored order.
 */
package com.ixberel.media17.utils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.logs.utils.High;
import com.fenvolor.core.logs.utils.Normal;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public enum BatchUploadLogLogic {

    INSTANCE;

    /**
     * Resolved through Koin only on the first getValue call inside logWithPriority, so a failed
     * lookup lands in that method's catch.
     */
    private final Lazy<ILogsManager> logs = KoinJavaComponent.inject(ILogsManager.class);

    /**
     * 1 high, 0 normal
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PRIORITY {}

    /**
     * The PRIORITY annotation is kept only in source and checks nothing, so any int compiles; only
     * these two values lead to a send.
     */
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 0;

    public static BatchUploadLogLogic getInstance() {
        return INSTANCE;
    }

    private final static String CONSTANT_CACHED_EVENT = "cached_event";

    public void uploadLogsAsync() {
        ThreadPool.getExecutor().execute(this::uploadCachedLogs);
    }

    private void uploadCachedLogs() {
        List<ApiLogsData> logs = loadDbLogs();
        if (!ArrayUtils.isCollectionEmpty(logs))
            sendCachedLogs(logs);
    }
    @NonNull
    private List<ApiLogsData> loadDbLogs() {
        List<ApiLogsData> cachedLogs = new ArrayList<>();
        String data = DatabaseLogic.getSharedInstance().getAppValue(BatchUploadLogLogic.CONSTANT_CACHED_EVENT, "");
        // An absent or empty stored value returns a fresh empty list, so replay does nothing.
        if (data.isEmpty()) return new ArrayList<>();

        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<ApiLogsData>>() {}.getType();
            cachedLogs = gson.fromJson(data, type);
        } catch (Exception e) {
            // On malformed JSON the empty list created above is returned, so a bad cache sends
            // nothing.
            Logs.debug("BatchUploadLogLogic", "getDBLogs", "exception: " + e + " dataString: " + data);
        }
        return cachedLogs;
    }


    private void sendCachedLogs(List<ApiLogsData> logs) {
        for (int i = 0, size = logs.size(); i < size; i++) {
            ApiLogsData data = logs.get(i);
            logWithPriority(PRIORITY_NORMAL, data);
        }
    }

    /**
     * Values other than PRIORITY_HIGH and PRIORITY_NORMAL match neither branch and the event is
     * dropped silently; failures from the manager are logged, not thrown.
     */
    public void logWithPriority(@BatchUploadLogLogic.PRIORITY int batchPriority, ApiLogsData data) {
        try {
            if (batchPriority == PRIORITY_HIGH) {
                logs.getValue().log(data, High.INSTANCE);
            } else if (batchPriority == PRIORITY_NORMAL) {
                logs.getValue().log(data, Normal.INSTANCE);
            }

        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }
    }
}
