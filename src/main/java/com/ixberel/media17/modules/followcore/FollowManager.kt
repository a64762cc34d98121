/*
 * Keeps an in-memory cache of follow and notification status per user, fed from a stored table,
 * and pushes that status to registered views. Follow, unfollow and cancel actions call the API and
 * then re-fetch status for the affected users. The sync methods only write rows to the database,
 * while the flow started by init rebuilds statusMap from the stored rows and notifies the
 * observers. A single read-write lock guards the cache, the two observer lists and the pending-id
 * queue. Lookups for newly bound views either go out at once or are batched when a delay is
 * configured.
 */
package com.ixberel.media17.modules.followcore

import android.content.Context
import android.database.sqlite.SQLiteDatabaseLockedException
import androidx.core.app.NotificationManagerCompat
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.getDataOrNull
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.countFollowPress
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository
import com.ixberel.media17.modules.follow.viewmodel.changeFollowNotificationSettings
import com.ixberel.media17.modules.followcore.api.FollowRepo
import com.ixberel.media17.modules.followcore.enums.FollowApiName
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus
import com.ixberel.media17.modules.followcore.model.toFollowStatusEntity
import com.ixberel.media17.modules.followcore.room.FollowStatusDatabase
import com.ixberel.media17.modules.followcore.room.FollowStatusEntity
import com.ixberel.media17.modules.followcore.room.toStatusPair
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener
import com.ixberel.media17.modules.followcore.ui.FollowUsersResultListener
import com.ixberel.media17.modules.followcore.ui.IFollowView
import com.ixberel.media17.modules.followcore.ui.INotifyView
import com.ixberel.media17.modules.followcore.ui.NotificationClickResultListener
import com.ixberel.media17.modules.followcore.util.IFollowObserver
import com.ixberel.media17.modules.notification.individual.model.NotifSetting
import com.ixberel.media17.modules.setting.Setting
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.streams.toList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowManager(
    private val followRepo: FollowRepo,
    private val notificationRepo : IFollowNotificationSettingRepository,
    private val followDatabase: FollowStatusDatabase,
) {

    /**
     * Created lazily by areNotificationsEnabled from the first context passed in, then reused.
     */
    private var notificationManager: NotificationManagerCompat? = null

    /**
     * Uses the IO dispatcher with a SupervisorJob, so a failing child coroutine does not cancel
     * the others. Work that touches views switches to Main explicitly.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Maps a user id to its (follow, notify) pair. It is only refilled by applyStatusEntities.
     * Entries are removed by resetStatusToLoading and cleared by clearAll.
     */
    internal val statusMap : MutableMap<String, Pair<FollowStatus, NotifyStatus>> = linkedMapOf()

    /**
     * Holds weak references so that bound views can still be garbage collected. Entries whose
     * referent is gone are skipped during notification.
     */
    internal val followObservers : MutableList<WeakReference<IFollowObserver?>> = arrayListOf()

    internal val notifyObservers : MutableList<WeakReference<INotifyView?>> = arrayListOf()

    /**
     * Guards statusMap, both observer lists and pendingUserIds. Every writer first releases its
     * own read holds, because a ReentrantReadWriteLock cannot upgrade a read lock to a write lock
     * while it is held.
     */
    internal val lock = ReentrantReadWriteLock()

    /**
     * Read fresh on every access, so a change of account is seen by the next call.
     */
    internal val currentUserId get() = Setting.userSetting.getCurrentUserId()

    /**
     * Ids waiting to be fetched in one batched status request when delayRequestTime is positive.
     */
    private val pendingUserIds : MutableList<String> = arrayListOf()
    /**
     * Set to the time of construction and reset each time a batch job is launched.
     */
    private var lastRequestTime : Long = System.currentTimeMillis()

    /**
     * A value of 0 disables batching, and each bind fetches its user's status at once.
     */
    private var delayRequestTime : Long = 0L
    private val hasDelayRequestTime get() = delayRequestTime > 0L

    /**
     * Must be called before cached status can reach any view. It starts the single long-lived
     * collector that turns stored rows into statusMap entries.
     */
    fun init() {

        scope.launch {
            // Loaded once here, so a later change to the stored value takes effect only on the
            // next init.
            delayRequestTime = readDelayRequestTime()

            val flow: Flow<List<FollowStatusEntity>> = followDatabase
                    .getFollowStatusDao()
                    .observeStatuses(readExpiredTime())

            // collectLatest drops an unfinished rebuild when a newer list arrives, so only the
            // latest rows are applied.
            flow.collectLatest { entities: List<FollowStatusEntity> ->
                applyStatusEntities(entities)
            }
        }
    }

    /**
     * Does nothing for the current user's own id. The listener is held weakly, so a destroyed view
     * is not kept alive while the request runs.
     */
    fun sendFollowUser(userId: String, sendResultListener: FollowClickResultListener? = null) {
        if(currentUserId == userId) return

        val wrSendResultListener = WeakReference(sendResultListener)

        scope.launch {
            val apiResult = followRepo.follow(userId)

            when (apiResult) {
                is ApiResult.Success -> {
                    // The returned pair comes straight from the fresh API rows, so the listener
                    // sees the new status even before the database flow rebuilds the cache.
                    val strangeFollowStatusPair = syncFollowStatus(userId)

                    if (strangeFollowStatusPair != null) {
                        scope.launch(Dispatchers.Main) {
                            wrSendResultListener.get()?.onFollowClick(userId, strangeFollowStatusPair.first)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    val unknown = apiResult.error as? ApiErrorHandler.UnknownApiError
                    if (unknown != null) {
                        val errorCode = unknown.error?.errorCode

                        // A failure whose error code equals 7 still triggers a status refresh. Any
                        // other failure leaves the cache and the listener untouched.
                        if (errorCode == 7)
                            syncFollowStatus(userId)
                    }
                }
            }
        }
    }

    /**
     * Empty lists and lists longer than 50 ids return silently, and the listener is never called.
     */
    fun sendFollowUsers(userIds: List<String>, sendResultListener : FollowUsersResultListener?) {
        if(userIds.isEmpty())
            return

        if(userIds.size > 50)
            return

        val myUserId = currentUserId

        val ableUserIds = mutableListOf<String>()
        ableUserIds.addAll(userIds)
        // remove drops only the first occurrence of the current user's id.
        ableUserIds.remove(myUserId)

        scope.launch {
            val apiResult = followRepo.followUsers(ableUserIds)

            // An API failure ends the coroutine without calling the listener.
            val followUsersModel = apiResult.getDataOrNull() ?: return@launch

            syncFollowStatusAndSaveToDb(followUsersModel.successfulUserIDs, null)

            // Runs on the IO dispatcher of scope, unlike the single-user methods that post their
            // listener call to Main.
            sendResultListener?.onFollowUsersResult(followUsersModel.successfulUserIDs, followUsersModel.failedUserIDs)
        }
    }

    /**
     * Follows the same flow as sendFollowUser but calls unfollow. It is reached only through
     * handleClickEvent when the status is FOLLOWING.
     */
    private fun sendUnfollowUser(userId: String, sendResultListener : FollowClickResultListener?) {
        if(currentUserId == userId)
            return

        val wrSendResultListener = WeakReference(sendResultListener)

        scope.launch {
            val apiResult = followRepo.unfollow(userId)

            when(apiResult) {
                is ApiResult.Success -> {
                    val strangeFollowStatusPair = syncFollowStatus(userId)

                    if(strangeFollowStatusPair != null) {
                        scope.launch(Dispatchers.Main) {
                            wrSendResultListener.get()?.onFollowClick(userId, strangeFollowStatusPair.first)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    val unknown = apiResult.error as? ApiErrorHandler.UnknownApiError
                    if(unknown != null) {
                        val errorCode = unknown.error?.errorCode

                        when(errorCode) {
                            7 -> syncFollowStatus(userId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Withdraws a follow request that is still pending. It is reached from handleClickEvent for
     * SEND_FOLLOW.
     */
    private fun cancelFollowUser(userId: String, sendResultListener : FollowClickResultListener?) {
        if(currentUserId == userId) return

        scope.launch {
            val apiResult = followRepo.cancelFollow(userId)

            when(apiResult) {
                is ApiResult.Success -> {
                    val strangeFollowStatusPair = syncFollowStatus(userId)

                    if(strangeFollowStatusPair != null) {
                        scope.launch(Dispatchers.Main) {
                            sendResultListener?.onFollowClick(userId, strangeFollowStatusPair.first)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    val unknown = apiResult.error as? ApiErrorHandler.UnknownApiError
                    if(unknown != null) {
                        val errorCode = unknown.error?.errorCode

                        when(errorCode) {
                            7 -> syncFollowStatus(userId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when no value is stored, which leaves batching off.
     */
    private fun readDelayRequestTime() : Long {
        val time = DatabaseLogic.getInstance().getAppValue("FOLLOW_MANAGER_DELAY_REQUEST_TIME", 0L)

        return time
    }

    /**
     * Turns the stored hour count into a cutoff timestamp. With the default of 72, it returns now
     * minus 259,200,000 ms.
     */
    private fun readExpiredTime() : Long {
        val hour = DatabaseLogic.getInstance().getAppValue("FOLLOW_MANAGER_EXPIRED_HOUR", 72)

        return System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hour.toLong())
    }

    /**
     * Returns the fresh pair for userId, or null if the API call fails or the user is missing from
     * the response.
     */
    internal suspend fun syncFollowStatus(userId: String) : Pair<FollowStatus, NotifyStatus>? {

        return syncFollowStatusAndSaveToDb(arrayListOf(userId), userId)
    }

    /**
     * Fetches status for all userIds in one call and stores every row. Only the row matching
     * targetUserId is returned, so a null target always yields null.
     */
    private suspend fun syncFollowStatusAndSaveToDb(userIds: List<String>, targetUserId: String?) : Pair<FollowStatus, NotifyStatus>? {
        val apiResult = followRepo.getFollowStatus(currentUserId, userIds)

        val list = apiResult.getDataOrNull() ?: return null

        val statusEntities = list.map { it.toFollowStatusEntity() }

        // A locked database is only logged. The pair is still returned, but the cache will not
        // pick up these rows.
        try {
            followDatabase.getFollowStatusDao().insertAll(statusEntities)
        } catch (e: SQLiteDatabaseLockedException) {
            LogDog.logThrowable(e)
        }

        return statusEntities.find { it.userId == targetUserId }?.toStatusPair(currentUserId)
    }

    private fun addPendingUserId(userId : String) {
        // The name reads true when this thread does not already hold the write lock. In that case
        // its read holds must be released before locking for writing.
        val writeSyncOnCurrentThread = (lock.writeHoldCount == 0)

        val heldReadId = if (writeSyncOnCurrentThread) lock.readHoldCount else 0

        // Each read hold is released once, since readHoldCount counts reentrant acquisitions.
        for (i in 0 until heldReadId)
            lock.readLock().unlock()

        lock.writeLock().lock()

        try {
            pendingUserIds.add(userId)

            // Debounce: an id that arrives after the window has passed launches a new job. Ids
            // arriving inside the window only join the list and are sent by the next job that
            // runs. For example, with a delay of 300 ms, a job launched at t=0 flushes the ids
            // added at t=100 and t=250 together at t=300.
            if (System.currentTimeMillis() - lastRequestTime > delayRequestTime) {
                launchDelayRequestJob()
            }
        } finally {
            // Read holds are taken back before the write lock is released, which is a permitted
            // downgrade. The caller therefore regains the read access it held on entry.
            for (i in 0 until heldReadId)
                lock.readLock().lock()

            lock.writeLock().unlock()
        }
    }

    private fun launchDelayRequestJob() {
        // The timestamp is taken when the job is scheduled, not when it sends, so the next window
        // is measured from here.
        lastRequestTime = System.currentTimeMillis()

        scope.launch {
            delay(delayRequestTime)

            val writeSyncOnCurrentThread = (lock.writeHoldCount == 0)

            val heldReadId = if (writeSyncOnCurrentThread) lock.readHoldCount else 0

            val ids: List<String>

            for (i in 0 until heldReadId)
                lock.readLock().unlock()

            lock.writeLock().lock()

            try {
                // Another job may already have drained the list, so an empty queue ends this job
                // without a request.
                if(pendingUserIds.size == 0)
                    return@launch

                // The ids are copied and the list cleared under the write lock. The network call
                // runs after the lock is released, so other threads can queue ids meanwhile.
                ids = pendingUserIds.toMutableList()
                pendingUserIds.clear()
            } finally {
                for (i in 0 until heldReadId)
                    lock.readLock().lock()

                lock.writeLock().unlock()
            }

            syncFollowStatusAndSaveToDb(ids, null)
        }
    }

    // Rebuilds the status cache from the stored entities and pushes it to the bound views.
    private fun applyStatusEntities(entities: List<FollowStatusEntity>?) {
        val writeSyncOnCurrentThread = (lock.writeHoldCount == 0)

        val heldReadId = if (writeSyncOnCurrentThread) lock.readHoldCount else 0

        for (i in 0 until heldReadId)
            lock.readLock().unlock()

        lock.writeLock().lock()

        try {

            // The map is cleared before the null check, so a null list leaves the cache empty.
            statusMap.clear()

            if(entities == null) return

            entities.forEach {
                statusMap[it.userId] = it.toStatusPair(currentUserId)
            }
        } finally {
            for (i in 0 until heldReadId)
                lock.readLock().lock()

            lock.writeLock().unlock()
        }

        // Observers are updated on Main after the lock is dropped. A view whose user has no entry
        // gets no callback and keeps its current display.
        scope.launch(Dispatchers.Main) {
            for (observer in followObservers) {
                val userId = observer.get()?.userId ?: continue

                val status = statusMap[userId] ?: continue
                observer.get()?.onFollowStatusChanged(status.first)
            }

            for (observer in notifyObservers) {
                val userId = observer.get()?.userId ?: continue

                val status = statusMap[userId] ?: continue
                observer.get()?.updateStatus(status.first, status.second)
            }
        }
    }

    /**
     * Registers a view once, comparing by equality of the referent. It then reports the cached
     * status at once on the caller's thread, or LOADING when none is cached. A null or empty user
     * id is ignored.
     */
    fun bindFollowObserver(followObserver: IFollowObserver, insertOnly: Boolean = false) {
        val userId = followObserver.userId ?: return

        if (userId.isEmpty()) {
            return
        }

        val writeLockOnCurrentThread = (lock.writeHoldCount == 0)

        val heldReadLockCount = if (writeLockOnCurrentThread) lock.readHoldCount else 0

        for (i in 0 until heldReadLockCount)
            lock.readLock().unlock()

        lock.writeLock().lock()

        try {
            if (followObservers.stream()
                    .filter { it.get() == followObserver }
                    .toList()
                    .isEmpty()) {
                followObservers.add(WeakReference(followObserver))
            }
        } finally {
            for (i in 0 until heldReadLockCount)
                lock.readLock().lock()

            lock.writeLock().unlock()
        }


        // With insertOnly the view is only registered and shown the cached value, and no request
        // is made for its user.
        if(!insertOnly) {
            scope.launch {
                if(hasDelayRequestTime) {
                    addPendingUserId(userId)
                } else {
                    syncFollowStatus(userId)
                }
            }
        }

        val statusPair = statusMap[userId]
        if (statusPair != null) {
            followObserver.onFollowStatusChanged(statusPair.first)
        } else {
            followObserver.onFollowStatusChanged(FollowStatus.LOADING)
        }
    }

    /**
     * Returns true only if a reference to this observer was found and removed. When none matches,
     * remove(null) returns false.
     */
    fun unbindFollowObserver(followObserver: IFollowObserver): Boolean {
        val writeLockOnCurrentThread = (lock.writeHoldCount == 0)

        val heldReadLockCount = if (writeLockOnCurrentThread) lock.readHoldCount else 0

        for (i in 0 until heldReadLockCount)
            lock.readLock().unlock()

        lock.writeLock().lock()

        try {
            return followObservers.stream()
                    .filter { it.get() == followObserver }
                    .findFirst()
                    .orElse(null)
                    .let {
                        followObservers.remove(it)
                    }
        } finally{
            for (i in 0 until heldReadLockCount)
                lock.readLock().lock()

            lock.writeLock().unlock()
        }

    }

    /**
     * Works like bindFollowObserver for views that show both follow and notification state. The
     * initial fallback is LOADING for both values.
     */
    fun bindNotifyObserver(notifyObserver: INotifyView, insertOnly : Boolean = false) {
        val userId = notifyObserver.userId ?: return

        if (userId.isEmpty()) {
            return
        }

        val writeLockOnCurrentThread = (lock.writeHoldCount == 0)

        val heldReadLockCount = if (writeLockOnCurrentThread) lock.readHoldCount else 0

        for (i in 0 until heldReadLockCount)
            lock.readLock().unlock()

        lock.writeLock().lock()

        try {
            if (notifyObservers.stream()
                .filter { it.get() == notifyObserver }
                .toList()
                .isEmpty()) {
                notifyObservers.add(WeakReference(notifyObserver))
            }
        } finally {
            for (i in 0 until heldReadLockCount)
                lock.readLock().lock()

            lock.writeLock().unlock()
        }

        if(insertOnly) {
            scope.launch {
                if(hasDelayRequestTime) {
                    addPendingUserId(userId)
                } else {
                    syncFollowStatus(userId)
                }
            }
        }

        val statusPair = statusMap[userId]
        if (statusPair != null) {
            notifyObserver.updateStatus(statusPair.first, statusPair.second)
        } else {
            notifyObserver.updateStatus(FollowStatus.LOADING, NotifyStatus.LOADING)
        }
    }

    /**
     * Returns true only when a matching reference was removed. Otherwise it returns false.
     */
    fun unbindNotifyObserver(notifyObserver: INotifyView): Boolean {
        val writeLockOnCurrentThread = (lock.writeHoldCount == 0)

        val heldReadLockCount = if (writeLockOnCurrentThread) lock.readHoldCount else 0

        for (i in 0 until heldReadLockCount)
            lock.readLock().unlock()

        lock.writeLock().lock()

        try {
            return notifyObservers.stream()
                .filter { it.get() == notifyObserver }
                .findFirst()
                .orElse(null)
                .let {
                    notifyObservers.remove(it)
                }
        } finally {
            for (i in 0 until heldReadLockCount)
                lock.readLock().lock()

            lock.writeLock().unlock()
        }

    }


    /**
     * Reads the app-wide setting, which is separate from the per-user toggle handled below.
     */
    fun isFollowNotificationEnabled() : Boolean {

        return Setting.appSetting.isFollowNotificationEnabled()
    }

    /**
     * The manager is created from the first context seen and reused afterwards, even if a later
     * call passes a different context.
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        val manager = notificationManager

        if(manager != null)
            return manager.areNotificationsEnabled()

        val createManager = NotificationManagerCompat.from(context)

        notificationManager = createManager
        return createManager.areNotificationsEnabled()
    }

    /**
     * Acts on the status the view currently shows. UNFOLLOW sends a follow, SEND_FOLLOW cancels
     * the pending request and FOLLOWING unfollows. Any other status, such as LOADING, is ignored.
     */
    fun handleClickEvent(followView: IFollowView, callback: FollowClickResultListener) {
        val userId = followView.userId ?: return

        when (followView.followStatus) {
            FollowStatus.UNFOLLOW -> {

                resetStatusToLoading(followView)
                sendFollowUser(userId, callback)

                followView.getFragmentActivity()?.countFollowPress(AppLogic.FollowPressType.FOLLOW)
            }

            FollowStatus.SEND_FOLLOW -> {
                val fragmentActivity = followView.getFragmentActivity()

                // The confirmation dialog is shown only when the view allows it and an activity
                // exists. Otherwise the cancel goes out at once.
                if (followView.isFollowEnabled() && fragmentActivity != null) {
                    // The view is reset and the request sent only from the dialog's confirm
                    // callback, so dismissing the dialog leaves the status unchanged.
                    DialogLogic.getInstance().showUnfollowConfirmDialog(fragmentActivity, FollowApiName.CANCEL_FOLLOW) {
                        resetStatusToLoading(followView)
                        cancelFollowUser(userId, callback)

                        followView.getFragmentActivity()?.countFollowPress(AppLogic.FollowPressType.CANCEL_FOLLOW)
                    }
                } else {
                    resetStatusToLoading(followView)
                    cancelFollowUser(userId, callback)

                    fragmentActivity?.countFollowPress(AppLogic.FollowPressType.CANCEL_FOLLOW)
                }
            }

            FollowStatus.FOLLOWING -> {
                val fragmentActivity = followView.getFragmentActivity()

                if (followView.isFollowEnabled() && fragmentActivity != null) {
                    DialogLogic.getInstance().showUnfollowConfirmDialog(fragmentActivity, FollowApiName.UNFOLLOW) {
                        resetStatusToLoading(followView)
                        sendUnfollowUser(userId, callback)

                        followView.getFragmentActivity()?.countFollowPress(AppLogic.FollowPressType.UNFOLLOW)
                    }
                } else {
                    resetStatusToLoading(followView)
                    sendUnfollowUser(userId, callback)

                    fragmentActivity?.countFollowPress(AppLogic.FollowPressType.UNFOLLOW)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Removing the cache entry makes a rebinding view show LOADING until the database flow
     * supplies the new row.
     */
    private fun resetStatusToLoading(observer: IFollowObserver) {
        val userId = observer.userId ?: return

        observer.onFollowStatusChanged(FollowStatus.LOADING)
        statusMap.remove(userId)
    }

    /**
     * Toggles the per-user notification setting. A view showing ON sends notif 0, and any other
     * status, including OFF or LOADING, sends 1.
     */
    fun handleClickEvent(notifyView: INotifyView, callback: NotificationClickResultListener) {
        val userId = notifyView.userId ?: return

        val userSetting = NotifSetting().also {
            it.userID = userId
            it.notif = if (notifyView.notifyStatus == NotifyStatus.ON) 0 else 1
        }

        val followStatus = notifyView.followStatus
        notifyView.updateStatus(followStatus, NotifyStatus.LOADING)

        // The callback fires only after a successful update, and then with the re-fetched notify
        // value on Main. When the update reports false, the callback is not called and the view is
        // left showing LOADING.
        scope.changeFollowNotificationSettings(notificationRepo, listOf(userSetting)) {
            if (it) {
                scope.launch {
                    val statusPair = syncFollowStatus(userId) ?: return@launch

                    withContext(Dispatchers.Main) {
                        callback.onResult(userId, statusPair.second)
                    }
                }
            }
        }
    }

    /**
     * Deletes every stored row and then clears the cache inside the same coroutine.
     */
    fun clearAll() {
        scope.launch {
            followDatabase.getFollowStatusDao().deleteAll()
            statusMap.clear()
        }
    }

    /**
     * Passes the same cutoff timestamp used by init to the DAO's delete call.
     */
    fun clearExpiredData() {
        scope.launch {
            followDatabase.getFollowStatusDao().deleteById(readExpiredTime())
        }
    }
}
