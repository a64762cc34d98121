/*
 * Keeps a local folder of sticker files in sync with a list of sticker models, downloading each
 * missing file on a single worker thread and telling registered listeners about start, progress,
 * skip, finish and batch completion. downloadStickers sets the batch size and queues each model
 * through enqueueDownload, which either marks an already-present file as skipped or hands a
 * DownloadStickerTask to the executor, whose work queue orders tasks by a priority timestamp. Each
 * task streams the body to disk while computing an MD5, deletes and re-queues the file on a
 * checksum mismatch, and reports finish otherwise. Skipped and finished names are counted once
 * each until the count equals the batch size, which fires onAllComplete and resets the count.
 * After queuing, a background job deletes files in the folder that are not named in the batch's
 * texture list.
 */
package com.ixberel.media17.modules.streamereffect.utils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.streamereffect.model.StickerModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public enum StickerDownloadLogic {
    INSTANCE;

    private static final String TAG = StickerDownloadLogic.class.getSimpleName();

    private static final boolean DEBUG = false;

    public interface DownloadStickerListener {
        void onFinished(String filename);
        void onProgress(String filename, long progress);
        void onStart(String filename);
        void onSkipped(String filename);
        void onAllComplete(boolean isCompleted);
    }

    /**
     * Guarded by its own monitor for add, remove and snapshot; notifications iterate over a
     * snapshot so a listener may add or remove listeners from inside a callback.
     */
    private ArrayList<DownloadStickerListener> mListeners;

    private OkHttpClient httpClient;

    /**
     * The task the worker is running right now, or null; enqueueDownload compares against it so a
     * URL already being fetched is not queued a second time.
     */
    private static DownloadStickerTask mNowExecuteTask = null;
    private ArrayList<String> mDownloadCompleteList;
    private int mStickerModelsSize;
    /**
     * Counts distinct completed filenames in the current batch; reset to 0 together with
     * mDownloadCompleteList when it reaches mStickerModelsSize.
     */
    private int mDownloadCompleteItemCnt;
    private boolean isDownloadComplete;

    /**
     * Set while a cleanup job is pending or running so overlapping cleanTrashFiles calls return at
     * once; cleared at the end of deleteTrashFiles.
     */
    private static boolean isDeleteTrashFiles = false;

    private PriorityBlockingQueue<Runnable> mPriorityQueue;
    private ExecutorService mExecutor;
    /**
     * Core and maximum size are both 1, so downloads run one at a time; initialCapacity is only
     * the queue's starting size, because a PriorityBlockingQueue grows without bound.
     */
    private int ThreadPoolSize = 1, initialCapacity = 100, keepAliveTime = 100;

    public enum Priority {
        HIGH, MEDIUM, LOW
    }

    StickerDownloadLogic() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SocketErrorHandlerInterceptor())
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .hostnameVerifier(StickerDownloadLogic::verifyHostname)
                .build();

        mDownloadCompleteList = new ArrayList<>();
        mDownloadCompleteItemCnt = 0;
        isDownloadComplete = false;
        mPriorityQueue = new PriorityBlockingQueue<>(initialCapacity, new ComparePriority());
        // Because the work queue is unbounded, the pool never grows beyond its single core thread,
        // and tasks waiting behind the running one are taken in ComparePriority order.
        mExecutor = new ThreadPoolExecutor(ThreadPoolSize, ThreadPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, mPriorityQueue);
        mListeners = new ArrayList<>();
    }

    private class DownloadStickerTask implements Runnable {

        private String url, fileName, md5;
        private StickerModel model;
        private Priority priority;
        private int retryCount = 0;
        private long timestamp;

        public DownloadStickerTask(StickerModel model, String url, String fileName, String md5, Priority priority, int retry) {
            this.model = model;
            this.url = url;
            this.fileName = fileName;
            this.md5 = md5;
            this.priority = priority;
            // The timestamp is the sort key: HIGH tasks use 0 and run before everything queued,
            // MEDIUM tasks run in the order they were created, and LOW tasks use Long.MAX_VALUE
            // and run after all others.
            if (priority == Priority.HIGH) {
                this.timestamp = 0;
            } else if (priority == Priority.MEDIUM) {
                timestamp = System.currentTimeMillis();
            } else {
                this.timestamp = Long.MAX_VALUE;
            }
            retryCount = retry;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object otherObject) {
            try {
                if (otherObject instanceof DownloadStickerTask) {
                    String otherUrl = ((DownloadStickerTask)otherObject).getUrl();
                    String myUrl = this.url;
                    return myUrl.equals(otherUrl);
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
            return false;
        }

        @Override
        public void run() {
            boolean isFileExist = false;

            try {
                // Published before any check so that, until finally clears it, a new request for
                // the same URL is not queued.
                mNowExecuteTask = this;

                notifyStarted(fileName);

                if (url == null || url.isEmpty()) {
                    return;
                }
                if (fileName == null || fileName.isEmpty()) {
                    return;
                }

                String mainPath = Singleton.getInstance().getStickersDir();
                String imageFilePath = mainPath + fileName;

                File imageFile = new File(imageFilePath);
                // A file that appeared after the task was queued is not downloaded again but is
                // still reported as finished below.
                if (imageFile.exists()) {
                    isFileExist = true;
                } else {
                    Request request = new Request.Builder().url(url).build();
                    Response httpResponse = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                    // A non-success status closes the response and throws; the outer catch only
                    // logs it, so this path leaves the file uncounted and queues no retry.
                    if (!httpResponse.isSuccessful()) {
                        httpResponse.close();
                        throw new IOException("Unexpected response code " + httpResponse.code());
                    }
                    ResponseBody response = httpResponse.body();

                    // contentLength is -1 when the length is unknown; then the check below keeps
                    // every progress report at 0.
                    int lenghtOfFile = (int) response.contentLength();

                    MessageDigest digester = null;

                    try (InputStream input = new BufferedInputStream(response.byteStream(), 1024 * 8);
                         OutputStream output = new FileOutputStream(imageFilePath)) {

                        byte data[] = new byte[1024];

                        long total = 0;
                        int count = -1;

                        try {
                            digester = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                            LogDog.instance.logThrowable(e);
                        }

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            int progress = 0;
                            if (lenghtOfFile > 0)
                                progress = (int) (total * 100 / lenghtOfFile);
                            output.write(data, 0, count);

                            if (digester != null)
                                digester.update(data, 0, count);

                            notifyProgress(fileName, progress);
                        }

                        output.flush();
                    } catch (Exception e) {
                        // Any read or write failure removes the partly written file so a later
                        // enqueueDownload sees it as missing and downloads it again.
                        new File(imageFilePath).delete();
                        throw e;
                    }

                    // Verify the downloaded file against the expected MD5; on mismatch delete it and retry
                    try {
                        String outputMd5 = "";

                        if (md5 == null) md5 = "";

                        if (digester != null) {
                            byte[] digestInBytes = digester.digest();
                            BigInteger bigInt = new BigInteger(1, digestInBytes);
                            // BigInteger drops leading zero digits, so a digest whose first byte
                            // is 0x0a prints as 31 hex characters; padding to 32 with spaces and
                            // turning them into '0' restores the full lowercase hex form that is
                            // compared with the expected MD5.
                            outputMd5 = StringCompact.format("%32s", bigInt.toString(16)).replace(' ', '0');
                        }

                        // The file is accepted when no expected MD5 was given, when no digest
                        // could be computed, or when the two strings match exactly, letter case
                        // included.
                        if (md5.isEmpty()
                                || outputMd5 == null
                                || outputMd5.isEmpty()
                                || outputMd5.equals(md5)) {

                        } else {
                            File fails = new File(imageFilePath);
                            if (fails.exists()) {
                                fails.delete();
                            }
                            // Cleared before re-queuing because enqueueDownload drops a task equal
                            // to the running one, and this task has the same URL.
                            mNowExecuteTask = null;

                            // Allows up to three further attempts; once retryCount is 3 the task
                            // returns without reporting finish, so the file is never added to the
                            // completed count.
                            if (retryCount < 3) {
                                retryCount++;

                                // MEDIUM retries get a fresh timestamp and go behind tasks already
                                // waiting, while HIGH and LOW keep their fixed keys.
                                enqueueDownload(model, priority, retryCount);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        LogDog.instance.logThrowable(e);
                    }
                }

                // Also reached when the MD5 check itself throws, since that catch only logs and
                // falls through to finish.
                model.setDownloadingFinish(true);

                notifyFinished(fileName);
                if (isFileExist == false) {
                    logEvent("Finish mFilename=" + fileName);
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            } catch (OutOfMemoryError e) {
                LogDog.instance.logThrowable(e);
            } finally {
                mNowExecuteTask = null;
            }
        }
    }

    /**
     * Orders only by timestamp, so tasks with equal keys, such as two HIGH tasks, leave their
     * relative order to the queue.
     */
    private static class ComparePriority<T extends DownloadStickerTask> implements Comparator<T> {
        @Override
        public int compare(T o1, T o2) {
            return o1.getTimestamp().compareTo(o2.getTimestamp());
        }
    }

    public static StickerDownloadLogic getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadStickerListener listener) {

        // A listener added after a batch has completed is told at once, since that batch's
        // onAllComplete has already been sent.
        if (this.isDownloadComplete == true) {
            listener.onAllComplete(true);
        }

        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(DownloadStickerListener listener) {
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    private List<DownloadStickerListener> listenersSnapshot() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    public void downloadStickers(List<StickerModel> models) {
        // Every exception is logged and swallowed, so callers get no sign that the batch could not
        // be queued.
        try {
            if (models == null || models.size() < 1) return;

            // The batch target is the number of distinct filenames, as completion is counted per
            // distinct filename.
            ArrayList<String> distinctNames = new ArrayList<>();
            for (StickerModel distinctModel : models) {
                if (distinctModel == null) continue;
                String distinctName = getFileName(distinctModel.getURL());
                if (!distinctNames.contains(distinctName)) {
                    distinctNames.add(distinctName);
                }
            }
            // Must be set before anything is queued, because files already on disk are reported as
            // skipped synchronously inside enqueueDownload, and checkAllComplete compares against
            // this value; if every file exists, onAllComplete fires before this method returns.
            // For example, URLs ending a/x.png, b/x.png and c/y.webp give the names x and y, so
            // the target is 2.
            mStickerModelsSize = distinctNames.size();
            isDownloadComplete = false;

            // Collects each distinct non-empty texture filename; cleanup keeps exactly these
            // entries in the stickers folder.
            ArrayList<String> adminList = new ArrayList<>();

            for (int i = 0; i < models.size(); i++) {
                StickerModel model = models.get(i);

                enqueueDownload(model, Priority.MEDIUM, 0);

                String adminName = model.getTextureFilename();
                if (adminName != null && !adminName.isEmpty()) {
                    if (!adminList.contains(adminName)) {
                        adminList.add(adminName);
                    }
                }
            }

            getInstance().cleanTrashFiles(adminList);

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Synchronized so the contains, remove and add steps on the queue, and the check against the
     * running task, happen as one step with respect to other callers.
     */
    private synchronized void enqueueDownload(StickerModel model, Priority priority, int retryCount) {
        if (model == null) return;

        String url = null;
        String filename = null;
        String md5 = null;
        boolean needToDownload = false;

        if (model.getURL() != null && !model.getURL().isEmpty()) {
            filename = getFileName(model.getURL());
            if (filename != null && !filename.isEmpty()) {
                File stickerFile = new File(Singleton.getInstance().getStickersDir() + filename);
                // Only a missing file leads to a download; an existing file skips straight to the
                // skipped branch.
                if (!stickerFile.exists()) {
                    url = model.getURL();
                    md5 = model.getMD5();
                    needToDownload = true;
                }
            }
        }

        if (needToDownload) {
            DownloadStickerTask task = new DownloadStickerTask(model, url, filename, md5, priority, retryCount);
            // A waiting task for the same URL is replaced by the new one, which carries the new
            // priority, timestamp and retry count; the entry goes straight into the executor's
            // work queue.
            if (mPriorityQueue.contains(task)) {
                mPriorityQueue.remove(task);
                mPriorityQueue.add(task);
                return;
            } else if (!task.equals(mNowExecuteTask)) {
                mExecutor.execute(task);
            }
        } else {
            // Reached also when the URL is empty or has no usable filename; the model is still
            // marked finished and the name, possibly null, is counted as completed.
            model.setDownloadingFinish(true);
            notifySkipped(filename);
        }
        logEvent("StickerFile needToDownload=" + needToDownload + ", filename=" + filename + ", url=" + url);
    }

    /**
     * Returns the last path segment with its final extension removed, for example a URL ending
     * /stickers/abc.png gives abc, and the file is stored under that name without an extension. A
     * segment with no dot makes substring throw, which is logged and yields null.
     */
    public static String getFileName(String uri) {
        if (uri == null || uri.isEmpty()) return null;
        try {
            uri = uri.substring(uri.lastIndexOf('/') + 1, uri.length());
            return uri.substring(0, uri.lastIndexOf('.'));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            return null;
        }
    }

    public synchronized void cleanTrashFiles(ArrayList<String> adminNameList) {
        // Returns when a cleanup is already in progress or the keep list is empty, so an empty
        // texture list never wipes the folder.
        if (isDeleteTrashFiles) return;
        if (adminNameList == null || adminNameList.size() == 0) return;
        isDeleteTrashFiles = true;
        // The folder scan and deletion run on an IO coroutine, so this method returns before any
        // file is removed.
        CoroutineExecutor.runIO(() -> deleteTrashFiles(adminNameList));
    }

    private static void deleteTrashFiles(ArrayList<String> adminNameList) {
        try {
            if (adminNameList != null && adminNameList.size() > 0) {
                File folder = new File(Singleton.getInstance().getStickersDir());
                File[] files = folder.listFiles();

                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        String name = file.getName();

                        // Names ending in .tmp are never removed.
                        if (name.endsWith(".tmp")) continue;

                        if (!adminNameList.contains(name)) {
                            if (file.isFile()) {
                                file.delete();
                            } else if (file.isDirectory()) {
                                // Directories are not deleted here; they are moved to the cache
                                // directory, which clearCacheDir then empties.
                                AppLogic.getInstance().moveFileToCacheDir(file);
                            }
                            log("Delete Sticker Filename=" + file.getName());
                        }
                    }
                }
            }
            AppLogic.getInstance().clearCacheDir();
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        // Reset outside the try so a failed cleanup still lets the next call run.
        isDeleteTrashFiles = false;
    }

    private synchronized void addCompletedFile(String filename) {
        if (!mDownloadCompleteList.contains(filename)) {
            mDownloadCompleteList.add(filename);
            mDownloadCompleteItemCnt++;
        }
    }

    /**
     * The counter and the completed names are reset once a batch completes.
     */
    private synchronized void checkAllComplete() {
        // Compares distinct completed names with the batch target; after firing, the state is
        // reset so the next batch counts from zero.
        if (mDownloadCompleteItemCnt == mStickerModelsSize) {
            notifyAllComplete(true);
            mDownloadCompleteItemCnt = 0;
            mDownloadCompleteList.clear();
            isDownloadComplete = true;
        }
    }

    private void notifyAllComplete(boolean isCompleted) {
        // A non-empty check followed by notification on a snapshot; the snapshot, not the live
        // list, is what gets iterated.
        if (!ArrayUtils.isEmpty(mListeners)) {
            for (DownloadStickerListener listener:
                    listenersSnapshot()) {
                listener.onAllComplete(isCompleted);
            }
        }
    }

    private void notifySkipped(String filename) {
        if (!ArrayUtils.isEmpty(mListeners)) {
            for (DownloadStickerListener listener:
                    listenersSnapshot()) {
                listener.onSkipped(filename);
            }
        }

        // A skipped file counts toward batch completion just like a downloaded one.
        addCompletedFile(filename);
        checkAllComplete();
    }

    private void notifyFinished(String filename) {
        if (!ArrayUtils.isEmpty(mListeners)) {
            for (DownloadStickerListener listener:
                    listenersSnapshot()) {
                listener.onFinished(filename);
            }
        }

        addCompletedFile(filename);
        checkAllComplete();
    }

    private void notifyProgress(String filename, long progress) {
        if (!ArrayUtils.isEmpty(mListeners)) {
            for (DownloadStickerListener listener:
                    listenersSnapshot()) {
                listener.onProgress(filename, progress);
            }
        }
    }

    private void notifyStarted(String filename) {
        if (!ArrayUtils.isEmpty(mListeners)) {
            for (DownloadStickerListener listener:
                    listenersSnapshot()) {
                listener.onStart(filename);
            }
        }
    }

    private static boolean verifyHostname(String s, SSLSession sslSession) {
        // Uses the platform's default HTTPS hostname verifier for every connection made by this
        // client.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

    /**
     * Has an empty body, so log and logEvent calls produce no output.
     */
    private static void log(String st) {
    }

    static void logEvent(String text) {
        log(text);
    }
}
