/*
 * Runs the live room's rock-area component. Load requests become actions that are dispatched to a
 * store on a background coroutine. The store's RefreshRockArea states are posted into the users
 * LiveData. A SyncRockArea message from the live message flow starts a new load. Clicks on
 * rock-area entries are logged as generic events, and most of them lead to one-shot events for
 * profile or guardian handling. Poke-all reports its failures through errorEvent. Every flow is
 * collected in viewModelScope, so collection stops when the view model is cleared.
 */
package com.ixberel.media17.modules.live.component.rockarea

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.PokeAllModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.SyncRockArea
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveRockAreaViewModel(liveRockAreaStore: LiveRockAreaStore) :
    BaseComponentViewModel(),
    ILiveRockAreaViewModel {

    /**
     * The store's state flow is the only place that updates users in this class.
     */
    val store = liveRockAreaStore

    val users: MutableLiveData<List<RockAreaUser>> = MutableLiveData()
    private val booleanEvent: SingleEventLiveData<Boolean> = SingleEventLiveData()

    val armyEvent = SingleEventLiveData<Unit>()
    val guardianEvent = SingleEventLiveData<String>()
    val userIdEvent = SingleEventLiveData<String>()
    private val unitEvent = SingleEventLiveData<Unit>()
    val errorEvent = SingleEventLiveData<String>()

    /**
     * Starts at the ordinal of ALL. setRockAreaType replaces it with any Int and does no range
     * check.
     */
    val rockAreaType =
        MutableLiveData<Int>(RockAreaContract.RockAreaType.ALL.ordinal)

    private val cachedUsers: List<RockAreaUser>? = users.value

    init {
        // Collection starts at construction, so states from any later load request reach users.
        observeStoreState()
    }

    private fun observeStoreState() {
        store.sharedStateFlow
            .onEach { state ->
                when (state) {
                    is RockAreaState.RefreshRockArea -> {
                        // postValue is used because the flow may emit off the main thread. If
                        // several lists are posted before the main thread runs, only the last one
                        // is delivered.
                        users.postValue(state.list)
                    }
                }
            }.launchIn(viewModelScope)
    }

    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        // Calling super first keeps the base class's message handling.
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow
            .onEach { messageModel ->
                when (messageModel) {
                    is SyncRockArea -> {
                        // Uses the defaults: no cache, no refresh and cursor 0.
                        refreshRockArea()
                    }
                    else -> {}
                }
            }.launchIn(viewModelScope)
    }

    /**
     * The count always comes from the device setting, not from the caller.
     */
    fun refreshRockArea(useCache: Boolean = false, refresh: Boolean = false, cursorId: Int? = 0) {
        loadRockAreaUsers(Setting.getDeviceSetting().rockAreaUserCount, useCache, refresh, cursorId)
    }

    fun loadRockAreaUsers(count: Int, useCache: Boolean, refresh: Boolean, cursorId: Int?) {
        LogDog.instance.info("instream getRockAreaUsers count$count")
        // The dispatch runs on Dispatchers.Default. Results come back only through the state flow
        // that is observed in init.
        viewModelScope.launch(Dispatchers.Default) {
            // useCache picks RockAreaSyncWithCache over RockAreaSync. Both actions carry the same
            // current liveStreamId, count, cursor and refresh flag.
            if (useCache) {
                store.dispatch(
                    RockAreaAction.RockAreaSyncWithCache(
                        liveStreamId,
                        count,
                        cursorId,
                        refresh
                    )
                )
            } else {
                store.dispatch(
                    RockAreaAction.RockAreaSync(
                        liveStreamId,
                        count,
                        cursorId,
                        refresh
                    )
                )
            }
        }
    }

    // type 1: top gift sender, 2: guardian, 3: army, otherwise a live viewer
    fun handleRockAreaUserClick(user: RockAreaUser?) {
        // A null user is ignored.
        if (user != null) {
            when (user.type) {
                1 -> {
                    // The top gift sender needs a non-empty user ID. Without one, the click is
                    // neither logged nor posted.
                    if (user.giftRankOne != null && !TextUtils.isEmpty(user.giftRankOne.userID)) {
                        GenericLogEventTag.TagBuilder("rock_area_item")
                            .prefix("current")
                            .component(ComponentType.USER.value, user.giftRankOne.userID)
                            .build()
                            .logGenericEvent()
                        userIdEvent.postValue(user.giftRankOne.userID)
                    }
                }
                2 -> {
                    GenericLogEventTag.TagBuilder("rock_area_item")
                        .prefix("current")
                        .component(ComponentType.ROCK_AREA.value, "Guardian")
                        .build()
                        .logGenericEvent()
                    // Only the source tag "rock_area" is posted, with no user ID.
                    guardianEvent.postValue("rock_area")
                }
                3 -> {
                    GenericLogEventTag.TagBuilder("rock_area_item")
                        .prefix("current")
                        .component(ComponentType.ROCK_AREA.value, "Army")
                        .build()
                        .logGenericEvent()
                    armyEvent.clearValue()
                }
                else -> if (user.liveViewer != null && !TextUtils.isEmpty(user.liveViewer.userID)) {
                    // This branch runs for any type other than 1, 2 or 3, and only when the live
                    // viewer's user ID is non-empty.
                    GenericLogEventTag.TagBuilder("rock_area_item")
                        .prefix("current")
                        .component(ComponentType.USER.value, user.liveViewer.userID)
                        .build()
                        .logGenericEvent()
                    userIdEvent.postValue(user.liveViewer.userID)
                }
            }
        }
    }

    /**
     * Posts to the same profile event that clicks use, and a null ID is passed through unchanged.
     */
    fun postSelectedUserId(userId: String?) {
        userIdEvent.postValue(userId)
    }

    fun pokeAll(pokeAllType: Int, pokeAllCount: Int) {
        // Calls the API directly, without going through the store. The callback decides what
        // reaches errorEvent.
        ApiClient.instance.pokeAll(pokeAllType, pokeAllCount, object :
            ResponseCallback<PokeAllModel> {
            override fun onSuccess(model: PokeAllModel?) {
                if (model != null) {
                    val pokeAllFail = model.pokeAllFail
                    val coolDownEndTime = model.coolDownEndTime
                    model.pokeAnimationID
                    // The cool-down end time is stored even when pokeAllFail is true.
                    AppLogic.getInstance().updatePokeCoolDown(coolDownEndTime)
                    if (pokeAllFail) {
                        // A failed poke or a null model posts null, so observers see an error with
                        // no message. A request failure posts the server's error message instead.
                        errorEvent.postValue(null)
                    }
                } else {
                    errorEvent.postValue(null)
                }
            }

            override fun onFailure(responseError: ResponseError) {
                errorEvent.postValue(responseError.errorMessage)
            }
        })
    }

    fun setRockAreaType(type: Int) {
        // setValue must run on the main thread, unlike the postValue calls elsewhere in this
        // class.
        rockAreaType.setValue(type)
    }
}
