/*
 * Holds the current LiveModel for a live component's view model and exposes it three ways: a plain
 * getter, a Flow and LiveData. updateLiveModel stores the model and emits it into a shared flow
 * that replays the latest value. liveModelData is built from that flow, so observers see only
 * models passed through updateLiveModel, not through setLiveModel alone. The derived getters
 * (stream ID, user info, region, group call) read the stored model on every call.
 */
package com.ixberel.media17.modules.live.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.fenvolor.core.extension.safeSend
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.live.base.LiveGenericParameter
import com.ixberel.media17.modules.live.base.LiveMessageEventHandler
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class BaseComponentViewModel :
    ViewModel(),

    LiveMessageEventHandler,
    LiveGenericParameter {

    open fun getLiveModelData(): LiveData<LiveModel> = liveModelData
    open fun getLiveStreamId() = getLiveStreamID()
    open fun getUserInfo() = getLiveUserInfo()

    open fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {

    }

    open fun getMyUserId() = myUserIdLazy.value
    /**
     * Returns an empty string, never null, when no model is set, despite the nullable type.
     */
    open fun getUserId(): String? = getLiveModel()?.userID.orEmpty()

    open fun getRegion() = getLiveModel()?.region

    private val userInfoData = MutableLiveData<UserModel>()
    open val streamNameData = MutableLiveData<String>()
    private val liveStreamIdData = MutableLiveData<Int>()
    private val regionData = MutableLiveData<String>()
    private val viewerCountData = MutableLiveData<Int>()

    open fun getLiveUserInfo(): UserModel? {
        return getLiveModel()?.userInfo
    }

    open val hasGroupCall: Boolean get() = getLiveModel()?.groupCallInfo != null

    /**
     * Reads global guest-mode state, not the live model.
     */
    open val isGuestMode: Boolean get() = com.ixberel.media17.modules.guestmode.util.isGuestMode()

    open val hasProgramInfo: Boolean get() = getLiveUserInfo()?.programInfo != null

    /**
     * Only stores the model; flow and LiveData observers are not notified.
     */
    open fun setLiveModel(liveModel: LiveModel?) {
        this@BaseComponentViewModel.liveModel = liveModel
    }


    open fun updateLiveModel(liveModel: LiveModel) {
        setLiveModel(liveModel)
        // The buffer drops the oldest value instead of suspending, so tryEmit always succeeds.
        // After updates A then B, a slow collector sees B.
        liveModelChannel.tryEmit(liveModel)
    }

    open fun getLiveModel(): LiveModel? = liveModel

    /**
     * Yields 0 when no model is set.
     */
    open fun getLiveStreamID() = getLiveModel()?.liveStreamID ?: 0

    open fun getLiveModelFlow(): Flow<LiveModel> = liveModelChannel

    /**
     * JvmName keeps these accessors from clashing with getLiveModel and setLiveModel.
     */
    @get:JvmName("liveModelValue") @set:JvmName("liveModelValue")
    var liveModel: LiveModel? = null

    /**
     * Read from user settings once and cached for the view model's lifetime.
     */
    private val myUserIdLazy = lazy {
        Setting.getUserSetting().getMyUserId()
    }


    private val liveModelChannel = MutableSharedFlow<LiveModel>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)


    @get:JvmName("liveModelDataValue")
    val liveModelData = liveModelChannel
        .asLiveData()

    @get:JvmName("myUserIdValue")
    val myUserId: String get() = getMyUserId()

    // The components read these by property name.
    @get:JvmName("liveStreamIdValue")
    val liveStreamId: Int get() = getLiveStreamId()

    /**
     * Same value as liveStreamId unless a subclass overrides getLiveStreamId.
     */
    @get:JvmName("liveStreamIDValue")
    val liveStreamID: Int get() = getLiveStreamID()

    @get:JvmName("liveModelLiveDataValue")
    val liveModelLiveData: LiveData<LiveModel> get() = getLiveModelData()
}
