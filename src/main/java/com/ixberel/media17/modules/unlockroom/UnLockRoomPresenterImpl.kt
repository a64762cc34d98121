/*
 * Drives the unlock screen for a locked live stream and maps a LiveModel onto
 * UnLockRoomViewModel's room data. bindLiveModel stores the model and pushes the mapped data to
 * the view model. unlockRoom and confirmUnlock do nothing until a model has been bound.
 * syncLiveStreamRoom fetches the stream again on the IO scope, then switches to Main to set
 * unlocked or hidden and refresh the view. unlockRoom logs the click and then takes one of two
 * paths. For premiumType 2 it fetches user and army data; otherwise it sends a single-payment
 * unlock request. Each outcome reaches observers through the exposed LiveData.
 */
package com.ixberel.media17.modules.unlockroom

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.HeaderResponseCallback
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.interfaces.GetArmyOverview
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.unlockroom.interfaces.UnLockRoomPresenter
import com.ixberel.media17.modules.unlockroom.model.ArmyInfoStatus
import com.ixberel.media17.modules.unlockroom.viewmodel.UnLockRoomViewModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The activity context is read only in null checks that decide whether click and preview events
 * are logged.
 */
class UnLockRoomPresenterImpl(
    private val viewModel: UnLockRoomViewModel,
    private val activity: Context?,
    private val getArmyOverview: GetArmyOverview,
    private val apiClient: ApiClient?
) : UnLockRoomPresenter, KoinComponent {

    /**
     * Holds the last bound or refreshed model. unlockRoom and confirmUnlock return early while it
     * is null, and fetchLiveRoomInfo reads its stream ID.
     */
    private var liveModel: LiveModel? = null

    /**
     * Starts false. It turns true when a sync finds the room already unlocked or when the unlock
     * request succeeds.
     */
    private val _unlocked = MutableLiveData<Boolean>(false)

    // 為 true 時以 premium 解鎖記錄事件，否則以 preview 記錄
    private var hasClickPremiumUnlock: Boolean = false

    /**
     * Written from the background coroutine in unlockRoom just before armyUnLockFailed may be
     * posted, so observers of that flag can read it.
     */
    override var user: UserModel? = null
    override var army: Army? = null

    /**
     * The failure flags start false and are only ever set to true by the code here.
     */
    private val _unLockFailed = MutableLiveData(false)
    private val _armyUnLockFailed = MutableLiveData(false)
    /**
     * Has no initial value, so observers get nothing until a sync finds the room still locked.
     */
    private val _hidden = MutableLiveData<Boolean>()

    /**
     * The LogEventManager is resolved from Koin on first use, which happens only in confirmUnlock
     * when activity is non-null.
     */
    private val logEventManagerLazy = lazy { get<LogEventManager>() }
    private fun getLogEventManager() = logEventManagerLazy.value

    /**
     * SupervisorJob keeps one failed child from cancelling the other launches in this scope, and
     * IO hosts the blocking fetches.
     */
    private val fragmentScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * LiveData.value may only be set on the main thread, so syncLiveStreamRoom switches here
     * before writing.
     */
    private val fragmentUICoroutineContext: CoroutineDispatcher = Dispatchers.Main

    override val armyUnLockFailed: LiveData<Boolean>
        get() = _armyUnLockFailed

    override val unlocked: LiveData<Boolean>
        get() = _unlocked

    override val unLockFailed: LiveData<Boolean>
        get() = _unLockFailed

    override val hidden: LiveData<Boolean>
        get() = _hidden

    override fun bindLiveModel(m: LiveModel) {
        liveModel = m
        updateViewModel(m)
    }

    override fun selectCount(count: Int) {
        viewModel.setProgress(count)
    }

    override fun setUnlockCount(count: Int) {
        viewModel.setCount(count)
    }

    /**
     * Only raises the flag that picks the event name in unlockRoom. Nothing here resets it, so it
     * stays true for this presenter's lifetime.
     */
    override fun showUnlockDialog() {
        hasClickPremiumUnlock = true
    }

    /**
     * Also called from updateViewModel whenever the model has no preview URL.
     */
    override fun dismissDialog() {
        viewModel.setEnabled(true)
    }

    /**
     * If the fetch fails, model is null. hidden is still set to true, but the view model is left
     * unchanged.
     */
    override fun syncLiveStreamRoom() {
        fragmentScope.launch {
            val model = async { fetchLiveRoomInfo() }.await()
            withContext(fragmentUICoroutineContext) {
                // For example, a refreshed model with isRoomUnlocked true sets unlocked and skips
                // both hidden and the view refresh.
                if (model?.isRoomUnlocked == true) {
                    _unlocked.value = true
                    return@withContext
                } else {
                    _hidden.value = true
                    model?.let {
                        // 保存最新狀態並更新 UI
                        updateViewModel(it)
                    }
                }
            }
        }
    }

    override fun unlockRoom() {
        val m = liveModel ?: return
        // With no premium content the logged price is 0.
        val price = m.premiumContent?.price ?: 0

        if (activity != null) {
            LogEventUtil.logInStreamNextButtonClick(
                m.liveStreamID.toString(),
                m.userID,
                if (hasClickPremiumUnlock) "unlock_room_premium"
                else "unlock_room_preview",
                price
            )

            logGenericEvent(
                GenericLogEventTag.TagBuilder("unlock_btn")
                    .prefix("current")
                    .traceApiName("unlockLiveStream")
                    .build()
            )
        }

        // Subscription unlock (premiumType 2) makes no unlock call; it fetches the host's user and
        // army data instead.
        if (m.premiumContent?.premiumType == 2) {
            // 訂閱制解鎖
            var logTag = "NON_SUBSCRIBER".lowercase(Locale.ROOT)
            var logKeyWord = "a45785c6-64ab-49d2-bf36-356a9f84aa91"
            m.premiumContent?.armyInfo?.let {
                if (ArmyInfoStatus.getStatus(it.status) == ArmyInfoStatus.NOT_MEET_REQUIRED_LEVEL) {
                    logTag = "NOT_MEET_REQUIRED_LEVEL".lowercase(Locale.ROOT)
                    logKeyWord = "d82cadd5-670f-47d5-9e8d-164b77d6e2f0"
                }
            }
            logGenericEvent(
                GenericLogEventTag.TagBuilder("unlock_btn_" + logTag)
                    .prefix("current")
                    .keyword(logKeyWord)
                    .build()
            )

            // Both requests start before either await, so they run concurrently. A missing
            // userInfo gives a null ID, which makes the army fetch return null at once.
            GlobalScope.launch {
                val userFetched = async { fetchUserInfoByUserID(m.userInfo?.userID) }
                val armyFetched = async { fetchArmyOverviewByUserID(m.userInfo?.userID) }
                val fetchedUser = userFetched.await()
                user = fetchedUser
                // True only when the user lookup returned a non-null model.
                val resultStatus01 = if (fetchedUser != null) true else false
                val fetchedArmy = armyFetched.await()
                army = fetchedArmy
                // The flag is posted only when both lookups returned data; otherwise nothing is
                // signalled. postValue is used because this runs off the main thread.
                if (resultStatus01 && fetchedArmy != null) {
                    _armyUnLockFailed.postValue(true)
                }
            }
            // Returning here keeps the subscription path from also sending the single-payment
            // request.
            return
        }

        // 單次付費解鎖
        if (!showGuestModeDialog()) {
            ApiClient.getInstance().unlockLiveStream(
                m.liveStreamID.toString(), object : HeaderResponseCallback<Any> {
                    override fun onSuccessWithHeaders(result: Any?, header: Headers?) {
                        // Any success callback marks the room unlocked, whatever the result or
                        // headers contain.
                        _unlocked.postValue(true)
                    }

                    override fun onFailure(e: ResponseError?) {
                        if (e != null) {
                            // Only error code 16 posts unLockFailed; a null error or any other
                            // code leaves the LiveData unchanged.
                            if (e.code == 16) {
                                _unLockFailed.postValue(true)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Records a preview event for the stream and makes no unlock call.
     */
    override fun confirmUnlock() {
        val m = liveModel ?: return
        if (activity != null) {
            getLogEventManager().trackPreview(ContentType.STREAM, m.liveStreamID.toString())
        }
    }

    /**
     * 將 LiveModel 內容對映到 UnLockRoomViewModel。
     */
    private fun updateViewModel(liveModel: LiveModel) {
        // Keeps the stored model current, so later unlock calls use the refreshed data.
        this.liveModel = liveModel

        val data = UnLockRoomViewModel.UnlockRoomData()
        data.roomName = liveModel.userInfo?.picture ?: ""
        data.hostName = liveModel.userInfo?.displayName ?: ""
        data.timestamp = liveModel.achievementValue
        data.coverUrl = liveModel.caption

        // A missing payment info gives 0.
        val enableMoreCount = liveModel.premiumContent?.paymentInfo?.unlockCount ?: 0
        data.capacity = enableMoreCount

        val money = liveModel.premiumContent?.price ?: 0
        data.onlineCount = money

        // beginTime is multiplied by 1000 before formatting, so 1,000 becomes 1,000,000 ms.
        data.notice = liveModel.premiumContent?.let { TimeUtil.formatHourMinute(it.beginTime * 1000L) } ?: ""
        data.notice = liveModel.premiumContent?.let { TimeUtil.formatHourMinute(it.beginTime * 1000L) } ?: ""
        // endTime is formatted the same way.
        data.ownerId = liveModel.premiumContent?.let { TimeUtil.formatHourMinute(it.endTime * 1000L) } ?: ""

        // Example: with no premiumContent the first operand is true and the UI flag defaults to
        // false, so isLocked is false. It is true only for non-subscription content with the UI
        // flag set.
        data.isLocked = (
            !(liveModel.premiumContent?.premiumType == 2) and
                (liveModel.premiumContent?.paymentInfo?.isEnableUnlockCountOnUI ?: false)
        )

        // Hashtags "a" and "b" give "#a #b". A null list gives "", and an empty list gives just
        // "#".
        val description = liveModel.hashtags?.joinToString(prefix = "#", separator = " #") { it.text } ?: ""
        data.description = description

        // isOpen is false only for premiumType 2; null premium content counts as open.
        data.isOpen = !(liveModel.premiumContent?.premiumType == 2)

        // The rank name is filled only when requiredArmyRank is present. It is converted with
        // toInt before lookup.
        liveModel.premiumContent?.armyInfo?.let { armyInfo ->
            data.armyStatus = ArmyInfoStatus.getStatus(armyInfo.status)
            armyInfo.requiredArmyRank?.let { data.password = ArmyExt.getRankName(it.toInt()) }
        }

        viewModel.setRoomData(data)
        // TextUtils.isEmpty is true for both null and "", so either case re-enables the view.
        if (TextUtils.isEmpty(liveModel.premiumContent?.previewURL)) {
            dismissDialog()
        }
    }

    /**
     * Adapts the callback API to a suspend call. A null ID, a failure callback or a thrown
     * exception all produce null.
     */
    private suspend fun fetchArmyOverviewByUserID(userID: String?): Army? {
        return suspendCoroutine { continuation ->
            if (userID == null) {
                continuation.resume(null)
            } else {
                try {
                    getArmyOverview.fetchArmyOverview(
                        userID,
                        object : ResponseCallback<Army> {
                            override fun onSuccess(result: Army?) {
                                continuation.resume(result)
                            }

                            override fun onFailure(responseError: ResponseError) {
                                continuation.resume(null)
                            }
                        }
                    )
                } catch (exception: Exception) {
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Requests the stream ID of the currently stored model; a null model passes a null ID.
     */
    private suspend fun fetchLiveRoomInfo(): LiveModel? {
        return suspendCoroutine { continuation ->
            try {
                apiClient?.getLiveStreamInfo(liveModel?.liveStreamID?.toString(), object : ResponseCallback<LiveModel?> {
                    override fun onSuccess(result: LiveModel?) {
                        continuation.resume(result)
                    }

                    override fun onFailure(e: ResponseError?) {
                        continuation.resume(null)
                    }
                })
            } catch (exception: Exception) {
                continuation.resume(null)
            }
        }
    }

    /**
     * Follows the same pattern as the other fetches: a failure callback or a thrown exception
     * produces null.
     */
    private suspend fun fetchUserInfoByUserID(userID: String?): UserModel? {
        return suspendCoroutine { continuation ->
            try {
                apiClient?.getUserInfoLiveStatus(userID, object : ResponseCallback<UserModel?> {
                    override fun onSuccess(result: UserModel?) {
                        continuation.resume(result)
                    }

                    override fun onFailure(e: ResponseError?) {
                        continuation.resume(null)
                    }
                })
            } catch (exception: Exception) {
                continuation.resume(null)
            }
        }
    }
}
