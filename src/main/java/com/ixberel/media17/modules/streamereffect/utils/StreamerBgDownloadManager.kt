/*
 * Keeps a local folder of unzipped background item folders in step with a list of models that each
 * carry a file name, URL and MD5. startDownloadItems and startDownloadItem hand models to
 * enqueueItem on a coroutine. enqueueItem compares the model with a persisted map of file name to
 * MD5 and with the folder on disk, then either marks the item ready at once or queues a
 * DownloadBgZipTask. A single-thread executor drains a priority queue of those tasks; each one
 * downloads to a temp zip, checks the MD5, extracts, records the result and notifies listeners. On
 * failure it deletes partial output and re-enqueues itself.
 */
package com.ixberel.media17.modules.streamereffect.utils

import androidx.annotation.WorkerThread
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.streamereffect.model.BgDownloadable
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ExecutorService
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

open class StreamerBgDownloadManager<T : BgDownloadable>(private val localFolderPath: String,
                                                    private val hashMapStoreKep: String) {
    enum class PriorityLevel {
        High,
        Medium,
        Low,
    }

    /**
     * Orders queued tasks by ascending priority time, so the smallest value runs first; any
     * Runnable that is not a download task counts as 0.
     */
    private class ComparePriority : Comparator<Runnable> {
        override fun compare(o1: Runnable, o2: Runnable): Int {
            val task1 = o1 as? StreamerBgDownloadManager<*>.DownloadBgZipTask
            val task2 = o2 as? StreamerBgDownloadManager<*>.DownloadBgZipTask
            val priorityTime1 = task1?.getPriorityTime() ?: 0L
            val priorityTime2 = task2?.getPriorityTime() ?: 0L
            return priorityTime1.compareTo(priorityTime2)
        }
    }

    private inner class DownloadBgZipTask(private val model: T,
                                          private val priorityLevel: PriorityLevel,
                                          private var retryCount: Int) : Runnable {
        /**
         * High uses 0 and Low uses Long.MAX_VALUE, so they go before or after every Medium task.
         * Medium tasks use their creation time and run in arrival order: two Medium tasks created
         * at 1000 and 2000 ms run in that order, and a High task created later still runs before
         * both.
         */
        private val priorityTime = when (priorityLevel) {
            PriorityLevel.High -> 0L
            PriorityLevel.Medium -> System.currentTimeMillis()
            PriorityLevel.Low -> Long.MAX_VALUE
        }

        fun getPriorityTime(): Long {
            return priorityTime
        }

        fun getFileName(): String {
            return model.fileName
        }

        /**
         * Success means the download passes the MD5 check and extraction succeeds; only then is
         * the temp zip removed, the item recorded and listeners told. Any failure deletes both the
         * folder and the temp zip so the next attempt starts clean. The task is then enqueued
         * again with a higher retry count, up to 10 retries beyond the first try.
         */
        override fun run() {
            cuttrentTask = this
            val tmpZipPath = buildTempZipPath(model)
            if (downloadAndCheckMd5(model, tmpZipPath)) {
                val folderPath = buildLocalPath(model)
                if (extractZip(tmpZipPath, folderPath)) {
                    deleteFileByPath(tmpZipPath)
                    model.isDownloaded = true
                    recordDownloaded(model.fileName, model.md5)
                    notifyListeners(model)
                    LogDog.d("Background item file: ${model.fileName}  downloaded")
                    return
                }
            }
            deleteFileByPath(buildLocalPath(model))
            deleteFileByPath(buildTempZipPath(model))
            cuttrentTask = null
            if (retryCount < 10) {
                retryCount++
                enqueueItem(model, priorityLevel, retryCount)
            }
        }

        /**
         * Streams the response body into the temp zip while feeding the same bytes to an MD5
         * digest, so the file is read only once.
         */
        private fun downloadAndCheckMd5(fileObject: BgDownloadable, zipPath: String): Boolean {
            try {
                if (fileObject.url.isEmpty() || fileObject.fileName.isEmpty()) {
                    return false
                }

                val tmpZipFile = File(zipPath)
                // An existing temp file makes this attempt fail. The cleanup in run then deletes
                // it, so the retry can download.
                if (tmpZipFile.exists()) {
                    return false
                }

                val request = Request.Builder().url(fileObject.url).build()
                val reponse = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
                val body = reponse.body
                if (body == null) {
                    return false
                }
                val digester = BufferedInputStream(body.byteStream(), 1024 * 8).use { inputStream ->
                    FileOutputStream(zipPath).use { outputStream ->
                        val messageDigest = try {
                            MessageDigest.getInstance("MD5")
                        } catch (ex: NoSuchAlgorithmException) {
                            LogDog.e(ex)
                            null
                        }
                        val data = ByteArray(1024)
                        var count: Int
                        while (inputStream.read(data).apply { count = this } != -1) {
                            outputStream.write(data, 0, count)
                            messageDigest?.update(data, 0, count)
                        }
                        outputStream.flush()
                        messageDigest
                    }
                }

                // The digest is formatted as lowercase hex and left-padded to 32 characters with
                // zeros. A digest whose first byte is 0x0a gives only 31 hex digits, so a '0' is
                // prepended. The check passes when the expected MD5 is empty, when no digest could
                // be made, or when both strings match exactly.
                val md5Digester = digester
                val md5Real = fileObject.md5
                val md5 =
                    if (md5Digester != null) StringCompact.format("%32s", BigInteger(1, md5Digester.digest()).toString(16))?.replace(' ', '0') ?: "" else ""
                return md5Real.isEmpty() || md5.isEmpty() || md5 == md5Real
            } catch (ex: Exception) {
                LogDog.e(ex)
            }
            return false
        }

        /**
         * Flattens the archive: each file entry is written directly into the target folder under
         * the last segment of its path. Entries with the same final name overwrite each other.
         * Directory entries and names starting with "." are skipped.
         */
        private fun extractZip(src: String, target: String): Boolean {
            try {
                ZipFile(src).use { zipFile ->
                    val enumeration = zipFile.entries()
                    val targetFolder = File(target)
                    if (!targetFolder.exists()) {
                        // mkdir creates only the last level, so the parent folder has to exist
                        // already.
                        targetFolder.mkdir()
                    }
                    val buffer = ByteArray(1024)
                    var readLen: Int
                    while (enumeration.hasMoreElements()) {
                        val entry = enumeration.nextElement() as ZipEntry
                        if (entry.isDirectory) {
                            continue
                        }
                        val entryName = entry.name
                        val entryItem = entryName.split("/").last()
                        if (entryItem.startsWith(".")) {
                            continue
                        }

                        BufferedOutputStream(FileOutputStream(File("$target/$entryItem"))).use { outputStream ->
                            BufferedInputStream(zipFile.getInputStream(entry)).use { inputStream ->
                                readLen = inputStream.read(buffer, 0, 1024)
                                while (readLen != -1) {
                                    outputStream.write(buffer, 0, readLen)
                                    readLen = inputStream.read(buffer, 0, 1024)
                                }
                            }
                        }
                    }
                }
                return true
            } catch (e: Exception) {
                LogDog.e(e)
            }
            return false
        }
    }

    interface Listener<in T : BgDownloadable> {
        fun onItemReady(item: T)
    }

    /**
     * Shares the manager's lock with enqueueItem and deleteUselessFiles, so the map update and its
     * persistence happen together.
     */
    @Synchronized
    private fun recordDownloaded(fileName: String, md5: String) {
        downloadedItems[fileName] = md5
        persistDownloaded()
    }

    private var cuttrentTask: DownloadBgZipTask? = null

    /**
     * Writes the whole map as JSON under hashMapStoreKep each time; downloadedItems reads it back
     * from there.
     */
    private fun persistDownloaded() {
        val downloadedItemsToJson = gson.toJson(downloadedItems)
        DatabaseLogic.instance.putAppSetting(hashMapStoreKep, downloadedItemsToJson)
    }

    private fun deleteFileSafely(file: File) {
        try {
            if (file.isFile) {
                if (file.exists()) {
                    file.delete()
                }
            } else {
                // Directories, and paths that don't exist, go through AppLogic.deleteRecursively.
                AppLogic.deleteRecursively(file)
            }
        } catch (e: Exception) {
            LogDog.e(e)
        }
    }

    private fun deleteFileByPath(path: String) {
        try {
            deleteFileSafely(File(path))
        } catch (e: Exception) {
            LogDog.e(e)
        }
    }

    @Volatile
    private var cleanupRunning = false

    /**
     * The flag lets only one cleanup coroutine run at a time; a call made while one is running
     * returns without scanning. With an empty active list nothing is deleted.
     */
    @Synchronized
    private fun deleteUselessFiles(activeItems: List<T>) {
        if (cleanupRunning) {
            return
        }
        cleanupRunning = true
        scope.launch {
            if (activeItems.isEmpty()) {
                cleanupRunning = false
                return@launch
            }
            try {
                // Every entry in the root folder whose name matches no active file name is
                // deleted, whether it is a file or a folder. Names ending in "_tmp.zip" are always
                // kept so in-progress downloads survive.
                val rootfolder = File(localFolderPath)
                rootfolder.listFiles()?.forEach {
                    if (it.name.endsWith("_tmp.zip")) {
                        return@forEach
                    }
                    if (!activeItems.any { a -> a.fileName == it.name }) {
                        deleteFileSafely(it)
                        LogDog.d("Delete background item fileName: ${it.name}")
                    }
                }
            } catch (e: Exception) {
                LogDog.e(e)
            }
            cleanupRunning = false
        }
    }

    private val gson = Gson()

    /**
     * Connect and read time out after 5 seconds each, and redirects between http and https are not
     * followed.
     */
    private val httpClient = OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .followSslRedirects(false)
            .build()

    /**
     * Loaded on first use from the stored JSON. If parsing throws, it starts as an empty map.
     */
    private val downloadedItems by lazy {
        var items: HashMap<String, String> = HashMap()
        val jsonValue = DatabaseLogic.instance.getAppValue(hashMapStoreKep, "")
        try {
            val type = object : TypeToken<HashMap<String, String>>() {}.type
            items = gson.fromJson(jsonValue, type)
        } catch (e: Exception) {
            LogDog.e(e)
        }
        items
    }

    private val listeners = arrayListOf<Listener<T>>()
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    fun addListener(l: Listener<T>) {
        synchronized(listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l)
            }
        }
    }

    fun removeListener(l: Listener<T>) {
        synchronized(listeners) {
            listeners.remove(l)
        }
    }

    /**
     * Listeners are called on a copy of the list, so a listener may add or remove listeners during
     * its callback. Calls run on the download thread or the calling coroutine's thread.
     */
    private fun notifyListeners(item: T) {
        val snapshot = synchronized(listeners) { listeners.toList() }
        snapshot.forEach {
            it.onItemReady(item)
        }
    }

    private val taskQueue = PriorityBlockingQueue<Runnable>(100, ComparePriority())
    /**
     * One worker thread with the priority queue as its work queue. When no worker is alive, the
     * standard ThreadPoolExecutor starts one that runs the submitted task directly, and later
     * tasks wait in the queue in priority order. The idle worker stops after 100 ms.
     */
    private val executor: ExecutorService =
        ThreadPoolExecutor(1, 1, 100, TimeUnit.MILLISECONDS, taskQueue).apply {
            allowCoreThreadTimeOut(true)
        }

    @WorkerThread
    @Synchronized
    private fun enqueueItem(item: T, level: PriorityLevel, retryCount: Int) {
        // Decision table. If the folder is missing, the item is downloaded. If the folder exists
        // with no recorded MD5, the current MD5 is recorded and no download happens. If the folder
        // exists with a different recorded MD5, the item is downloaded. An empty URL or file name,
        // or an exception, leaves needToDownload false, so the item is marked downloaded and
        // listeners are notified.
        var needToDownload = false
        try {
            if (item.url.isNotEmpty() && item.fileName.isNotEmpty()) {
                val folderPath = buildLocalPath(item)
                if (File(folderPath).exists()) {
                    if (!downloadedItems.containsKey(item.fileName)) {
                        //first time check
                        recordDownloaded(item.fileName, item.md5)
                    } else if (downloadedItems[item.fileName] != item.md5) {
                        needToDownload = true
                    }
                } else {
                    needToDownload = true
                }
            }
        } catch (e: Exception) {
            LogDog.e(e)
        }
        if (needToDownload) {
            val task = DownloadBgZipTask(item, level, retryCount)
            // Removes any already-queued task for the same file name, so only the newest request
            // for that file stays in the queue.
            taskQueue.removeAll {
                (it as? StreamerBgDownloadManager<*>.DownloadBgZipTask)?.getFileName() == item.fileName
            }
            if (task != cuttrentTask) {
                executor.execute(task)
            }
        } else {
            item.isDownloaded = true
            notifyListeners(item)
        }
        LogDog.d("Background item file fileName: ${item.fileName}, url: ${item.url}, needToDownload: $needToDownload")
    }


    // local path without extension
    private fun buildLocalPath(item: T): String {
        // No separator is added, so localFolderPath has to end with one for items to land inside
        // the folder.
        return "$localFolderPath${item.fileName}"
    }

    private fun buildTempZipPath(item: T): String {
        return "$localFolderPath${item.fileName}_tmp.zip"
    }

    /**
     * Items with an empty file name are dropped before both enqueueing and cleanup. A folder named
     * after such an item therefore counts as unused and can be deleted.
     */
    fun startDownloadItems(models: List<T>) {
        val activeItems = models.filter {
            it.fileName.isNotEmpty()
        }
        // Cleanup runs after every item has been enqueued on this coroutine, so it uses the same
        // filtered list the downloads were based on.
        scope.launch {
            activeItems.forEach {
                enqueueItem(it, PriorityLevel.Medium, 0)
            }
            deleteUselessFiles(activeItems)
        }
    }

    /**
     * Enqueues one item without running cleanup, so existing folders for other items stay
     * untouched.
     */
    fun startDownloadItem(model: T) {
        scope.launch {
            enqueueItem(model, PriorityLevel.Medium, 0)
        }
    }

    companion object {

    }
}
