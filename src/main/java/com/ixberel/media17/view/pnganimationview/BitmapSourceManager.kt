/*
 * Decodes a list of frame images on a background coroutine scope and hands the decoded bitmaps out
 * in order. Sources are set through setFileSources or setResourceSources. Then prepareBitmapAsync
 * decodes the first preloadCount entries and calls back on the main thread. After that,
 * preloadNext and loadNext each queue one more source. nextBitmapSource walks the list, looping
 * repeatCount times, and appends each pick to loadedSources, which works as a first-in first-out
 * queue. pollDecodedBitmap and releaseFinished remove items from the head of that queue.
 */
package com.ixberel.media17.view.pnganimationview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.IntRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BitmapSourceManager {

    /**
     * 確認圖片列表中的第一個圖片預載完成
     */
    var preloadDone = false

    //使用 RGB 565 的格式，比較省記憶體
    private val decodeOptions = BitmapFactory.Options().apply {
        inPreferredConfig = Bitmap.Config.RGB_565
    }
    private var sources = listOf<BitmapSource>()
    private val loadedSources = mutableListOf<BitmapSource>()
    /**
     * Position in sources of the next source that nextBitmapSource will hand out.
     */
    private var currentIndex = 0
    private var currentSource: BitmapSource? = null
    var repeatCount = 1
    private var completedLoops = 0
    /**
     * With a SupervisorJob, one failed decode does not cancel its sibling coroutines.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    @IntRange(from = 0)
    private var preloadCount = 3

    /**
     * 建立 BitmapSource，並且進入解碼程序
     */
    private fun addBitmapSourceAndDecode(listener: BitmapSource.OnBitmapLoadListener?) {
        val source = nextBitmapSource(listener)
        scope.launch {
            source?.loadBitmap(decodeOptions, preloadDone)
        }
    }

    /**
     * 限制預載數不大於圖片數 乘以播放次數(repeatCount)
     */
    private fun clampPreloadCount() {
        // A repeatCount of -1 means endless looping, so there is no cap. Otherwise, for example, 2
        // sources with repeatCount 1 lower preloadCount from 3 to 2.
        if (repeatCount == -1) return
        if (sources.size * repeatCount < preloadCount) {
            preloadCount = sources.size * repeatCount
        }
    }

    /**
     * 讀取下一張圖片來源
     */
    private fun nextBitmapSource(listener: BitmapSource.OnBitmapLoadListener?): BitmapSource? {
        // Returns null once every loop has been handed out.
        if (currentIndex >= sources.size) return null
        val source = sources[currentIndex]
        source.listener = listener
        loadedSources.add(source)

        // For example, with 3 sources and repeatCount 2, index 2 raises completedLoops to 1 and
        // wraps to 0. After the second pass completedLoops is 2, the index stays at 3, and later
        // calls return null.
        currentIndex++
        if (currentIndex >= sources.size) {
            completedLoops++
            if (repeatCount == -1 || completedLoops < repeatCount) {
                currentIndex = 0
            }
        }
        return source
    }

    /**
     * 重置播放狀態，圖片來源列表等
     */
    fun reset() {
        job.cancelChildren()
        completedLoops = 0
        repeatCount = 1
        preloadDone = false
        currentIndex = 0
        loadedSources.clear()
        currentSource = null
        sources.forEach { it.reset() }
        sources = listOf()
        // Restores the default only if clampPreloadCount lowered it.
        if (preloadCount < 3) preloadCount = 3
    }

    /**
     * 釋放播放完成，已離開的圖片來源
     */
    fun releaseFinished() {
        // Removes at most one head per call, and only when its state is 3.
        if (loadedSources.isNotEmpty() && loadedSources.first().state == 3) {
            val bitmapSource = loadedSources.removeAt(0)
            bitmapSource.reset()
        }
    }

    /**
     * 設定圖片來源(來源為檔案)
     */
    fun setFileSources(filenameList: List<String>): Int {
        val targetSources = ArrayList<BitmapSource>(filenameList.size)
        filenameList.forEach {
            targetSources.add(FileBitmap(it))
        }
        sources = targetSources
        clampPreloadCount()
        // Returns the last index, which is -1 for an empty list.
        return sources.size - 1
    }

    /**
     * 設定圖片來源(來源為資源)
     */
    fun setResourceSources(resIds: List<Int>): Int {
        val targetSources = ArrayList<BitmapSource>(resIds.size)
        resIds.forEach {
            targetSources.add(ResourceBitmap(it))
        }
        sources = targetSources
        clampPreloadCount()
        return sources.size - 1
    }

    /**
     * 確認是否有解碼完成的圖片
     */
    fun pollDecodedBitmap(): Bitmap? {
        // first() throws on an empty queue; the catch turns that into null.
        return try {
            val first = loadedSources.first()
            if (first.state == 2) {
                // 清除舊的 BitmapSource
                if (loadedSources.none { it == currentSource }) {
                    currentSource?.reset()
                }
                currentSource = loadedSources.removeAt(0)
                first.bitmap
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 取得第一個圖片來源的狀態
     */
    fun getFirstState(): Int {
        // Returns -1 when the queue is empty.
        return try {
            loadedSources.first().state
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 取得目前圖片來源的圖片
     */
    fun getCurrentBitmap(): Bitmap? {
        return currentSource?.bitmap
    }

    /**
     * 取消所有任務
     */
    fun cancelAll() {
        // Unlike reset's cancelChildren, this cancels the job itself, so the scope starts no
        // further coroutines afterwards.
        job.cancel()
        sources.forEach { it.reset() }
    }

    /**
     * 解碼圖片，並且建立 Bitmap 物件
     */
    fun prepareBitmapAsync(listener: OnBitmapPreLoadListener?) {
        val targetSources = mutableListOf<BitmapSource?>()
        // Entries past the end are null and their async blocks do nothing.
        for (i in 0 until preloadCount) {
            targetSources.add(nextBitmapSource(null))
        }
        scope.launch {
            try {
                targetSources.map { source ->
                    async {
                        source?.loadBitmap(decodeOptions, preloadDone)
                    }
                }.awaitAll()
                // Skips the callback if the scope was cancelled during decoding.
                if (isActive) {
                    withContext(Dispatchers.Main) {
                        listener?.onPreLoaded()
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 預載入圖片
     */
    fun preloadNext() {
        if (currentIndex < sources.size) {
            addBitmapSourceAndDecode(null)
        }
    }

    /**
     * 取得下一張圖片
     */
    fun loadNext(listener: BitmapSource.OnBitmapLoadListener?) {
        // Starts a decode only when nothing is queued. Otherwise the listener is attached to the
        // queued head so it hears when that source finishes.
        if (loadedSources.isEmpty() && currentIndex < sources.size) {
            addBitmapSourceAndDecode(listener)
        } else {
            val head = loadedSources.firstOrNull()
            head?.listener = listener
        }
    }

    interface OnBitmapPreLoadListener {
        fun onPreLoaded()
    }

    companion object
}
