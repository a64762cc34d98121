/*
 * Downloads makeup resource files in the background one at a time, checks each against an expected
 * MD5, and remembers which MD5 each stored file came from. startDownloadMakeup keeps the models
 * that have a content URL. On an IO coroutine it passes each to checkAndQueueDownload, which uses
 * the file's presence and the persisted fileName-to-MD5 map to either queue a DownloadMakeupTask
 * or mark the model downloaded and notify listeners at once. It then deletes makeup files that no
 * current model names. Tasks run on a single-thread executor fed by a priority queue, and a failed
 * task deletes its file and re-enters checkAndQueueDownload up to ten times.
 */
package com.ixberel.media17.modules.streamereffect.utils

import androidx.annotation.WorkerThread
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel
import com.ixberel.media17.modules.visualeffect.sensetime.utils.SenseTimeUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Singleton reached through the companion instance; the private constructor keeps the queue,
 * executor and MD5 map shared.
 */
class MakeupDownloadManager private constructor() {

    /**
     * Called on whichever thread made the decision: the IO coroutine for files already present, or
     * the executor thread after a download.
     */
    interface Listener {
        fun onMakeupUpdated(model: MakeupFeatureModel)
    }

    /**
     * Shared with the executor so checkAndQueueDownload can find and drop a pending task for the
     * same file; the 100 is only an initial capacity, since this queue grows without bound.
     */
    private val taskQueue: PriorityBlockingQueue<Runnable> =
        PriorityBlockingQueue(100, ComparePriority())

    /**
     * Core and maximum size are both 1, so downloads never overlap and the priority queue decides
     * which runs next.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(1, 1, 100L, TimeUnit.MILLISECONDS, taskQueue)

    /**
     * Connection retries are off here because failures are retried by DownloadMakeupTask.retry
     * with its own count.
     */
    private val httpClient: OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(SocketErrorHandlerInterceptor())
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()

    /**
     * Copy-on-write lets notifyListeners iterate while other threads add or remove listeners.
     */
    private val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    /**
     * A supervisor job keeps one failing coroutine from cancelling the scope and the later
     * launches on it.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)
    private val gson = Gson()

    /**
     * Task the executor thread is running; compared by file name so the same file is not queued
     * while it downloads.
     */
    private var currentTask: DownloadMakeupTask? = null
    /**
     * Stops a second cleanup from starting while one is in progress.
     */
    private var isCleaning = false

    enum class PriorityLevel {
        High,
        Medium,
        Low
    }

    /**
     * Loaded once from the stored JSON; a null parse result or a parse exception both leave an
     * empty map, so every file then counts as unrecorded.
     */
    private val downloadedItem: HashMap<String, String> by lazy {
        val json = DatabaseLogic.instance.getAppValue(
            "makeup_md5_map",
            ""
        )
        try {
            gson.fromJson<HashMap<String, String>>(
                json,
                object : TypeToken<HashMap<String, String>>() {}.type
            ) ?: HashMap<String, String>()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            HashMap<String, String>()
        }
    }

    private fun getDownloadedMd5Map(): HashMap<String, String> {
        return downloadedItem
    }

    private fun notifyListeners(model: MakeupFeatureModel) {
        listeners.forEach { listener: Listener -> listener.onMakeupUpdated(model) }
    }

    /**
     * Plain files are deleted directly; anything else, including a directory, goes through
     * AppLogic.deleteRecursively. Errors are logged, not thrown.
     */
    private fun deleteFile(file: File) {
        try {
            if (file.isFile) {
                if (file.exists()) {
                    file.delete()
                }
            } else {
                AppLogic.deleteRecursively(file)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun deletePath(filePath: String) {
        try {
            val file = File(filePath)
            deleteFile(file)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Rewrites the whole map each time rather than a single entry.
     */
    private fun saveMd5Map() {
        val json = gson.toJson(getDownloadedMd5Map())
        DatabaseLogic.instance.putAppSetting(
            "makeup_md5_map",
            json
        )
    }

    /**
     * Locks the same monitor as checkAndQueueDownload, so map writes from the executor thread and
     * the IO coroutine are serialized.
     */
    @Synchronized
    private fun recordMd5(fileName: String, md5: String) {
        getDownloadedMd5Map()[fileName] = md5
        saveMd5Map()
    }

    /**
     * The contains check keeps a listener from being notified twice per update.
     */
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Models without a URL are dropped before both the check and the cleanup. So if A has a URL
     * and B does not, only A is checked, and a file named after B is deleted as unused.
     */
    fun startDownloadMakeup(makeup: List<MakeupFeatureModel>) {
        val list = ArrayList<MakeupFeatureModel>()
        makeup.forEach {
            val contentUrl = it.contentUrl
            if (!contentUrl.isNullOrEmpty()) {
                list.add(it)
            }
        }
        scope.launch {
            // Initial requests use Medium priority, so they run in arrival order, with retry count
            // 0.
            list.forEach { checkAndQueueDownload(it, PriorityLevel.Medium, 0) }
            deleteUselessFiles(list)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * An empty list returns without deleting anything, so an empty input never clears the folder.
     * The work runs in its own coroutine and does not wait for queued downloads.
     */
    private fun deleteUselessFiles(currentMakeup: List<MakeupFeatureModel>) {
        if (isCleaning) return
        isCleaning = true
        scope.launch {
            if (currentMakeup.isEmpty()) {
                isCleaning = false
                return@launch
            }
            try {
                val makeupRoot = File(Singleton.getInstance().makeupDir)
                makeupRoot.listFiles()?.forEach { file ->
                    if (currentMakeup.none { it.fileName() == file.name }) {
                        deleteFile(file)
                        LogDog.instance.debug("Delete Makeup fileName: ${file.name}")
                    }
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
            isCleaning = false
        }
    }

    /**
     * A missing file means download. A present file with no recorded MD5 is adopted by recording
     * the model's MD5. A present file whose recorded MD5 differs is re-downloaded; for example,
     * recorded a1 and model b2 gives true. A missing name or MD5 means no download, and the model
     * is still marked downloaded.
     */
    @Synchronized
    @WorkerThread
    private fun checkAndQueueDownload(
        model: MakeupFeatureModel,
        priorityLevel: PriorityLevel,
        retryCount: Int
    ) {
        try {
            val fileName = model.fileName()
            val contentMd5 = model.contentMd5
            var needToDownload = false
            if (!fileName.isNullOrEmpty() && !contentMd5.isNullOrEmpty()) {
                val resourcePath = SenseTimeUtils.getMakeupFilePath(fileName)
                if (!File(resourcePath).exists()) {
                    needToDownload = true
                } else if (!getDownloadedMd5Map().containsKey(fileName)) {
                    recordMd5(fileName, contentMd5)
                } else {
                    // md5 不同時重新下載
                    needToDownload = getDownloadedMd5Map()[fileName] != contentMd5
                }
            }
            if (needToDownload) {
                val task = DownloadMakeupTask(model, priorityLevel, retryCount)
                // An equal task has the same file name, so the new one replaces the pending one
                // with its own priority and retry count.
                if (taskQueue.contains(task)) {
                    taskQueue.remove(task)
                }
                // Skipped if that file is downloading right now. When it is queued with an old
                // file still in place, downloadAndVerify fails on the existing file and retry()
                // deletes it, so the next check finds it missing.
                if (task != currentTask) {
                    executor.execute(task)
                }
            } else {
                model.downloaded = true
                notifyListeners(model)
            }
            LogDog.instance.debug(
                "makeup file fileName: " + fileName + ", url: " + model.contentUrl +
                        ", needToDownload: " + needToDownload
            )
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Equality and hash use only the file name, so queue lookups treat two tasks for one file as
     * the same.
     */
    private inner class DownloadMakeupTask(
        private val model: MakeupFeatureModel,
        private val priorityLevel: PriorityLevel,
        private var retryCount: Int
    ) : Runnable {

        private val fileName = model.fileName()
        private val contentMd5 = model.contentMd5
        private val contentUrl = model.contentUrl

        override fun equals(other: Any?): Boolean =
            other is DownloadMakeupTask && other.fileName == fileName

        override fun hashCode(): Int = fileName?.hashCode() ?: 0

        /**
         * High gets 0 and runs before any timed task, Medium sorts by creation time, and Low gets
         * Long.MAX_VALUE and runs last. The queue gives no order among equal times.
         */
        val enqueueTime: Long

        init {
            enqueueTime = when (priorityLevel) {
                PriorityLevel.High -> 0L
                PriorityLevel.Medium -> System.currentTimeMillis()
                PriorityLevel.Low -> Long.MAX_VALUE
            }
        }

        override fun run() {
            // retry() clears this before requeueing, and a success clears it too.
            currentTask = this
            if (!downloadAndVerify()) {
                retry()
                return
            }
            onDownloadSuccess()
            currentTask = null
            LogDog.instance.debug("Makeup file: ${model.fileName()}  downloaded")
        }

        /**
         * Returns false on a missing name, MD5 or URL, an existing file, a null body or any
         * exception. Otherwise it streams the body to disk while feeding the digest, then compares
         * hashes.
         */
        private fun downloadAndVerify(): Boolean {
            val fileName = fileName
            val contentMd5 = contentMd5
            val contentUrl = contentUrl
            if (fileName.isNullOrEmpty() || contentMd5.isNullOrEmpty() || contentUrl.isNullOrEmpty()) {
                return false
            }
            try {
                val filePath = SenseTimeUtils.getMakeupFilePath(fileName)
                if (File(filePath).exists()) {
                    return false
                }

                val request = Request.Builder().url(contentUrl).build()
                val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).body
                val inputStream = response?.byteStream() ?: return false

                val bufferedInputStream = BufferedInputStream(inputStream, 8192)
                val messageDigest = bufferedInputStream.use {
                    FileOutputStream(filePath).use { fileOutputStream ->
                        var digest: MessageDigest? = null
                        try {
                            digest = MessageDigest.getInstance("MD5")
                        } catch (e: NoSuchAlgorithmException) {
                            LogDog.instance.logThrowable(e)
                        }

                        val data = ByteArray(1024)
                        var len: Int
                        while (bufferedInputStream.read(data).also { len = it } != -1) {
                            fileOutputStream.write(data, 0, len)
                            digest?.update(data, 0, len)
                        }
                        fileOutputStream.flush()
                        digest
                    }
                }

                var md5 = ""
                if (messageDigest != null) {
                    val bytes = messageDigest.digest()
                    // BigInteger drops leading zeros, so a digest starting with byte 0x0f yields
                    // 31 hex digits; %32s left-pads with a space, which becomes '0' to restore 32
                    // characters.
                    md5 = StringCompact.format2("%32s", BigInteger(1, bytes).toString(16))
                        .replace(' ', '0')
                }

                // contentMd5 is non-empty by the earlier check, so this is true on a match or when
                // no MD5 digest could be created.
                return contentMd5.isEmpty() || md5.isEmpty() || md5 == contentMd5
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
            return false
        }

        /**
         * Runs on the executor thread. Clearing currentTask before the re-check keeps it from
         * skipping this same file. With the limit of 10, one file gets at most eleven attempts. A
         * Medium retry takes a new timestamp, so it goes behind tasks already queued.
         */
        private fun retry() {
            val fileName = fileName
            if (!fileName.isNullOrEmpty()) {
                deletePath(SenseTimeUtils.getMakeupFilePath(fileName))
            }
            currentTask = null
            if (retryCount < 10) {
                retryCount++
                checkAndQueueDownload(model, priorityLevel, retryCount)
            }
        }

        /**
         * Listeners are told before the MD5 is recorded, so a listener reading the map may not yet
         * see this file.
         */
        private fun onDownloadSuccess() {
            model.downloaded = true
            notifyListeners(model)
            val fileName = fileName
            if (!fileName.isNullOrEmpty()) {
                val contentMd5 = contentMd5
                if (!contentMd5.isNullOrEmpty()) {
                    recordMd5(fileName, contentMd5)
                }
            }
        }
    }

    // Tasks with the smaller enqueue time run first; other runnables count as 0.
    private class ComparePriority : Comparator<Runnable> {
        override fun compare(left: Runnable, right: Runnable): Int {
            val leftTime = (left as? DownloadMakeupTask)?.enqueueTime ?: 0L
            val rightTime = (right as? DownloadMakeupTask)?.enqueueTime ?: 0L
            return leftTime.compareTo(rightTime)
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
     * manager.
     */
    companion object {
        private val instanceLazy: Lazy<MakeupDownloadManager> =
            lazy { MakeupDownloadManager() }

        val instance: MakeupDownloadManager
            get() = instanceLazy.value
    }
}
