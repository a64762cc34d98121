/*
 * Downloads gift assets (a texture zip, a Lottie zip or a PNG zip, plus an optional sound track)
 * into the app's gift, Lottie and sound directories, and reports progress and outcome. Callers go
 * through download, downloadWithPriority or preloadGift into enqueueDownload. It checks which
 * files are missing on disk and, if any are, builds a DownloadGiftTask and hands it to a
 * one-thread executor backed by a priority queue. The worker runs each task, which fetches the
 * archive over HTTP, checks its MD5, unpacks or renames it, then fetches the sound, while posting
 * WAITING, DOWNLOADING, COMPLETE or FAILURE states to the injected notifier and calling the
 * caller's listener. The static NowExecuteTask marks the gift on the worker so a repeat request is
 * not submitted, and scheduleTrashCleanup removes expired gift files on a background IO task.
 */
package com.ixberel.media17.business;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.gift.model.DownloadState;
import com.ixberel.media17.modules.livebroadcast.utils.GestureType;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kotlin.Lazy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;
import org.koin.java.KoinJavaComponent;

/**
 * Single-element enum, so INSTANCE is the one process-wide downloader and its constructor builds
 * the HTTP client and executor exactly once.
 */
public enum DownloadLogic {
    INSTANCE;

    private static final String TAG = DownloadLogic.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static void printLog(String msg) {
        // Logging is disabled in this build.
    }

    /**
     * Task currently inside run on the worker thread, or null. It is set when run starts and
     * cleared when run ends, and also cleared just before an MD5 retry is queued; enqueueDownload
     * compares new tasks with it by gift ID.
     */
    private static DownloadGiftTask NowExecuteTask = null;

    private int ThreadPoolSize;
    private int initialCapacity;
    private int keepAliveTime;
    private ExecutorService mGiftExecutor;
    /**
     * Resolved from the dependency container on the first getValue, then shared by enqueueDownload
     * and every task to publish per-gift download states.
     */
    private final Lazy<GiftStatusNotifier> mGiftStatusNotifier = KoinJavaComponent.inject(GiftStatusNotifier.class);
    /**
     * Holds tasks waiting for the worker, ordered by ComparePriority; enqueueDownload and
     * isGiftQueued search it directly by gift ID.
     */
    private PriorityBlockingQueue<Runnable> mGiftPriorityQueue;
    /**
     * Set while an expiry cleanup is pending so scheduleTrashCleanup starts at most one at a time;
     * deleteExpiredFiles resets it when it ends.
     */
    private static boolean isDeleteTrashFiles = false;
    private OkHttpClient httpClient;

    DownloadLogic() {
        // Write, read and connect timeouts are thirty seconds each. With retryOnConnectionFailure
        // off, a failed connection surfaces as an exception in downloadFile instead of being
        // retried by the client. Hostnames are checked through verifyHostname.
        httpClient = new OkHttpClient.Builder().addInterceptor(new SocketErrorHandlerInterceptor())
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session)).build();
        // With core and maximum pool size both 1, tasks run one at a time on a single worker;
        // keepAliveTime only governs threads above the core size, so it has no effect with these
        // values.
        ThreadPoolSize = 1;
        initialCapacity = 100;
        keepAliveTime = 100;
        // Initial capacity 100 is only a sizing hint; the queue is unbounded, so execute never
        // rejects a task for lack of room.
        mGiftPriorityQueue = new PriorityBlockingQueue<Runnable>(initialCapacity, new ComparePriority());
        // Because the queue is unbounded the pool never grows past its one core thread. The first
        // task submitted when no worker exists starts that thread directly; later ones wait in the
        // queue and leave it in ComparePriority order.
        mGiftExecutor = new ThreadPoolExecutor(ThreadPoolSize, ThreadPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, mGiftPriorityQueue);
    }

    static void logMessage(String message) {
        printLog(message);
    }

    /**
     * Works out which of a gift's files are missing and queues one task to fetch them. Only one
     * image archive is chosen: the texture zip when a texture URL is set, otherwise the Lottie zip
     * if Lottie is prioritized, otherwise the PNG zip. zipFilename ends up null whenever that
     * archive already exists, which tells the task to skip it. Synchronized on INSTANCE, so caller
     * requests and worker retries do not interleave their queue checks.
     */
    private synchronized void enqueueDownload(GiftModel gift, DownloadGiftListener listener, Priority priority, int retryCount) {
        if (gift == null){
            return;
        }

        boolean needToDownload = false;
        String zipUrl = null;
        String lottieUrl = null;
        String zipFilename = null;

        // Texture archives are looked up under the gifts directory by the URL's base name, for
        // example .../hat_01.zip becomes hat_01.
        if(gift.getTextureURL() != null && !gift.getTextureURL().isEmpty()){
            zipFilename = fileBaseName(gift.getTextureURL());
            if (zipFilename != null && !zipFilename.isEmpty()){
                File zipFile = new File(Singleton.getInstance().getGiftsDir() + zipFilename);
                // A missing entry means download. An existing entry is kept unless it is a
                // directory for a face, gesture or hand-gesture texture, because downloadFile
                // stores those as one renamed file rather than an extracted directory.
                if(!zipFile.exists()){
                    needToDownload = true;
                    zipUrl = gift.getTextureURL();
                } else if (zipFile.isDirectory()
                        && (gift.getTextureType() == GiftModel.TextureType.FACE
                        || gift.getTextureType() == GiftModel.TextureType.GESTURE
                        || gift.getHandGestureType() != GestureType.UNKNOWN)) {
                    // An existing directory for a file-based texture is removed and downloaded again.
                    AppLogic.deleteRecursively(zipFile);
                    needToDownload = true;
                    zipUrl = gift.getTextureURL();
                } else {
                    // Archive already present: a null file name makes the task skip the image
                    // part.
                    zipFilename = null;
                }
            } else {
                zipFilename = null;
            }
        } else {
            // isLottiePrioritized returns a number; any value above zero selects the Lottie
            // archive, which lives in the separate Lottie directory.
            if (gift.isLottiePrioritized() > 0) {
                zipFilename = fileBaseName(gift.getLottieURL());
                if (zipFilename != null && !zipFilename.isEmpty()){
                    File zipFile = new File(Singleton.getInstance().getGiftsLottieDir() + zipFilename);
                    if(!zipFile.exists()){
                        needToDownload = true;
                        lottieUrl = gift.getLottieURL();
                    } else {
                        zipFilename = null;
                    }
                } else {
                    zipFilename = null;
                }
            } else {
                zipFilename = fileBaseName(gift.getZipPngURL());
                if (zipFilename != null && !zipFilename.isEmpty()) {
                    File zipFile = new File(Singleton.getInstance().getGiftsDir() + zipFilename);
                    if (!zipFile.exists()) {
                        needToDownload = true;
                        zipUrl = gift.getZipPngURL();
                    } else {
                        zipFilename = null;
                    }
                } else {
                    zipFilename = null;
                }
            }
        }


        String soundUrl = null;
        String soundTrackName = null;

        // The track name is used as a file name under the sounds directory. It is fetched only if
        // missing and if its canonical path stays inside that directory, so a name such as
        // ../x.mp3 is not downloaded.
        if (gift.getSoundTrack() != null && !gift.getSoundTrack().isEmpty()) {
            File soundFile = new File(Singleton.getInstance().getSoundsDir() + gift.getSoundTrack());
            if (!soundFile.exists() && isInsideDir(Singleton.getInstance().getSoundsDir(), soundFile)) {
                needToDownload = true;
                soundUrl = gift.getSoundTrackURL();
                soundTrackName = gift.getSoundTrack();
            }
        }

        // A task is built when either the image archive or the sound is missing; the task checks
        // each part's URL and name and skips whichever was left null.
        if (needToDownload) {
            DownloadGiftTask giftTask = new DownloadGiftTask(gift, zipUrl, lottieUrl, zipFilename, soundUrl, soundTrackName, priority, retryCount);
            giftTask.setListener(listener);

            // contains and remove match by gift ID through DownloadGiftTask.equals, so a queued
            // task for the same gift is swapped for this new one, which carries the new priority,
            // listener and retry count. No WAITING state is posted because the gift is already
            // waiting.
            if (mGiftPriorityQueue.contains(giftTask)) {
                //use logic remove-and-add to change the item's priority
                mGiftPriorityQueue.remove(giftTask);
                mGiftPriorityQueue.add(giftTask);
                return;
            } else {
                // A task equal to NowExecuteTask means the worker is already on this gift, so the
                // request is dropped and its listener is never called.
                if (!giftTask.equals(NowExecuteTask)) {
                    mGiftStatusNotifier.getValue().postDownloadState(gift.getGiftID(), DownloadState.WAITING);
                    mGiftExecutor.execute(giftTask);
                }
            }
        }

        printLog("GiftFile needToDownload=" + needToDownload + ", filename=" + zipFilename + ", url=" + zipUrl);
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is appended to the base so /data/sounds2/a does not count as inside /data/sounds.
     * An I/O error while resolving yields false.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            LogDog.INSTANCE.logThrowable(e);
            return false;
        }
    }

    /**
     * Cuts at the last dot: a.b.zip gives a.b. A string with no dot makes substring(0, -1) throw,
     * which is logged and turned into null, as are null and empty input.
     */
    public static String stripExtension (String str) {
        if (str == null || str.isEmpty()){
            return null;
        }

        try {
            return str.substring(0, str.lastIndexOf("."));
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    public static String fileBaseName (String str) {
        if (str == null || str.isEmpty()){
            return null;
        }

        try {
            if (str.contains("/")) {
                str = str.substring(str.lastIndexOf('/') + 1, str.length());
            }
            return str.substring(0, str.lastIndexOf("."));
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    public static DownloadLogic getInstance() {
        return INSTANCE;
    }

    /**
     * Removes gift-directory entries not listed in zipPngNames once they are older than the
     * configured number of days, or ten minutes when short gift expiry is on, counted from their
     * last-modified time. Listed ignore names, the sounds directory, .tmp files and .zip files are
     * skipped; the .zip rule includes the _tmp.zip files of downloads in progress. The flag reset
     * at the end runs even after an exception, so a later cleanup can start.
     */
    private static void deleteExpiredFiles(ArrayList zipPngNames){
        try {
            if(zipPngNames != null && zipPngNames.size() > 0){

                File dir = new File(Singleton.getInstance().getGiftsDir());
                File[] filesArray = dir.listFiles();

                Date newDate = Calendar.getInstance().getTime();
                boolean isDebug = Setting.getDeviceSetting().isShortGiftExpiry();
                int expireDay = Setting.getDeviceSetting().getGiftExpireDays();

                if(filesArray != null && filesArray.length > 0) {
                    for (File file : filesArray) {
                        boolean isDeleteFile = false;
                        // isDeleteFile is set when the name is on the ignore list, and such files
                        // are then kept by the continue below.
                        for(String ignoreName : AppLogic.IgnoreGiftFileName){
                            if(ignoreName.equals(file.getName())){
                                isDeleteFile = true;
                                break;
                            }
                        }
                        if (isDeleteFile || ("sounds".equals(file.getName())) || file.getName().endsWith(".tmp")
                                || file.getName().endsWith(".zip")) {
                            continue;
                        } else if (!zipPngNames.contains(file.getName())) {
                            // Example: a file last modified on day D with expireDay 7 is removed
                            // once the current time is past D plus 7 days.
                            Calendar mCalendar = Calendar.getInstance();
                            mCalendar.setTime(new Date(file.lastModified()));
                            if (isDebug) {
                                mCalendar.add(Calendar.MINUTE, 10);
                            } else {
                                mCalendar.add(Calendar.DATE, expireDay);
                            }
                            if (newDate.after(mCalendar.getTime())) {
                                // Plain files are deleted at once; directories, such as extracted
                                // gifts, are handed to AppLogic's cache directory instead.
                                if (file.isFile()) {
                                    file.delete();
                                } else if (file.isDirectory()) {
                                    AppLogic.getInstance().moveFileToCacheDir(file);
                                }
                                printLog("Delete Gift Filename=" + file.getName());
                            }
                        }
                    }
                }
            }

            // Runs whether or not names were passed, so a null or empty list still empties the
            // cache directory but removes nothing from the gifts directory.
            AppLogic.getInstance().clearCacheDir();

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        isDeleteTrashFiles = false;
    }

    /**
     * Deletes the extracted form the gift does not currently use: with Lottie prioritized the PNG
     * directory goes, otherwise the Lottie directory. Failures are logged and not rethrown.
     */
    public synchronized void deleteGiftFiles(GiftModel gift) {
        try {
            if (gift.isLottiePrioritized() > 0 ) {
                File deleteFile = new File(Singleton.getInstance().getGiftsDir() + fileBaseName(gift.getZipPngURL()) + "/");
                if (deleteFile.exists()) {
                    printLog("Delete Gift Png Filename=" + deleteFile.getName());
                    FileUtils.deleteDirectory(deleteFile);
                    printLog("Delete file exist=" + deleteFile.exists());
                }
            } else {
                File deleteFile = new File(Singleton.getInstance().getGiftsLottieDir() + fileBaseName(gift.getLottieURL()) + "/");
                if (deleteFile.exists()) {
                    printLog("Delete Gift Lottie Filename=" + deleteFile.getName());
                    FileUtils.deleteDirectory(deleteFile);
                    printLog("Delete file exist=" + deleteFile.exists());
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    /**
     * The flag is checked and set under the INSTANCE lock, so concurrent calls start one cleanup
     * and the rest return until deleteExpiredFiles resets it.
     */
    public synchronized void scheduleTrashCleanup(final ArrayList<String> zipPngNames){
        if (isDeleteTrashFiles) {
            return;
        }
        isDeleteTrashFiles = true;
        CoroutineExecutor.runIO(() -> deleteExpiredFiles(zipPngNames));
    }

    /**
     * Builds a probe task with only the gift ID set, since equals compares gift IDs alone. Only
     * tasks still waiting in the queue are found, so a gift the worker is already running gives
     * false.
     */
    public boolean isGiftQueued(String giftID) {
        GiftModel fakeGift = new GiftModel();
        fakeGift.setGiftID(giftID);
        DownloadGiftTask giftTask = new DownloadGiftTask(fakeGift,
                "",
                "",
                "",
                "",
                "",
                Priority.MEDIUM,
                3);
        return mGiftPriorityQueue.contains(giftTask);
    }

    /**
     * Queues the gift at HIGH priority with a listener that only times it. onStart stores the
     * start time, and onFinish, when the feature flag checked there is on, logs the gift ID with
     * the elapsed milliseconds; a start of 1000 and finish of 4500 give id,3500. A queued task for
     * the same gift is replaced, taking this listener in place of its own.
     */
    public void preloadGift(GiftModel gift) {
        enqueueDownload(gift, new DownloadGiftListener() {
            long startTime;
            long endTime;
            @Override
            public void onStart(String giftId) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onGiftProgress(String giftID, long progress) {

            }

            @Override
            public void onSoundProgress(String giftID, long progress) {

            }

            @Override
            public void onGiftComplete(String giftID) {

            }

            @Override
            public void onSoundComplete(String giftID) {

            }

            @Override
            public void onFinish(String giftID) {
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
                    endTime = System.currentTimeMillis();

                    long duration = endTime - startTime;
                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder(
                        "unexpected_gift_download_finish")
                            .prefix("none")
                            .keyword("4f5c39da-890f-42a0-aa3c-deece130a854")
                            .component(ComponentType.GIFT_ID_DURATION.getKey(), gift.getGiftID() + "," + duration)
                            .build());
                }
            }
        }, Priority.HIGH, 0);
    }

    /**
     * Uses MEDIUM, so plain downloads are served in the order they were submitted relative to one
     * another.
     */
    public void download(GiftModel gift, DownloadGiftListener listener) {
        downloadWithPriority(gift, listener, Priority.MEDIUM);
    }

    public void downloadWithPriority(GiftModel gift, DownloadGiftListener listener, Priority downloadPriority) {
        enqueueDownload(gift, listener, downloadPriority, 0);
    }

    /**
     * Turned into a scheduled time by DownloadGiftTask: HIGH is 0, MEDIUM the current time in
     * milliseconds, LOW Long.MAX_VALUE; smaller times leave the queue first.
     */
    public enum Priority {
        HIGH,
        MEDIUM,
        LOW
    }

    /**
     * Callbacks run on the download worker thread. For one task onStart comes first and onFinish
     * last; progress values are percentages of the reported length, and stay 0 when the server
     * reports none.
     */
    public interface DownloadGiftListener {
        void onStart(String giftID);
        void onGiftProgress(String giftID, long progress);
        void onSoundProgress(String giftID, long progress);
        void onGiftComplete(String giftID);
        void onSoundComplete(String giftID);
        void onFinish(String giftID);
    }

    /**
     * Orders tasks by scheduled time, earliest first. Equal times are not ordered further, so HIGH
     * tasks (all 0) or LOW tasks (all Long.MAX_VALUE) can leave the queue in any order among
     * themselves.
     */
    private static class ComparePriority<T extends DownloadGiftTask> implements Comparator<T> {
        @Override
        public int compare(T left, T right) {
            return left.getScheduledTime().compareTo(right.getScheduledTime());
        }
    }

    /**
     * Delegates to the platform's default HTTPS hostname verifier, which the shared client applies
     * to every connection it makes.
     */
    private static boolean verifyHostname (String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * One unit of work for one gift: the chosen image archive and optional sound, plus the
     * priority and retry count it was queued with. It is an inner class, so it reaches the outer
     * executor, notifier and enqueueDownload. Its identity is the gift ID alone.
     */
    private class DownloadGiftTask implements Runnable {
        /**
         * MD5 retries already made; downloadFile re-queues while this is under 3, so one request
         * leads to at most four attempts.
         */
        private int retryCount = 0;
        /**
         * Sort key for ComparePriority, fixed at construction, so a queued task changes place only
         * when replaced by remove and add.
         */
        private long scheduledTime;
        private GiftModel gift;
        private String giftId;
        /**
         * Holds whichever zip URL enqueueDownload chose for the non-Lottie case: the texture URL
         * or the PNG zip URL.
         */
        private String textureUrl;
        private String lottieUrl;
        /**
         * Base name of the archive, or null when it already exists; it names the temp file, the
         * extracted directory and the renamed texture file.
         */
        private String fileName;
        private String soundTrack;
        private String soundTrackUrl;
        private Priority priority;
        private DownloadGiftListener listener;

        public DownloadGiftTask(GiftModel gift, String zipUrl, String lottieUrl, String zipFilename, String soundUrl, String soundTrackName, Priority priority, int retryCount) {
            this.gift = gift;
            this.giftId = gift.getGiftID();
            this.textureUrl = zipUrl;
            this.lottieUrl = lottieUrl;
            this.fileName = zipFilename;
            this.priority = priority;
            if (priority == Priority.HIGH) {
                scheduledTime = 0L;
            } else if (priority == Priority.MEDIUM) {
                scheduledTime = System.currentTimeMillis();
            } else {
                scheduledTime = Long.MAX_VALUE;
            }
            this.soundTrackUrl = soundUrl;
            this.soundTrack = soundTrackName;
            this.retryCount = retryCount;
        }

        public String getGiftId() {
            return giftId;
        }

        public Long getScheduledTime() {
            return scheduledTime;
        }

        public void setListener(DownloadGiftListener listener){
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            try {
                if (o instanceof DownloadGiftTask) {
                    DownloadGiftTask tmp = (DownloadGiftTask) o;
                    String itemGiftId = tmp.getGiftId();
                    if (this.giftId.equals(itemGiftId)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }

            return false;
        }

        @Override
        public int hashCode() {
            if (giftId != null && !giftId.isEmpty()) {
                return giftId.hashCode();
            }
            return super.hashCode();
        }

        private void deleteFile(String filePath) {
            File temp = new File(filePath);
            if(temp.exists()){
                temp.delete();
            }
        }

        /**
         * Looks for an entry named fileName in the Lottie or gifts directory; finding one lets
         * downloadFile skip the network entirely.
         */
        private boolean giftFileExists() {
            boolean isExists = false;
            if (gift.isLottiePrioritized() > 0) {
                File zipFile = new File(Singleton.getInstance().getGiftsLottieDir() + fileName + "/");
                isExists = zipFile.exists();
            } else {
                File zipFile = new File(Singleton.getInstance().getGiftsDir() + fileName + "/");
                isExists = zipFile.exists();
            }
            return isExists;
        }

        /**
         * Fetches the archive into fileName_tmp.zip while computing its MD5, compares that with
         * the gift's expected hash, then renames or extracts it. Any exception or OutOfMemoryError
         * posts FAILURE, and a hash mismatch re-queues the gift. isLogic is true when the target
         * already exists; nothing is fetched then, but completion is still reported.
         */
        private void downloadFile(String sUrl, @Nullable Boolean isLottie) {
            boolean isLogic = true;
            MessageDigest digest = null;
            try {
                int count;
                String tmpPath = isLottie ? Singleton.getInstance().getGiftsLottieDir() + fileName + "_tmp.zip" : Singleton.getInstance().getGiftsDir() + fileName + "_tmp.zip";
                isLogic = giftFileExists();
                if (!isLogic) {
                    Request request = new Request.Builder()
                            .url(sUrl)
                            .build();
                    // Uses the shared client so the timeouts and hostname check above apply. A
                    // non-2xx status closes the response and throws, which the outer catch turns
                    // into FAILURE.
                    Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response " + response.code());
                    }
                    ResponseBody responseBody = response.body();
                    // contentLength is -1 when the length is unknown, which keeps progress at 0
                    // for the whole body.
                    int lengthOfFile = (int)responseBody.contentLength();
                    try (InputStream input = new BufferedInputStream(responseBody.byteStream(), 8192);
                         OutputStream output = new FileOutputStream(tmpPath)) {

                        byte data[] = new byte[1024];
                        long total = 0;
                        int progress = 0;
                        try {
                            // If MD5 is unavailable, digest stays null and calcZipMD5 stays empty,
                            // which skips the hash comparison below.
                            digest = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            if (lengthOfFile > 0) {
                                // Example: 512 of 2048 bytes read gives 25. Progress is reported
                                // once per chunk of up to 1024 bytes.
                                progress = (int) ((total * 100) / lengthOfFile);
                            }

                            output.write(data, 0, count);
                            if (digest != null) {
                                digest.update(data, 0, count);
                            }

                            if (listener != null) {
                                listener.onGiftProgress(giftId, progress);
                            }
                            mGiftStatusNotifier.getValue().updateDownloadState(giftId, DownloadState.DOWNLOADING, progress);
                            logMessage("Download mGiftId=" + giftId + ", lengthOfFile=" + lengthOfFile + ", total=" + total);
                            logMessage("Download mGiftId=" + giftId + ", progress=" + progress);
                        }

                        output.flush();
                    }

                    String zipMd5 = "";
                    try {
                        // The expected hash is the texture MD5 when one is set, otherwise the
                        // Lottie or PNG zip MD5 according to isLottie.
                        if (gift.getTextureMD5() != null && !gift.getTextureMD5().isEmpty()) {
                            zipMd5 = gift.getTextureMD5();
                            logMessage("isStickerGift");
                        } else if (isLottie) {
                            zipMd5 = gift.getLottieMD5();
                        } else {
                            zipMd5 = gift.getZipPngMD5();
                        }

                        String calcZipMD5 = "";
                        if (digest != null){
                            byte[] messageDigest = digest.digest();
                            // Signum 1 keeps the value positive. toString(16) drops leading zeros,
                            // so a digest whose first byte is 0x0a prints 31 digits; padding to 32
                            // with spaces and swapping them for 0 restores the fixed-width
                            // lowercase form.
                            BigInteger number = new BigInteger(1, messageDigest);
                            calcZipMD5 = StringCompact.format2("%32s", number.toString(16)).replace(' ', '0');
                        }

                        logMessage("Zip filename=" + fileName + ", zipMD5=" + zipMd5 + ", localMD5=" + calcZipMD5 + ", equals=" + calcZipMD5.equals(zipMd5) + ", tmpPath :" + tmpPath + ", url :" + textureUrl);

                        // A mismatch counts only when both hashes are known; a missing expected
                        // hash or digest accepts the file as it is.
                        if (zipMd5 != null && !zipMd5.isEmpty() && !calcZipMD5.isEmpty() && !calcZipMD5.equals(zipMd5)) {
                            deleteFile(tmpPath);
                            // Cleared before re-queueing because enqueueDownload would otherwise
                            // see this gift as running and drop the retry. The retry is a new
                            // queued task, so on the single worker it starts only after this run
                            // has ended.
                            NowExecuteTask = null;
                            if (retryCount < 3) {
                                retryCount ++;
                                enqueueDownload(gift, listener, priority, retryCount);
                            } else {
                                mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.FAILURE);
                            }
                            // Returning here skips onGiftComplete and the COMPLETE state; run
                            // still goes on to the sound and to onFinish.
                            return;
                        }
                    } catch (Exception e) {
                        mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.FAILURE);
                        LogDog.INSTANCE.logThrowable(e);
                    }

                    File downloadedZip = new File(tmpPath);
                    if (gift.getTextureURL() != null && !gift.getTextureURL().isEmpty()) {
                        if (gift.getTextureType() == GiftModel.TextureType.FACE
                                || gift.getTextureType() == GiftModel.TextureType.GESTURE
                                || gift.getHandGestureType() != GestureType.UNKNOWN) {
                            // Face, gesture and hand-gesture textures keep the zip as one file
                            // named fileName with no extension, which is the form enqueueDownload
                            // checks for.
                            String zipPath = Singleton.getInstance().getGiftsDir() + fileName;
                            downloadedZip.renameTo(new File(zipPath));
                        } else {
                            String dirPath = Singleton.getInstance().getGiftsDir() + fileName + "/";
                            try {
                                // Other textures are unpacked into a directory named after the
                                // archive's base name.
                                ZipUtils.extractAll(downloadedZip, dirPath);

                            } catch (Exception e) {
                                deleteFile(dirPath);
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }
                    } else {
                        if (gift.isLottiePrioritized() > 0) {
                            ZipUtils.extractAllEntries(downloadedZip, Singleton.getInstance().getGiftsLottieDir(), fileName);
                        } else {
                            ZipUtils.extractAll(downloadedZip, Singleton.getInstance().getGiftsDir());
                        }
                    }
                    // Removes the temp zip after extraction; after a rename it no longer exists
                    // and nothing is deleted.
                    File tmpZipFile = new File(tmpPath);
                    if(tmpZipFile.exists()){
                        tmpZipFile.delete();
                    }
                }

                // Reached both after a fresh download and when the files were already present.
                if (listener != null) {
                    listener.onGiftComplete(giftId);
                }
                mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.COMPLETE);
                if (!isLogic) {
                    logMessage("Finish Gift mGiftId=" + giftId);
                }
            } catch (Exception e) {
                mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.FAILURE);
                LogDog.INSTANCE.logThrowable(e);
            } catch (OutOfMemoryError e) {
                mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.FAILURE);
                LogDog.INSTANCE.logThrowable(e);
            }
        }

        /**
         * Marks itself as current, fetches the image archive (Lottie when prioritized, otherwise
         * the texture or PNG zip), then the sound, then calls onFinish. Errors in the image part
         * are handled inside downloadFile; an exception in the sound part posts FAILURE. Either
         * way onFinish and the reset of NowExecuteTask still run.
         */
        @Override
        public void run() {
            try {
                NowExecuteTask = this;
                if (listener != null) {
                    listener.onStart(giftId);
                }

                // fileName is null when the archive already exists, so neither branch runs and
                // only the sound can be fetched.
                if (gift.getLottieURL() != null && !gift.getLottieURL().isEmpty() && fileName != null && !fileName.isEmpty()
                        && gift.isLottiePrioritized() > 0) {
                    downloadFile(lottieUrl, true);
                } else if (textureUrl != null && !textureUrl.isEmpty() && fileName != null && !fileName.isEmpty()) {
                    downloadFile(textureUrl, false);
                }

                if (soundTrackUrl != null && !soundTrackUrl.isEmpty() && soundTrack != null && !soundTrack.isEmpty()) {
                    boolean isLogic = false;
                    // The sound is written to name.tmp and renamed only after the copy, so the
                    // existence check and deleteExpiredFiles, which skips .tmp, never take a
                    // partial file for a finished one.
                    String savePath = Singleton.getInstance().getSoundsDir() + soundTrack;
                    String tmpPath = Singleton.getInstance().getSoundsDir() + soundTrack + ".tmp";
                    int count;
                    File downloadSoundFile = new File(savePath);
                    // A sound already saved under the same track name, possibly by another gift,
                    // is reused without a request.
                    if (downloadSoundFile.exists()) {
                        isLogic = true;
                    } else {
                        URL url = new URL(soundTrackUrl);
                        // Uses a plain URLConnection rather than the shared client, so that
                        // client's timeouts, interceptor and hostname verifier do not apply here.
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        connection.connect();
                        int lengthOfFile = connection.getContentLength();

                        try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                             OutputStream output = new FileOutputStream(tmpPath)) {

                            byte data[] = new byte[1024];
                            long total = 0;
                            int progress = 0;

                            while ((count = input.read(data)) != -1) {
                                total += count;
                                if (lengthOfFile > 0) {
                                    progress = (int) ((total * 100) / lengthOfFile);
                                }
                                output.write(data, 0, count);

                                if (listener != null) {
                                    listener.onSoundProgress(giftId, progress);
                                }
                            }

                            output.flush();
                        } catch (Exception e) {
                            deleteFile(tmpPath);
                            LogDog.INSTANCE.logThrowable(e);
                        } finally {
                            // Disconnect releases the HTTP connection whether the copy succeeded
                            // or failed.
                            if (connection instanceof HttpURLConnection) {
                                ((HttpURLConnection) connection).disconnect();
                            }
                        }

                        File soundFile = new File(tmpPath);
                        soundFile.renameTo(new File(savePath));
                    }

                    if (listener != null) {
                        listener.onSoundComplete(giftId);
                    }
                    if (!isLogic) {
                        logMessage("Finish Sound mGiftId=" + giftId);
                    }
                }
            } catch (Exception e) {
                mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.FAILURE);
                LogDog.INSTANCE.logThrowable(e);
            } catch (OutOfMemoryError e) {
                mGiftStatusNotifier.getValue().postDownloadState(giftId, DownloadState.FAILURE);
                LogDog.INSTANCE.logThrowable(e);
            }

            // In its own try so a listener that throws cannot stop NowExecuteTask from being
            // cleared.
            try {
                if (listener != null) {
                    listener.onFinish(giftId);
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }

            // Cleared only after onFinish, so enqueueDownload keeps dropping requests for this
            // gift until its listener has been told the task ended.
            NowExecuteTask = null;
        }
    }
}
