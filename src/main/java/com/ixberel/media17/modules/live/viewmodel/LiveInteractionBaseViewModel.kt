/*
 * Holds the current LiveModel for an interaction view model and exposes its parts through getters,
 * setters and observable holders. A host pushes new models into onLiveModelReceived. That method
 * stores the model first and then emits it on a shared flow, which also backs a LiveData. Each
 * setter writes the field into the current model and also publishes it on its own MutableLiveData.
 * The extension properties at the end give outside callers property-style access through the open
 * methods, so subclass overrides still apply.
 */
package com.ixberel.media17.modules.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.fenvolor.core.extension.safeSend
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.live.base.LiveGenericParameter
import com.ixberel.media17.modules.live.base.LiveMessageEventHandler
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent

abstract class LiveInteractionBaseViewModel : BaseViewModel(), KoinComponent, LiveGenericParameter, LiveMessageEventHandler {

    /**
     * Every getter that reads the model goes through getLiveModel(). When this is null, they
     * return null, false or 0.
     */
    private var liveModel: LiveModel? = null
    /**
     * Read from Setting on first access and kept for the life of this view model.
     */
    private val myUserIdValue by lazy { Setting.getInstance().getUserID() }

    /**
     * Each collector gets only values sent after it
     * subscribes, so the current model must be read through getLiveModel().
     */
    private val liveModelChannel = MutableSharedFlow<LiveModel>(extraBufferCapacity = 1)
    /**
     * The LiveData only sees models emitted while it has an active observer, because the flow
     * keeps no replay.
     */
    private val liveModelData = liveModelChannel.asLiveData()
    private val userInfoData = MutableLiveData<UserModel?>()
    private val regionData = MutableLiveData<String?>()
    private val liveStreamIdData = MutableLiveData<Int?>()
    private val messageData = MutableLiveData<String?>()
    private val streamerTypeData = MutableLiveData<Int>()

    open fun setLiveModel(liveModel: LiveModel?) {
        this.liveModel = liveModel
    }

    open fun getLiveModel() = liveModel
    open fun getLiveModelFlow(): Flow<LiveModel> = liveModelChannel
    open fun getLiveModelLiveData(): LiveData<LiveModel> = liveModelData
    open fun getLiveStreamIdLiveData(): MutableLiveData<Int?> = liveStreamIdData
    open fun getCurrentLiveModel() = getLiveModel()
    open fun getLiveStreamId() = getCurrentLiveStreamId()
    open fun getRegion(): String? = getLiveRegion()
    open fun getMyUserId(): String = myUserIdValue

    /**
     * The model is stored before the emit, so a collector that calls getLiveModel() sees the same
     * model it received. With no replay, an emit while nobody collects is lost. The result of
     * tryEmit is ignored.
     */
    open fun onLiveModelReceived(it: LiveModel) {
        setLiveModel(it)
        liveModelChannel.tryEmit(it)
    }

    /**
     * Returns 0 when there is no model, so 0 also means that no stream is known.
     */
    open fun getCurrentLiveStreamId(): Int = getLiveModel()?.liveStreamID ?: 0
    open fun getLiveRegion():String? = getLiveModel()?.region
    open fun getRegionData(): MutableLiveData<String?> = regionData
    open fun getStreamerTypeData(): MutableLiveData<Int> = streamerTypeData
    open fun getUserInfo(): UserModel? = getLiveModel()?.userInfo
    open fun getUserInfoData(): MutableLiveData<UserModel?> = userInfoData
    open fun observeLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {}
    open fun hasGroupCall() = getLiveModel()?.groupCallInfo != null
    open fun isGuestUser(): Boolean = isGuestMode()

    open fun hasProgram(): Boolean {
        val userInfo = getUserInfo()
        return userInfo?.programInfo != null
    }

    open fun setRegion(region: String?) {
        // Without a model, only the LiveData is updated. postValue delivers the value later on the
        // main thread.
        getLiveModel()?.region = region
        getRegionData().postValue(region)
    }

    open fun setLiveStreamId(id: Int) {
        getLiveModel()?.liveStreamID = id
        getLiveStreamIdLiveData().postValue(id)
    }

    open fun setStreamerType(type: Int) {
        getLiveModel()?.streamerType = type
        // This uses value, not postValue, so it sets the value synchronously and must run on the
        // main thread.
        getStreamerTypeData().value = type
    }

    open fun setUserInfo(model: UserModel?) {
        getLiveModel()?.userInfo = model
        getUserInfoData().postValue(model)
    }
}

// Callers read these by property name; the members above stay private.
internal var LiveInteractionBaseViewModel.liveModel: LiveModel?
    get() = getLiveModel()
    set(value) = setLiveModel(value)
/**
 * Reading this property gives 0 when there is no model. Writing it goes through setLiveStreamId,
 * so observers are notified.
 */
internal var LiveInteractionBaseViewModel.liveStreamId: Int
    get() = getLiveStreamId()
    set(value) = setLiveStreamId(value)
internal val LiveInteractionBaseViewModel.currentLiveModel: LiveModel? get() = getCurrentLiveModel()
