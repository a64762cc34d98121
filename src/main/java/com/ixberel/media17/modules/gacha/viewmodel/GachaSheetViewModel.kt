/*
 * Connects a gacha sheet store to LiveData for the UI: requests go to the store through
 * handleAction inside viewModelScope, and a collector started at construction turns each store
 * state into sheet, loading or gift-map updates. setStreamerArgs has to run first, because
 * getGiftInfoList and updatePage do nothing while the args are null. Page refreshes are throttled
 * through one pending job, and contributors are read from the current sheet by the selected
 * mission id.
 */
package com.ixberel.media17.modules.gacha.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs
import com.ixberel.media17.modules.gacha.model.GachaContributor
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaSheetInfo
import com.ixberel.media17.modules.gacha.usecase.GachaSheetAction
import com.ixberel.media17.modules.gacha.usecase.GachaSheetState
import com.ixberel.media17.modules.gacha.usecase.GachaSheetStore
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GachaSheetViewModel(
    private val store: GachaSheetStore,
) : BaseComponentViewModel() {
    private val update = SingleEventLiveData<Unit>()
    val refresh: LiveData<Unit> = update

    private val indexChange = SingleEventLiveData<Int>()
    val index: LiveData<Int> = indexChange

    private val userInfo = SingleEventLiveData<UserModel>()
    val user: LiveData<UserModel> = userInfo

    private var streamerArgs: GachaStreamerArgs? = null

    private var selectedMissionId: String? = null
    private var giftInfoMap: Map<String, GachaGiftInfo>? = null
    val sheet = MutableLiveData<GachaSheetInfo>()

    private val loadingState = SingleEventLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingState

    private var updateJob: Job? = null
    /**
     * Set each time a page request starts; starting at 0 means the first updateGachaSheet call
     * always runs at once.
     */
    private var lastUpdateTime: Long = 0L

    init {
        viewModelScope.launch {
            // Values are sent with postValue, so observers get them later on the main thread;
            // loading is cleared on both a list and an error state.
            store.sharedStateFlow.collectLatest {
                when (it) {
                    is GachaSheetState.UpdateList -> {
                        loadingState.postValue(false)
                        sheet.postValue(it.gachaSheetModel)
                    }
                    is GachaSheetState.UpdateGifts -> {
                        // Copies the map, so later changes to the state's map do not alter lookups
                        // here.
                        giftInfoMap = HashMap(it.giftMap)
                    }
                    is GachaSheetState.ErrorPageState -> {
                        loadingState.postValue(false)
                        update.clearValue()
                    }
                }
            }
        }
    }

    val sheetInfo
        get() = sheet as LiveData<GachaSheetInfo>

    ///region SheetInfo

    fun findGift(id: String) =
        if (giftInfoMap?.containsKey(id) == true) {
            giftInfoMap?.get(id)
        } else {
            null
        }

    fun getContributors(): List<GachaContributor> {
        // Reads sheet.value, so a value still pending from postValue is not seen yet; with no
        // sheet the result is an empty list.
        sheet.value?.let { sheetInfo ->
            val index =
                sheetInfo.gachaMission.indexOfFirst {
                    it.id == selectedMissionId
                }

            return if (index >= 0) {
                sheetInfo.gachaMission[index].contributor
            } else {
                // With no match, the first mission is used, or an empty list when there is no
                // mission.
                sheetInfo.gachaMission.firstOrNull()?.contributor ?: listOf()
            }
        }

        return listOf()
    }

    fun setSelectedMissionId(id: String?) {
        selectedMissionId = id
    }

    fun setUser(user: UserModel) {
        userInfo.postValue(user)
    }

    ///region GiftsMapping

    fun getGiftInfoList() {
        streamerArgs?.let {
            viewModelScope.launch {
                store.handleAction(
                    GachaSheetAction.SyncGiftsInfo(it.boxId, AppLogic.getInstance().getAppLanguageFromLocale()),
                )
            }
        }
    }

    ///region GetData

    fun updatePage() {
        streamerArgs?.let {
            // Loading is shown before the request and cleared only by the collector when the store
            // answers.
            loadingState.postValue(true)
            lastUpdateTime = System.currentTimeMillis()
            viewModelScope.launch {
                store.handleAction(GachaSheetAction.UpdatePage(it))
            }
        }
    }

    // Refreshes at most once per second; a request within that window is postponed.
    fun updateGachaSheet() {
        // Cancelling the pending job means a burst of calls leaves at most one postponed refresh:
        // calls 300 ms and 800 ms after the last update cancel the first job, and the page reloads
        // about 1800 ms after that update.
        updateJob?.cancel()
        val time = System.currentTimeMillis() - lastUpdateTime
        if (time > 1000) {
            updatePage()
        } else {
            updateJob =
                viewModelScope.launch {
                    delay(1000)
                    updatePage()
                }
        }
    }

    fun setStreamerArgs(args: GachaStreamerArgs) {
        if (streamerArgs != null) {
            // Only a change of box level acts on existing args; the stored object is changed in
            // place, so the other fields of the new args are ignored, and the selection resets
            // before gifts and page reload.
            if (streamerArgs?.boxLevel != args.boxLevel) {
                streamerArgs?.boxLevel = args.boxLevel
                selectedMissionId = null
                indexChange.postValue(args.boxLevel)
                getGiftInfoList()
                updatePage()
            }
        } else {
            // The first call stores the args and loads gifts but does not request the page.
            streamerArgs = args
            getGiftInfoList()
        }
    }
}
