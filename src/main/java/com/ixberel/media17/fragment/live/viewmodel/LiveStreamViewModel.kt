/*
 * Holds the shared state of a live-stream screen as observable streams. Callers push values or
 * events through the setter and trigger methods, which post them to private holders exposed
 * read-only. Two methods ask ApiClient for stream info inside viewModelScope and post the result
 * from the callback: one into the live model, one into the user info. Most updates use postValue,
 * which hands them to the main thread asynchronously, while setProgress writes directly. A plain
 * play-animation flag sits beside the streams and is read once through consumePlayAnimation.
 */
package com.ixberel.media17.fragment.live.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.livebroadcast.utils.CdnProvider
import kotlinx.coroutines.launch

class LiveStreamViewModel : ViewModel() {

    private val roomStatusData = SingleEventLiveData<Int>()
    val roomStatus: LiveData<Int>
        get() = roomStatusData
    var roomId: String? = null

    val switchGroupCall = SingleEventLiveData<SwitchGroupCall>()

    val groupCallInfo = SingleEventLiveData<GroupCallInfo>()

    /**
     * Not observable; set by setPlayAnimation or postSwitchGroupCall and cleared on read by
     * consumePlayAnimation.
     */
    private var playAnimation = false

    private val mutableUserInfo = SingleEventLiveData<UserModel>()
    val userInfo: LiveData<UserModel> = mutableUserInfo

    private val mutableLiveModel = SingleEventLiveData<LiveModel>()
    val liveModel: LiveData<LiveModel> = mutableLiveModel

    /**
     * Starts at false; markLiveStarted posts true.
     */
    val liveStarted = SingleEventLiveData<Boolean>(false)

    private val refreshEvent = SingleEventLiveData<Unit>()
    val refresh: LiveData<Unit> = refreshEvent

    private val cameraEnabledData = SingleEventLiveData<Boolean>(false)
    val cameraEnabled: LiveData<Boolean> = cameraEnabledData

    private val stopEventData = SingleEventLiveData<Unit>()
    val stopEvent: LiveData<Unit> = stopEventData

    private val cdnUrlData = MutableLiveData<String>()
    val cdnUrl: LiveData<String>
        get() = cdnUrlData
    private val pullUrlData = MutableLiveData<String>()
    val pullUrl: LiveData<String>
        get() = pullUrlData
    private val reconnectEventData = SingleEventLiveData<Unit>()
    val reconnectEvent: LiveData<Unit>
        get() = reconnectEventData
    private val resetEventData = SingleEventLiveData<Unit>()
    val resetEvent: LiveData<Unit>
        get() = resetEventData

    private val keepAliveData = SingleEventLiveData<KeepAliveModel>()
    val keepAlive: LiveData<KeepAliveModel> = keepAliveData

    private val progressData = SingleEventLiveData<Float>()
    val progress: LiveData<Float> = progressData

    private val userNameCardData = SingleEventLiveData<String>()
    val userNameCard: LiveData<String> = userNameCardData

    /** A newer copy of the room's live model (e.g. from the live room's update event). */
    fun onLiveStreamUpdate(model: LiveModel) {
        mutableLiveModel.postValue(model)
    }

    fun stopLive() {
        // Posts null rather than Unit, so stopEvent observers receive null as the payload.
        stopEventData.postValue(null)
    }

    fun triggerReconnect() {
        reconnectEventData.postValue(Unit)
    }

    fun fetchLeaveHostLiveStreamInfo(streamId: Int) {
        viewModelScope.launch {
            ApiClient.getInstance().apply {
                getLiveStreamInfo(streamId.toString(), object : ResponseCallback<LiveModel?> {
                    override fun onSuccess(model: LiveModel?) {
                        mutableLiveModel.postValue(model)
                    }

                    override fun onFailure(error: ResponseError?) {
                        // A failed request posts null, so liveModel observers must accept a null
                        // model as well as a fetched one.
                        mutableLiveModel.postValue(null)
                    }
                })
            }
        }
    }

    fun updateCdnUrl(provider: Int) {
        // Observers get the name from CdnProvider, not the numeric provider id.
        cdnUrlData.postValue(CdnProvider.toProviderName(provider))
    }

    fun setPullUrl(pullUrl: String) {
        pullUrlData.postValue(pullUrl)
    }

    fun consumePlayAnimation(): Boolean {
        // Returns the flag as it was and clears it, so a true reaches one caller only; after
        // setPlayAnimation(true), the first call yields true and the next false.
        return playAnimation.also { playAnimation = false }
    }

    fun setKeepAlive(keepAliveModel: KeepAliveModel) {
        keepAliveData.postValue(keepAliveModel)
    }

    fun triggerRefresh() {
        refreshEvent.postValue(Unit)
    }

    fun setProgress(progress: Float) {
        // Assigns value instead of posting, so this must run on the main thread, and observers see
        // the change at once.
        progressData.value = progress
    }

    fun markLiveStarted() {
        liveStarted.postValue(true)
    }

    fun setPlayAnimation(playAnimation: Boolean) {
        this.playAnimation = playAnimation
    }

    fun setCameraEnabled(enabled: Boolean) {
        cameraEnabledData.postValue(enabled)
    }

    fun setUserNameCard(userName: String?) {
        userNameCardData.postValue(userName)
    }

    fun showUserNameCard(streamId: Int) {
        viewModelScope.launch {
            ApiClient.getInstance().apply {
                getLiveStreamInfo(streamId.toString(), object : ResponseCallback<LiveModel?> {
                    override fun onSuccess(model: LiveModel?) {
                        // Posts the fetched model's user info, or null when the model is null; a
                        // failed request posts nothing.
                        mutableUserInfo.postValue(model?.userInfo)
                    }

                    override fun onFailure(error: ResponseError?) {}
                })
            }
        }
    }

    @MainThread
    fun resetState() {
        resetEventData.clearValue()
    }

    fun onGroupCallAction(groupCallActionPubnub: GroupCallActionPubnub) {
        // The posted event asks for the animation, while the stored flag becomes false because
        // forceLive keeps its default.
        postSwitchGroupCall(groupCallActionPubnub.groupCallInfo, true)
    }

    /**
     * Generates Java overloads for the defaults. The event carries playAnimation and streamId, but
     * the flag read by consumePlayAnimation takes forceLive; postSwitchGroupCall(info, false,
     * true) posts an event without animation yet makes the next consumePlayAnimation return true.
     */
    @JvmOverloads
    fun postSwitchGroupCall(
        groupCallInfo: GroupCallInfo?,
        playAnimation: Boolean = false,
        forceLive: Boolean = false,
        streamId: Int = 0
    ) {
        switchGroupCall.postValue(SwitchGroupCall(groupCallInfo, playAnimation, streamId))
        setPlayAnimation(forceLive)
    }

    fun setGroupCallInfo(groupCallInfo: GroupCallInfo?) {
        this.groupCallInfo.postValue(groupCallInfo)
    }

    // The only caller posts the PK score bar height.
    fun setRoomStatus(pkScoreHeight: Int) {
        // The value goes unchanged into roomStatus.
        roomStatusData.postValue(pkScoreHeight)
    }

    fun enterGroupCall(groupCallInfo: GroupCallInfo?) {
        // Uses every default: no animation in the event, streamId 0, and the play-animation flag
        // cleared.
        postSwitchGroupCall(groupCallInfo)
    }
}
