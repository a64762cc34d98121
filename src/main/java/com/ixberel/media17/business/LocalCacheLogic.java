/*
 * Keeps a local disk cache of files fetched by URL. Callers ask getLocalPath for a URL: a cached
 * copy's path comes back and the file's modified time is refreshed, and on a miss the URL itself
 * comes back while a MEDIUM-priority download is queued. Downloads run one at a time on a
 * single-thread executor whose priority queue orders tasks by a time key, and the static
 * currentTask lets enqueue skip a URL that is already downloading. cleanupAsync deletes files
 * whose modified time is older than a day limit, and the touch on each read keeps files that are
 * still used.
 */
package com.ixberel.media17.business;

import android.os.Environment;
import android.os.StatFs;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.utils.Logs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocalCacheLogic {

    /**
     * Created eagerly when the class loads, so the executor and its worker exist before the first
     * getInstance call.
     */
    public static LocalCacheLogic instance = new LocalCacheLogic();
    /**
     * Shared between the worker thread and enqueue: set when a task starts running and cleared
     * when it ends.
     */
    private static LocalCacheDownloadTask currentTask;

    /**
     * Guards cleanupAsync against starting a second sweep, and deleteExpiredFiles clears it when
     * the sweep ends.
     */
    private static boolean cleaning = false;

    public enum Priority {HIGH, MEDIUM, LOW}

    public interface LocalCacheDownloadListener {
        void onStart(String url);

        void onProgress(String url, long progress);

        void onFinish(String url);

        void onSuccess(String url);

        void onError(String url, String message);
    }

    /**
     * The executor uses corePoolSize as both core and maximum size, so exactly one download runs
     * at a time; maxPoolSize only sets the queue's initial capacity.
     */
    private int corePoolSize = 1;
    private int maxPoolSize = 100;
    private int keepAliveMillis = 100;
    private ExecutorService executor;
    /**
     * PriorityBlockingQueue is unbounded, so execute queues tasks instead of rejecting them, and
     * the worker takes the task with the smallest priorityTime first.
     */
    private PriorityBlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(maxPoolSize, new ComparePriority());

    private LocalCacheLogic() {
        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, keepAliveMillis, TimeUnit.MILLISECONDS, taskQueue);
    }

    /**
     * One download of one URL; two tasks are equal when their URLs are equal, which lets enqueue
     * find duplicates.
     */
    private class LocalCacheDownloadTask implements Runnable {
        private String url;
        private LocalCacheDownloadListener listener;
        private Priority priority;
        private long priorityTime;
        private int maxAgeDays;

        public LocalCacheDownloadTask(String url, Priority priority, int maxAgeDays) {
            this.url = url;
            this.priority = priority;
            this.maxAgeDays = maxAgeDays;
            // HIGH uses 0 and LOW uses Long.MAX_VALUE, so they sort before and after every MEDIUM
            // task; MEDIUM tasks carry their creation time, so earlier requests run first.
            if (priority == Priority.HIGH) {
                priorityTime = 0;
            } else if (priority == Priority.MEDIUM) {
                priorityTime = System.currentTimeMillis();
            } else {
                priorityTime = Long.MAX_VALUE;
            }
        }

        public Long getPriorityTime() {
            return priorityTime;
        }

        public String getUrl() {
            return url;
        }

        public void setListener(LocalCacheDownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object obj) {
            try {
                if (obj instanceof LocalCacheDownloadTask) {
                    String url = ((LocalCacheDownloadTask) obj).getUrl();
                    return this.url.equals(url);
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
            return false;
        }

        @Override
        public void run() {
            try {
                currentTask = this;
                if (listener != null) {
                    listener.onStart(url);
                }
                // Bytes go to a file with a "_tmp" suffix and are renamed into place at the end,
                // so isCached, which checks only the final path, never sees a half-written file.
                if (url != null && !url.isEmpty()) {
                    String cacheFilePath = getCachePath(url);
                    String tempFilePath = cacheFilePath + "_tmp";
                    if (!isCached(url)) {
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
                        connection.connect();
                        try {
                            // getContentLength returns -1 when the length is unknown;
                            // hasEnoughSpace(-1) is then always true and percentage stays 0.
                            int contentLength = connection.getContentLength();
                            if (!hasEnoughSpace(contentLength)) {
                                listener.onError(url, "free space is not enough");
                                return;
                            }
                            long total = 0;
                            int percentage = 0;
                            File tmpFile = new File(tempFilePath);
                            try (
                                    InputStream inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                                    OutputStream outputStream = new FileOutputStream(tempFilePath)
                            ) {
                                byte[] data = new byte[1024];
                                int count;
                                while ((count = inputStream.read(data)) != -1) {
                                    total += count;
                                    if (contentLength > 0) {
                                        // The multiplication is done in long before dividing; e.g.
                                        // 1024 bytes read of 2000 gives 102400 / 2000 = 51.
                                        percentage = (int) (total * 100 / contentLength);
                                    }
                                    outputStream.write(data, 0, count);
                                    if (listener != null) {
                                        listener.onProgress(url, percentage);
                                    }
                                }
                                outputStream.flush();
                            } catch (Exception e) {
                                LogDog.instance.logThrowable(e);
                                // A failed copy removes the partial temp file, so the rename that
                                // follows has no file to move.
                                tmpFile.delete();
                            }
                            tmpFile.renameTo(new File(getCachePath(url)));
                        } catch (Exception e) {
                            // ignored; the listener is still told of success below
                        } finally {
                            // Runs on every path out of the download block, including the
                            // low-space return.
                            if (connection instanceof HttpURLConnection) {
                                ((HttpURLConnection) connection).disconnect();
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(url);
                    }
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            } catch (OutOfMemoryError oom) {
                LogDog.instance.logThrowable(oom);
            }
            // Kept in its own try so that a failure in onStart, the download or onSuccess still
            // reaches onFinish and the reset of currentTask.
            try {
                if (listener != null) {
                    listener.onFinish(url);
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
            currentTask = null;
        }
    }

    /**
     * Measures free space on the external storage volume as block size times available blocks,
     * with both widened to long before multiplying.
     */
    private boolean hasEnoughSpace(long size) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        if (bytesAvailable >= size) {
            return true;
        }
        return false;
    }

    private static class ComparePriority<T extends LocalCacheDownloadTask> implements Comparator<T> {
        @Override
        public int compare(T a, T b) {
            return a.getPriorityTime().compareTo(b.getPriorityTime());
        }
    }

    /**
     * Synchronized on the instance so that the check of the queue and the check of currentTask are
     * not interleaved with another enqueue call.
     */
    private synchronized void enqueue(String url, LocalCacheDownloadListener listener, Priority priority, int maxAgeDays) {
        if (url == null || url.isEmpty()) return;
        LocalCacheDownloadTask downloadTask = new LocalCacheDownloadTask(url, priority, maxAgeDays);
        downloadTask.setListener(listener);

        // A queued task for the same URL is replaced by the new one, which brings the new listener
        // and priority; for MEDIUM this also moves the URL behind requests queued earlier, since
        // the new task has a later time.
        if (taskQueue.contains(downloadTask)) {
            taskQueue.remove(downloadTask);
            taskQueue.add(downloadTask);
            return;
        }

        if (downloadTask.equals(currentTask)) {
            return;
        }
        executor.execute(downloadTask);
    }

    public static LocalCacheLogic getInstance() {
        return instance;
    }

    /**
     * The cache directory string is joined with no separator added, so it must already end with
     * one; URLs whose last segment has no dot fall back to "u" plus the hex of the URL's hashCode.
     */
    private String getCachePath(String url) {
        String fileName = getFileName(url);
        if (fileName == null) {
            fileName = "u" + Integer.toHexString(url.hashCode());
        }
        return Singleton.getInstance().getLocalCacheDir() + fileName;
    }

    private boolean isCached(String url) {
        File file = new File(getCachePath(url));
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Age is counted in whole days by integer division, so a file 5.9 days old counts as 5 and
     * survives a limit of 5; Math.abs makes files stamped in the future count by their distance
     * too, and directories are skipped.
     */
    private static void deleteExpiredFiles(int expiredDayLimit) {
        try {
            File dir = new File(Singleton.getInstance().getLocalCacheDir());
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    long diff = Math.abs(Singleton.getCurrentTimeMillis() - file.lastModified());

                    long diffDays = diff / (24 * 60 * 60 * 1000);
                    if (diffDays > expiredDayLimit && file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logs.e(e);
            LogDog.instance.logThrowable(e);
        }
        // Reached after the catch as well, so an error during the sweep still lets a later
        // cleanupAsync run.
        cleaning = false;
    }

    private void touchCacheFile(String url) {
        try {
            String cachePath = getCachePath(url);
            touchFile(cachePath);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Stamping the current time resets the file's age as deleteExpiredFiles measures it.
     */
    private void touchFile(String fullPath) {
        File f = new File(fullPath);
        if (f.exists()) {
            f.setLastModified(Singleton.getCurrentTimeMillis());
        }
    }

    public void cleanupAsync(int expiredDayLimit) {
        if (cleaning) return;
        cleaning = true;
        CoroutineExecutor.runIO(() -> deleteExpiredFiles(expiredDayLimit));
    }

    /**
     * A miss returns the URL unchanged, so callers can load it remotely while the preload fills
     * the cache for the next call.
     */
    public String getLocalPath(String url) {
        String result = url;
        try {
            if (url == null || url.isEmpty()) {
                return result;
            }

            if (!isCached(url)) {
                preload(url);
                return result;
            } else {
                result = getCachePath(url);
            }

            try {
                // The touch runs on an IO coroutine so reading the path does no disk write on the
                // caller's thread.
                CoroutineExecutor.runIO(() -> touchCacheFile(url));
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return result;
    }

    /**
     * Takes the text after the last '/' and cuts it at the last '.', e.g. ".../img/photo.jpg?v=2"
     * gives "photo"; a segment with no dot makes substring(0, -1) throw, which is caught and
     * returns null.
     */
    public String getFileName(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            String replaced = url.substring(url.lastIndexOf('/') + 1, url.length());
            return replaced.substring(0, replaced.lastIndexOf('.'));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            return null;
        }
    }

    /**
     * MEDIUM priority with 5 as the max age in days, and no listener to notify.
     */
    public void preload(String url) {
        enqueue(url, null, Priority.MEDIUM, 5);
    }
}
