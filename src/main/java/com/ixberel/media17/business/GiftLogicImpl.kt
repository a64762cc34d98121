/*
 * Keeps the device's gift resource cache in step with the server's gift list. syncGifts fetches
 * the list on an IO coroutine and registers it with GiftMapManager. On manual syncs it also runs
 * downloadGifts, which counts missing preload gifts, queues downloads through DownloadLogic, and
 * then either deletes gift files or trims the least recently modified non-preload folders while
 * the total exceeds giftSizeLimit. showGift refreshes file timestamps, and isGiftAvailable checks
 * a gift's file on disk. localGiftSize and deleteCount carry state from buildDeleteWaitingList
 * into deleteOverflowGifts, which zeroes them, so the two must run in that order within one pass.
 */
package com.ixberel.media17.business

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.GiftRepositoryImpl
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.GiftMapManager
import com.ixberel.media17.modules.gift.LocalDeleteGiftModel
import com.ixberel.media17.modules.gift.LocalGiftModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil

import java.io.File

import org.apache.commons.io.FileUtils
import org.json.JSONObject

class GiftLogicImpl : GiftLogic {

    private val databaseLogic = DatabaseLogic.getInstance()
    private val giftRepository: GiftRepository = GiftRepositoryImpl.getInstance()
    /**
     * Running byte total of matched local gifts, built up by buildDeleteWaitingList, lowered by
     * deleteOverflowGifts as folders are removed, and reset to 0 in its finally block.
     */
    private var localGiftSize = 0L
    /**
     * Index into the sorted delete list. It advances once per attempt, whether the delete worked
     * or not, and returns to 0 after each trim.
     */
    private var deleteCount = 0
    /**
     * Read and written from different threads: set under the monitor in syncGifts and cleared
     * inside the coroutine without it.
     */
    @Volatile
    private var syncing = false

    override fun updateGiftList(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }

        try {
            // optInt gives 0 when the key is missing or not numeric, so such values, like any
            // non-positive one, fall back to 14 days.
            val gift_file_keep_days = jsonObject.optInt("gift_file_keep_days")
            if (gift_file_keep_days > 0) {
                Setting.getAppSetting().giftKeepDays = gift_file_keep_days
            } else {
                Setting.getAppSetting().giftKeepDays = 14
            }
        } catch (ie: Exception) {
            LogDog.logThrowable(ie)
        }
    }

    override fun showGift(gift: GiftModel?) {
        if (gift == null) {
            return
        }
        try {
            // Refreshes the modification time of both resource entries. Errors are logged, not
            // thrown.
            modifyFileLastTime(gift.textureFilename)
            modifyFileLastTime(gift.zipPNGFilename)
        } catch (ie: Exception) {
            LogDog.logThrowable(ie)
        }
    }

    override fun syncGifts(manual: Boolean) {
        // Check-and-set under the lock, so a call made while a sync is in progress returns at once
        // instead of starting a second fetch.
        synchronized(this) {
            if (syncing) {
                return
            }
            syncing = true
        }
        CoroutineExecutor.launchIO {
            // sync gift from gift json list
            val giftData: LiveRoomGiftsModel? = giftRepository.syncGifts()

            if (giftData != null) {
                try {
                    // A null or empty gift list leaves GiftMapManager untouched.
                    giftData.gifts?.takeIf { it.isNotEmpty() }?.let { gifts ->
                        GiftMapManager.getInstance().addGifts(gifts)

                        // Only manual syncs download missing files and run the size-based cleanup.
                        if (manual) {
                            downloadGifts(gifts)
                        }
                    }

                } catch (ie: Exception) {
                    LogDog.logThrowable(ie)
                } catch (oe: OutOfMemoryError) {
                    LogDog.logThrowable(oe)
                }
            }
            // Cleared after normal completion and after the caught exceptions, so the next
            // syncGifts call can start.
            syncing = false
        }
    }

    private fun modifyFileLastTime(fileName: String?) {
        if (fileName.isNullOrEmpty()) {
            return
        }
        LogDog.info("modifyFileLastTimeInner file = %s", fileName)
        // The path is plain string concatenation, so getGiftsDir must end with a separator. A
        // missing file is skipped silently.
        val color = File(Singleton.getInstance().getGiftsDir() + fileName)
        if (color.exists()) {
            color.setLastModified(System.currentTimeMillis())
        }
    }

    /**
     * 確認禮物是否存在
     */
    override fun isGiftAvailable(giftId: String): Boolean {
        // Unknown ids, and gifts for which getGiftFileKey yields null, report false.
        GiftMapManager.getInstance().getGifts()[giftId]?.let { gift ->
            val giftKey = getGiftFileKey(gift)
            if (giftKey != null) {
                // Lottie-prioritized gifts are looked up in the Lottie directory. The key still
                // comes from getGiftFileKey, which takes textureURL first when it is set.
                val file = if (gift.isLottiePrioritized > 0) {
                    File("${Singleton.getInstance().getGiftsLottieDir()}$giftKey")
                } else {
                    File("${Singleton.getInstance().getGiftsDir()}$giftKey")
                }
                return file.exists()
            }
            return false
        }
        return false
    }

    /**
     * 同步禮物資訊，下載遺失的禮物
     */
    private fun downloadGifts(gifts: List<GiftModel>) {
        // 計算總和
        val downloadSet = HashSet<String>()
        // Fills downloadSet with ids of preload gifts whose file is absent. The listener below
        // removes ids as downloads finish.
        syncGiftNumbers(gifts, downloadSet)

        // Distinct, non-empty resource file names of preload gifts, handed to scheduleTrashCleanup
        // at the end.
        val files = mutableListOf<String>()
        // Every preload gift is passed to DownloadLogic.download here, whether or not
        // syncGiftNumbers found it missing.
        gifts.filter { it.isPreload }.forEach { gift ->
            gift.textureFilename?.let {
                if (it.isNotEmpty() && !files.contains(it)) {
                    files.add(it)
                }
            }
            gift.zipPNGFilename?.let {
                if (it.isNotEmpty() && !files.contains(it)) {
                    files.add(it)
                }
            }

            DownloadLogic.getInstance()
                .download(gift, object : DownloadLogic.DownloadGiftListener {
                    // Removes the finished id and stores the remaining count. When the set is
                    // empty, the 'end' event is logged. An id that was never in the set leaves the
                    // set unchanged, so its finish also logs 'end' if the set is already empty.
                    override fun onFinish(giftId: String) {
                        downloadSet.remove(giftId)
                        Setting.getDeviceSetting().giftUndownloadCount = downloadSet.size
                        if (downloadSet.size == 0) {
                            LogEventUtil.logGiftResourceUpdate("end", 0)
                        }
                    }

                    override fun onGiftComplete(giftId: String) {
                    }

                    override fun onGiftProgress(giftId: String, progress: Long) {
                    }

                    override fun onSoundComplete(giftId: String) {
                    }

                    override fun onSoundProgress(giftId: String, total: Long) {
                    }

                    override fun onStart(giftId: String) {

                    }
                })
        }

        // When auto-delete is switched off or the limit is 0, every gift's files go to
        // deleteGiftFiles. Otherwise the size trim runs only while isGiftDeleteDone is false, and
        // setting the flag afterwards makes later syncs skip it.
        if (Setting.getAppSetting().isGiftAutoDeleteOff
            || Setting.getAppSetting().giftSizeLimit == 0) {
            gifts.forEach {
                DownloadLogic.getInstance().deleteGiftFiles(it)
            }
        } else if (!Setting.getAppSetting().isGiftDeleteDone) {
            val totalDeleteList =
                buildDeleteWaitingList(listLocalGifts(), gifts).sortedBy { it.lastModifiedTime }
            // deleteCount is 0 here: it starts at 0 and deleteOverflowGifts resets it on every
            // exit.
            deleteOverflowGifts(totalDeleteList, gifts, deleteCount)

            Setting.getAppSetting().isGiftDeleteDone = true
        }

        DownloadLogic.getInstance().scheduleTrashCleanup(ArrayList(files))
    }

    /**
     * 建立待刪除的本地禮物清單，並累計本地禮物大小
     *
     * @param localGifts 本地禮物清單
     * @param gifts 遠端禮物清單
     */
    private fun buildDeleteWaitingList(localGifts: List<LocalGiftModel>, gifts: List<GiftModel>) : MutableList<LocalDeleteGiftModel>{
        val totalLocalDeleteList = mutableListOf<LocalDeleteGiftModel>()
        // If either list is empty, nothing is summed and localGiftSize keeps its current value.
        if (localGifts.isEmpty() || gifts.isEmpty()) {
            return totalLocalDeleteList
        }
        gifts.forEach { gift->
            val key = getGiftFileKey(gift)
            // A remote gift matches a local folder whose name equals its file key. Each match adds
            // pngZipFileSize (null counts as 0) to localGiftSize, but only non-preload gifts
            // become delete candidates. Example: preload A of 3 MB and non-preload B of 2 MB, both
            // on disk, give a size of 5 MB and one candidate, B.
            localGifts.firstOrNull { it.fileName == key }?.let {
                localGiftSize += gift.pngZipFileSize ?: 0L
                if (!gift.isPreload) {
                    totalLocalDeleteList.add(
                        LocalDeleteGiftModel(
                            it.fileName,
                            it.lastModifiedTime,
                            gift.pngZipFileSize ?: 0L
                        )
                    )
                }
            }
        }
        LogDog.debug("Gift Delete waiting list count = ${totalLocalDeleteList.size}")
        LogDog.debug("Gift Local Size = $localGiftSize")

        // The accumulated size is sent as a tagged event only when the GIFT_SEND_MATOMO feature is
        // enabled.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)) {
            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("gift_local_size")
                    .keyword("022b6ff8-aa9c-4aea-ad2e-a5a751cdf2ce")
                    .prefix("none")
                    .component(ComponentType.GIFT_SIZE.value, localGiftSize.toString())
                    .build()
            )
        }
        return totalLocalDeleteList
    }

    private fun getGiftFileKey(gift: GiftModel): String? {
        // Key precedence: a non-empty textureURL comes first, then lottieURL for
        // Lottie-prioritized gifts, then zipPngURL. The result is DownloadLogic's base name for
        // that URL and may be null.
        return if (!gift.textureURL.isNullOrEmpty()) {
            DownloadLogic.fileBaseName(gift.textureURL)
        } else {
            // lottie
            if (gift.isLottiePrioritized > 0) {
                DownloadLogic.fileBaseName(gift.lottieURL)
            } else {
                DownloadLogic.fileBaseName(gift.zipPngURL)
            }
        }
    }

    private fun syncGiftNumbers(gifts: List<GiftModel>, unDownloadGiftSet: MutableSet<String>) {
        val totalGiftSet = HashSet<String>()
        // 取得[預載禮物清單]
        val preloadGifts = mutableListOf<GiftModel>()
        // Only preload gifts are counted and checked on disk.
        gifts.filter { it.isPreload }.forEach {
            preloadGifts.add(it)
        }

        preloadGifts.forEach { gift ->
            // 找局本地是否存在
            // 彙總
            if (totalGiftSet.add(gift.giftID)) {
                getGiftFileKey(gift)?.let {
                    val file =
                        if (gift.isLottiePrioritized > 0) {
                            File("${Singleton.getInstance().getGiftsLottieDir()}$it")
                        } else {
                            File("${Singleton.getInstance().getGiftsDir()}$it")
                        }
                    if (!file.exists()) {
                        // 本地不存在，就放到待下載清單裡面
                        unDownloadGiftSet.add(gift.giftID)
                    } else {
                        // 判斷是否為資料夾，若為資料夾就刪除
                        if (file.isDirectory) {
                            // An existing path that is a directory is removed, and its id is not
                            // queued. File.delete only removes an empty directory, and its result
                            // is ignored.
                            file.delete()
                        }
                    }
                }
            }
        }

        // The 'start' event is logged only when something is missing.
        if (unDownloadGiftSet.size != 0) {
            LogEventUtil.logGiftResourceUpdate("start", unDownloadGiftSet.size)
        }

        LogDog.info("syncGiftNumbers total.size() = %s", gifts.size)
        LogDog.info("syncGiftNumbers totalGiftSet.size() = %s", totalGiftSet.size)
        LogDog.info("syncGiftNumbers unDownloadGiftSet.size() = %s", unDownloadGiftSet.size)
        // Both totals are stored in device settings. The download listener then lowers
        // giftUndownloadCount as downloads finish.
        Setting.getDeviceSetting().giftTotalCount = totalGiftSet.size
        Setting.getDeviceSetting().giftUndownloadCount = unDownloadGiftSet.size
    }

    private fun deleteOverflowGifts(
        localDeleteList: List<LocalDeleteGiftModel>,
        gifts: List<GiftModel>,
        delCount: Int
    ) {
        var delCount = delCount
        try {
        // Handles entries oldest first while the size is over the limit and the index is within
        // the list. Example: limit 4 MB, size 9 MB, candidates of 3 MB then 4 MB. The first delete
        // leaves 6 MB, the second leaves 2 MB, and the loop stops.
        while (localGiftSize > Setting.getAppSetting().giftSizeLimit && localDeleteList.isNotEmpty() && delCount <= localDeleteList.size - 1) {
            // 找出該刪除檔案資訊
            val file = File(Singleton.getInstance().getGiftsDir() + localDeleteList[delCount].fileName)

            // 檔案刪除
            if (file.exists()) {
                // deleteDirectory removes the folder and its contents. It throws on failure, which
                // ends the loop and reaches the catch in syncGifts, after the finally block below
                // has run.
                FileUtils.deleteDirectory(file)
            }

            // 檔案 log 操作
            if (file.exists()) {
                LogDog.warn("Gift delete failed")
                deleteCount++
            } else {
                LogDog.debug("Gift deleted ${localDeleteList[delCount].fileSize}")
                localGiftSize -= localDeleteList[delCount].fileSize
                deleteCount++
            }

            // The local copy follows the field, so the loop condition sees the advanced index.
            delCount = deleteCount
        }
        } finally {
        // 處理完後歸零
        localGiftSize = 0
        // Both fields are zeroed after every run, normal or exceptional, so the next pass starts
        // its size total and index from scratch.
        deleteCount = 0
        }
    }

    private fun listLocalGifts(): List<LocalGiftModel> {
        val path = Singleton.getInstance().getGiftsDir()
        val target = File(path)
        // Every directory under the gifts directory, at any depth and including the root itself,
        // becomes a LocalGiftModel with its name and modification time. Bottom-up order lists
        // children before their parents.
        return target.walk(FileWalkDirection.BOTTOM_UP)
            .filter { it.isDirectory }
            .map { LocalGiftModel(it.name, it.lastModified()) }
            .toMutableList()
    }
}
