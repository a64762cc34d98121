/*
 * Holds one streamer's follow-notification state and changes it on the server. toggleNotifyState
 * sets notifSetting.notif to the target before the request, serializes it through buildRequestBody
 * and sends it with the injected repository. On failure it restores the old value and signals
 * resetEvent. On success it posts the new state to notifyStateEvent and calls applyNotifyState,
 * which also updates notifyStateLiveData and the user model. The LiveData and SingleEventLiveData
 * fields are the outputs the view observes.
 */
package com.ixberel.media17.modules.follow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.FollowNotificationStatusView
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.notification.individual.model.NotifSetting
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class FollowNotificationViewModel(notiSettingRepository: IFollowNotificationSettingRepository) : BaseComponentViewModel(), IFollowNotificationViewModel {

    private val settingRepository = notiSettingRepository
    /**
     * Current setting sent to the server. Every read and write of it is null-safe, so a null value
     * skips updates and yields an empty list in the request body.
     */
    private var notifSetting: NotifSetting? = null

    val notifyEnabledEvent = SingleEventLiveData<Unit>()
    val notifyDisabledEvent = SingleEventLiveData<Unit>()
    val notifyStateEvent = SingleEventLiveData<FollowNotificationStatusView.FollowNotificationState>()
    val messageEvent = SingleEventLiveData<String>()
    val notifyStateLiveData = MutableLiveData<FollowNotificationStatusView.FollowNotificationState>()
    val failureEvent = SingleEventLiveData<Unit>()
    val successEvent = SingleEventLiveData<Unit>()

    private val userLiveData = MutableLiveData<UserModel>()
    val resetEvent = SingleEventLiveData<Unit>()

    /**
     * Puts the current setting in a one-element list, or an empty one when notifSetting is null.
     * Gson serializes the list and the array is nested under notifSettings. A parse failure is
     * logged and returns null.
     */
    private fun buildRequestBody(): RequestBody? {
        val settings = mutableListOf<NotifSetting>()
        notifSetting?.let { settings.add(it) }

        val gson = Gson()
        val notifSettings = gson.toJson(settings)
        return try {
            JSONObject().apply {
                put("notifSettings", JSONArray(notifSettings))
            }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            null
        }
    }

    /**
     * 應該開啟一個"看主播的開關"
     *
     * @return, 是否要開啟"看主播的開關"
     */
    fun isSettingEnabled(): Boolean {
        return Setting.appSetting.isFollowNotificationEnabled()
    }

    /**
     * 將目前主播的通知狀態取得或更新
     * @param status, 目前主播的關注通知狀態
     */
    fun applyNotifyState(status: FollowNotificationStatusView.FollowNotificationState) {
        // Updates the observable state, the stored setting and the user model together. The
        // setting takes status.status while the user model takes the enum ordinal.
        notifyStateLiveData.postValue(status)
        notifSetting?.notif = status.status

        getUserInfo()?.setIsLiveNotificationEnabled(status.ordinal)
    }

    /**
     * 送出開啟的訊息
     */
    fun triggerNotifyEnabled() {
        notifyEnabledEvent.clearValue()
    }

    /**
     * 送出關閉的訊息
     */
    fun triggerNotifyDisabled() {
        notifyDisabledEvent.clearValue()
    }

    /**
     * 切換主播通知狀態
     *
     * @param targetNotificationState, 目標狀態
     * @param isShowingSnackBarAndToast, 這次請求是否要產生SnackBar或Toast, (有些請求是查詢後自動開啟
     * 通知之類的事件，此時就不需要產生明確的通知)
     */
    fun toggleNotifyState(
        targetNotificationState: FollowNotificationStatusView.FollowNotificationState,
        isShowingSnackBarAndToast: Boolean?
    ) {

        // With no setting, the current state counts as 0, so a target whose status is 0 returns
        // early and sends no request.
        val currentNotifState = notifSetting?.notif ?: 0
        val targetNotifState = targetNotificationState.status

        /**
         * 如果目標狀態跟當前狀態相同，直接中止
         */
        if (currentNotifState == targetNotifState) {
            return
        }

        // Runs on the main thread. The repository call suspends, and
        // LiveFollowNotificationSettingRepository moves it to the IO dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            fun rollbackOperatorState() {
                notifSetting?.notif = currentNotifState
            }

            // Set before the body is built so the request carries the target value.
            // rollbackOperatorState restores currentNotifState if the body cannot be built or the
            // server rejects the change.
            notifSetting?.notif = targetNotifState
            val body = buildRequestBody()
            if (null == body) {
                rollbackOperatorState()
                return@launch
            }

            val result = settingRepository.changeNotificationSetting(body)

            /**
             * 變更失敗狀況，回復視圖狀態
             */
            if (!result) {
                rollbackOperatorState()
                resetEvent.clearValue()
                return@launch
            }

            /**
             * 通知關閉以後狀態調回
             */
            if (targetNotifState == FollowNotificationStatusView.FollowNotificationState.OFF.ordinal) {
                notifyStateEvent.postValue(FollowNotificationStatusView.FollowNotificationState.OFF)
                applyNotifyState(FollowNotificationStatusView.FollowNotificationState.OFF)

                /**
                 * 如果要顯示Toast和snackBar
                 */
                if (isShowingSnackBarAndToast == true) {
                    messageEvent.clearValue()
                }
            } else {
                notifyStateEvent.postValue(FollowNotificationStatusView.FollowNotificationState.ON)
                applyNotifyState(FollowNotificationStatusView.FollowNotificationState.ON)

                /**
                 * 如果要顯示Toast和snackBar
                 */
                if (isShowingSnackBarAndToast == true) {
                    messageEvent.clearValue()
                }
            }
        }
    }
}
