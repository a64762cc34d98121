/*
 * Does the file and network work behind SELLogger. It builds per-session paths under the directory
 * from Singleton.getSelogDir, turns header and event models into JSON through their Gson adapters,
 * and sends entries through an ILogsManager resolved lazily with Koin. reportEvent sends single
 * events immediately at Normal priority. uploadPendingSessions later reads back each session
 * folder, attaches the events to the header and sends the result at High priority, deleting a
 * folder only after its send call returns. Both init and SELLogger.finishSession start that upload
 * pass.
 */
package com.ixberel.media17.modules.livebroadcast.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.logs.utils.High;
import com.fenvolor.core.logs.utils.Normal;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.livebroadcast.adapter.SELEventAdapter;
import com.ixberel.media17.modules.livebroadcast.adapter.SELHeaderAdapter;
import com.ixberel.media17.modules.livebroadcast.model.SELEventModel;
import com.ixberel.media17.modules.livebroadcast.model.SELHeaderModel;
import com.ixberel.media17.utils.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SELUtils {

    private static String TAG = SELUtils.class.getSimpleName();

    /**
     * Koin resolves this on the first getValue call, so the module providing ILogsManager must be
     * loaded before any event is reported or uploaded.
     */
    private static final Lazy<ILogsManager> logsManagerLazy = KoinJavaComponent.inject(ILogsManager.class);

    static void createSessionFolder(String sessionId) {
        try {
            // Build folder
            String dirPath = getSessionDirPath(sessionId);
            File file = new File(dirPath);
            // An existing folder is kept as is. A failed mkdirs is only logged, and later writes
            // into the folder then fail inside their own catch blocks.
            if (!file.exists() && !file.mkdirs()) {
                Logs.debug(TAG, "createSELFile", "create folder fail");
            }

            new File(getHeaderFilePath(sessionId));
            new File(getEventFilePath(sessionId));

        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    public static String getCurrentTimestamp() {
        String timestamp;
        // A new formatter per call avoids sharing SimpleDateFormat across threads, since it is not
        // thread-safe. The text uses the device's default locale and time zone, with millisecond
        // precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
        timestamp = sdf.format(new Date());
        return timestamp;
    }

    static String getEventFilePath(String sessionId) {
        // Paths are built by plain concatenation, so getSelogDir's value is joined directly to the
        // session id. getHeaderFilePath and getSessionDirPath follow the same pattern and must
        // stay in step with this one.
        return Singleton.getInstance().getSelogDir() + sessionId + "/Event";
    }

    static SELEventModel buildEventModel(String title, String eventType, @Nullable Map<String, Object> details) {
        SELEventModel eventModel = new SELEventModel();
        eventModel.setTitle(title);
        eventModel.setType(eventType);
        eventModel.setTime(getCurrentTimestamp());
        eventModel.setDetails(details);
        return eventModel;
    }

    /**
     * A Gson with SELEventAdapter is built on every call. Its output must stay on one line to
     * match the one-event-per-line file format.
     */
    static String eventToJson(@NonNull SELEventModel eventModel) {
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(SELEventModel.class, new SELEventAdapter())
            .create();
        return gson.toJson(eventModel);
    }

    private static ArrayList<String> listFileNames(String path) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // listFiles returns null for a missing path or a non-directory, which gives an empty
            // list here. Names of both files and folders are returned.
            File[] fileArray = new File(path).listFiles();

            if (fileArray != null) {
                for (File i : fileArray) {
                    list.add(i.getName());
                }
            }
        } catch (Exception e) {
        }

        return list;
    }

    private static String getSessionDirPath(String sessionId) {
        return Singleton.getInstance().getSelogDir() + sessionId + "/";
    }

    static String getHeaderFilePath(String sessionId) {
        return Singleton.getInstance().getSelogDir() + sessionId + "/Header";
    }

    static String headerToJson(@NonNull SELHeaderModel headerModel) {
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(SELHeaderModel.class, new SELHeaderAdapter())
            .create();
        return gson.toJson(headerModel);
    }

    /**
     * eventCount travels as a string, taken from the header's event size.
     */
    private static void uploadSession(String sessionId, String headerJson, String eventCount) {
        try {
            Map<String, Object> paramsObj = new HashMap<>();
            paramsObj.put("log", headerJson);
            paramsObj.put("type", "streamer_event_report");
            paramsObj.put("eventSize", eventCount);

            ApiLogsData logsData = new ApiLogsData(paramsObj,
                "streamer_event_log", ApiLogsData.Category.EVENT.toString());
            ILogsManager logsManager = logsManagerLazy.getValue();
            // The folder is deleted only after log returns without throwing. If anything before
            // that fails, the catch keeps the folder so a later pass can send it again.
            logsManager.log(logsData, High.INSTANCE);

            // delete session folder
            String path = getSessionDirPath(sessionId);
            AppLogic.deleteRecursively(new File(path));

        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    /**
     * Called once at app start: sends the sessions an earlier run left on disk.
     */
    public static void init() {
        uploadPendingSessions();
    }

    /**
     * Runs on the executor and returns at once, so callers cannot expect the folders to be gone
     * when it returns.
     */
    public static void uploadPendingSessions() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cutoff is taken once at the start of the pass. A folder named T, its
                    // creation time in milliseconds, is sent when T is not greater than this
                    // value, so a session started during the pass waits for a later one.
                    long currentTimeStamp = System.currentTimeMillis();

                    ArrayList<String> list = listFileNames(Singleton.getInstance().getSelogDir());
                    for (String s: list) {
                        // Every entry in the directory must have a decimal name. A
                        // NumberFormatException from Long.valueOf is caught by the outer catch and
                        // ends the whole pass.
                        if (Long.valueOf(s) <= currentTimeStamp) {
                            SELHeaderModel header = null;
                            ArrayList<SELEventModel> eventList = new ArrayList<>();

                            File headerFile = new File(getHeaderFilePath(s));
                            File eventFile = new File(getEventFilePath(s));

                            try {
                                StringBuilder buffer = new StringBuilder();
                                // The header file's lines are joined without separators before
                                // parsing, since it holds one JSON object written by SELLogger.
                                try (BufferedReader br = new BufferedReader(new FileReader(headerFile))) {
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        buffer.append(line);
                                    }
                                    // Parsed with a plain Gson, then written out again through
                                    // SELHeaderAdapter by headerToJson before sending.
                                    header = new Gson().fromJson(buffer.toString(), SELHeaderModel.class);

                                    // events are only read once the header file could be read
                                    try (BufferedReader eventReader = new BufferedReader(new FileReader(eventFile))) {
                                        String eventLine;
                                        while ((eventLine = eventReader.readLine()) != null) {
                                            try {
                                                // A line that fails to parse is logged and skipped,
                                                // so one bad event does not drop the rest.
                                                eventList.add(new Gson().fromJson(eventLine, SELEventModel.class));
                                            } catch (Exception e) {
                                                LogDog.Companion.logThrowable(e);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogDog.Companion.logThrowable(e);
                                    }
                                } catch (Exception e) {
                                    LogDog.Companion.logThrowable(e);
                                }

                                // A missing or unreadable Event file leaves eventList empty, so
                                // the size becomes "0". If the header could not be read, header
                                // stays null, the failure here lands in the catch below, and the
                                // folder is neither sent nor deleted.
                                header.setEvents(eventList);
                                header.setEventSize(String.valueOf(eventList.size()));
                            } catch (Exception e) {
                                LogDog.Companion.logThrowable(e);
                            }

                            if (header != null) {
                                uploadSession(s, headerToJson(header), header.getEventSize());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogDog.Companion.logThrowable(e);
                }
            }
        });
    }

    /**
     * Sends one event's JSON at Normal priority with type streamer_event_log. uploadSession uses
     * the same log name with type streamer_event_report. Failures are only logged.
     */
    public static void reportEvent(String json) {
        try {
            Map<String, Object> paramsObj = new HashMap<>();
            paramsObj.put("log", json);
            paramsObj.put("type", "streamer_event_log");

            ApiLogsData logsData = new ApiLogsData(paramsObj,
                "streamer_event_log", ApiLogsData.Category.EVENT.toString());
            ILogsManager logsManager = logsManagerLazy.getValue();
            logsManager.log(logsData, Normal.INSTANCE);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }
}
