/*
 * Keeps one on-disk log per broadcast session inside a folder named after the session's start time
 * in milliseconds. The folder holds a Header file with one JSON object, rewritten whole on each
 * change, and an Event file that gains one JSON line per event. Callers go startSession, then the
 * update methods and logEvent, then endSession. File writes run as tasks on the shared ThreadPool
 * executor and serialise on lock, and finishing a session hands the folders to
 * SELUtils.uploadPendingSessions for sending.
 */
package com.ixberel.media17.modules.livebroadcast.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.livebroadcast.model.SELEventModel;
import com.ixberel.media17.modules.livebroadcast.model.SELHeaderModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The purpose of this class is creating log feature which is just for streamer.
 * It will record the information to JSON format and send it to our server.
 */
public class
SELLogger {

    /**
     * In-memory header of the current session. Update methods change it and rewrite the whole
     * Header file from it. It is null before the first session and after each session ends.
     */
    private SELHeaderModel header;

    private File headerFile;
    private File eventFile;

    /**
     * Set by refreshEnabled from a stored minimum version. When false, startSession, endSession,
     * the update methods and logEvent return without doing anything.
     */
    private boolean enabled;
    /**
     * Guards the session fields and the file writes, so a header write and an event append do not
     * interleave.
     */
    private final Object lock = new Object();

    /**
     * Holder class idiom: the JVM creates the instance once, when getInstance first touches this
     * class, without extra locking.
     */
    public static class SELLoggerHolder {
        private static final SELLogger instance = new SELLogger();
    }

    public static SELLogger getInstance() {
        return SELLoggerHolder.instance;
    }

    /**
     * Reads the enabled setting once at creation, so DatabaseLogic and AppLogic must be usable
     * when getInstance is first called. Later changes take effect only through an explicit
     * refreshEnabled.
     */
    private SELLogger() {
        refreshEnabled();
    }

    private void createSession() {
        synchronized (lock) {
            // The millisecond start time doubles as the folder name.
            // SELUtils.uploadPendingSessions parses it back with Long.valueOf and uploads folders
            // whose number is not later than the start time of its own pass.
            String sessionId = String.valueOf(System.currentTimeMillis());

            SELUtils.createSessionFolder(sessionId);

            headerFile = new File(SELUtils.getHeaderFilePath(sessionId));
            eventFile  = new File(SELUtils.getEventFilePath(sessionId));

            header = new SELHeaderModel();
            header.setCreateTime(SELUtils.getCurrentTimestamp());
            header.setContractedStreamer(StreamerUtils.isContracted());

            try {
                // writeHeader only queues the write, so the Header file appears some time after
                // this method returns.
                writeHeader(header);
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }
    }

    public void finishSession() {
        synchronized (lock) {
            try {
                // Starts an asynchronous upload of every finished folder, this session's included.
                // The fields are cleared right away, before that upload task runs, so later
                // updates and events are dropped until the next startSession.
                SELUtils.uploadPendingSessions();
                resetFiles();
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }
    }

    private void resetFiles() {
        header = null;
        eventFile = null;
        headerFile = null;
    }

    private void writeHeader(@NonNull final SELHeaderModel model) {
        if (!enabled) {
            return;
        }

        // The task holds the model reference itself, so a header changed again before the task
        // runs is written with its newest values.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (headerFile != null) {
                    // Opening without append truncates the file, so each write replaces its
                    // content with the latest single JSON object.
                    try (FileOutputStream fos = new FileOutputStream(headerFile)) {
                        synchronized (lock) {
                            fos.write(SELUtils.headerToJson(model).getBytes());
                        }
                    } catch (Exception e) {
                        LogDog.Companion.logThrowable(e);
                    }
                }
            }
        });
    }

    /**
     * Global Settings
     */
    public void refreshEnabled() {
        // If the lookup yields the Integer.MAX_VALUE passed in, only a version code of
        // Integer.MAX_VALUE passes, which in effect keeps logging off. With a stored 500, app
        // version code 512 turns logging on and 499 leaves it off.
        Integer selogVersion = DatabaseLogic.getSharedInstance().getAppValue("STREAMER_EVENT_LOG_VERSION", Integer.MAX_VALUE);
        enabled = AppLogic.getInstance().getAppVersionCode() >= selogVersion;
    }

    public void startSession() {
        if (!enabled) {
            return;
        }

        // The folder and header are set up on the executor, so an update called right after
        // startSession can still find header null and be dropped.
        ThreadPool.getExecutor().execute(() -> createSession());
    }

    public void endSession() {
        if (!enabled) {
            return;
        }

        ThreadPool.getExecutor().execute(() -> finishSession());
    }

    /**
     * Each update method changes the shared header and then queues a full rewrite of the Header
     * file. With no open session, header is null and nothing happens.
     */
    public void updateHostIp(String hostIp) {
        if (!enabled) {
            return;
        }

        if (header != null) {
            header.setHostIP(hostIp);
            writeHeader(header);
        }
    }

    public void updateLiveStreamingId(String liveStreamingId) {
        if (!enabled) {
            return;
        }

        if (header != null) {
            header.setLiveStreamingID(liveStreamingId);
            writeHeader(header);
        }
    }

    public void updatePushUrl(String pushUrl) {
        if (!enabled) {
            return;
        }

        if (header != null) {
            header.setPushURL(pushUrl);
            writeHeader(header);
        }
    }

    public void updateResult(String result) {
        if (!enabled) {
            return;
        }

        if (header != null) {
            header.setResult(result);
            writeHeader(header);
        }
    }

    public void updateStreamProfile(int profile) {
        if (!enabled) {
            return;
        }

        if (header != null) {
            header.setStreamProfile(profile);
            writeHeader(header);
        }
    }

    public void logEvent(String title, String eventType, @Nullable Map<String, Object> details) {
        if (!enabled) {
            return;
        }

        // The event's time is taken here, on the caller's thread, so it marks when logEvent was
        // called, not when the task writes it.
        final SELEventModel model = SELUtils.buildEventModel(title, eventType, details);
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (eventFile != null) {
                    synchronized (lock) {
                        // Append mode keeps earlier events. Each event goes on its own line
                        // because SELUtils.uploadPendingSessions reads the Event file one line per
                        // event.
                        try (FileOutputStream fos = new FileOutputStream(eventFile, true)) {
                            String json = SELUtils.eventToJson(model);
                            fos.write(json.getBytes());
                            fos.write(System.getProperty("line.separator").getBytes());

                            // The event is also sent at once through SELUtils.reportEvent, but
                            // only after both file writes succeed.
                            SELUtils.reportEvent(json);
                        } catch (Exception e) {
                            LogDog.Companion.logThrowable(e);
                        }
                    }
                }
            }
        });
    }
}
