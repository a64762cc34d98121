/*
 * Backs the home screen's header. It drives the Following/Hot button's visibility and list style,
 * removes a live stream from the current tab, follows a stream's owner, refetches the tab config,
 * runs a post retry and shows or dismisses the tab hint. Button state is set in two ways: directly
 * by updateFollowingHotButton and getFollowing, and by FollowingHotButtonStyle states collected
 * from the shared store. Those collected states also clear the followingLoading flag that
 * getFollowing sets when it dispatches a fetch. Construction requests the config once, and results
 * reach the view only through LiveData.
 */
package com.ixberel.media17.fragment.main.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RetryTask
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.PostRetryTask
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followinghot.FollowingHotAction
import com.ixberel.media17.modules.followinghot.FollowingHotStateType
import com.ixberel.media17.modules.followinghot.FollowingHotStore
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * homeRepo serves the config and the deletion. followingHotStore both receives the avatar fetch
 * action and emits the button-style states this class collects.
 */
class HomeFragmentViewModel(
    private val homeRepo: IHomeRepository,
    private val databaseLogic: DatabaseLogic = DatabaseLogic.getInstance(),
    private val followingHotStore: FollowingHotStore,
) : ViewModel() {

    /* ---------------------- Following/Hot header state ---------------------- */

    private val _buttonVisibility = MutableLiveData(View.VISIBLE)
    val buttonVisibilityData: LiveData<Int> = _buttonVisibility
    /**
     * Starts as GONE, so no avatar list shows until getFollowing or a store state sets a type.
     */
    private val _listType = MutableLiveData(FollowingHotView.ListType.GONE)
    val listTypeData: LiveData<FollowingHotView.ListType> = _listType
    /**
     * Set when getFollowing dispatches a fetch and cleared when the store answers with a button
     * style. While it is set, a repeat getFollowing in the MENA region or in guest mode hides the
     * list instead of fetching again.
     */
    private var followingLoading = false
    /**
     * Carries the avatars and the list type together, so the view renders both from a single
     * value.
     */
    private val _suggestAvatars = MutableLiveData<Pair<List<String>, FollowingHotView.ListType>>()
    val suggestAvatarsData: LiveData<Pair<List<String>, FollowingHotView.ListType>> = _suggestAvatars
    /**
     * Read once from the app-value store when the ViewModel is built, defaulting to true. A later
     * change to the stored value is seen only by a new instance.
     */
    private val myFollowSticker: Boolean = DatabaseLogic.getInstance().getAppValue("MY_FOLLOW_STICKER", true)
    /**
     * True only when the app region is outside MENA and the user is not a guest.
     */
    private val notMenaRegion =
        !Region.isRegionInMena(Region.getAppRegionSimpleName()) && !isGuestMode()
    /**
     * Because of both negations, this is true only for a MENA-region, non-guest user with the
     * feature enabled. A guest is always false, and so is any non-MENA user.
     */
    private val newSuggestStreamer: Boolean =
        !notMenaRegion && !isGuestMode() && AppLogic.getInstance()
            .isFeatureEnabled(FeatureModel.FeatureType.NEW_SUGGEST_STREAMER)

    /* ---------------------- HotLive Tab settings ---------------------- */

    private val _tabHintVisible = MutableLiveData(false)
    val tabHintVisible: LiveData<Boolean> = _tabHintVisible

    init {
        // Initial config request with no argument. refreshTabs repeats the same call later.
        homeRepo.getConfig(null)

        viewModelScope.launch {
            // collectLatest handles only the button-style state; every other state type is
            // ignored. viewModelScope runs on the main dispatcher, so assigning .value here is
            // allowed.
            followingHotStore.sharedStateFlow.collectLatest { stateType ->
                if (stateType is FollowingHotStateType.FollowingHotButtonStyle) {
                    followingLoading = false
                    _listType.value = stateType.listType
                    _suggestAvatars.value = Pair(stateType.avatars, stateType.listType)
                }
            }
        }
    }

    /**
     * Order matters: a disabled sticker always wins and hides the button. Otherwise the button
     * shows if the new suggest-streamer mode is on or someone is online. If neither holds, the
     * visibility is left as it was, not hidden.
     */
    fun updateFollowingHotButton(hasOnline: Boolean) {
        viewModelScope.launch {
            when {
                !myFollowSticker -> _buttonVisibility.value = View.GONE
                newSuggestStreamer ||
                        hasOnline -> _buttonVisibility.value = View.VISIBLE
            }
        }
    }

    /** Keeps the header button's visibility in step with the sticker shown on the selected page. */
    fun setFollowingHotVisible(visible: Boolean) {
        _buttonVisibility.value = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Cases are checked in order. A disabled sticker hides the list. Suggest-streamer mode fills
     * the list locally from SuggestStreamerConfig. A MENA or guest repeat call while a fetch is
     * pending hides the list. Anything else asks the store for avatars, whose answer arrives
     * through the collector in init.
     */
    fun getFollowing() {
        viewModelScope.launch {
            when {
                !myFollowSticker -> _listType.value = FollowingHotView.ListType.GONE
                newSuggestStreamer -> {
                    val type = FollowingHotView.ListType.NEW_SUGGEST_STREAMER
                    _listType.value = type
                    // These avatars come from the local suggest-streamer config, so the store is
                    // not asked and followingLoading stays untouched.
                    _suggestAvatars.value =
                        Pair(SuggestStreamerConfig.getInstance().categories.avatarList, type)
                }

                followingLoading && !notMenaRegion -> _listType.value = FollowingHotView.ListType.GONE

                else -> {
                    // Raised before the action is sent, so a call made before the store answers
                    // sees the fetch as pending.
                    followingLoading = true
                    followingHotStore.handleAction(FollowingHotAction.GetFollowingHotAvatarUrlList())
                }
            }
        }
    }

    /* ---------------------- Delete Live Stream ---------------------- */

    private val _deleteResult = SingleEventLiveData<Boolean>()
    val deleteResultData: LiveData<Boolean> = _deleteResult

    fun deleteLiveStreamFromCurrentTab(liveStreamId: String) {
        // The repository call starts on the IO dispatcher, and its callback forwards the Boolean
        // result unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            homeRepo.deleteLiveStreamFromCurrentTab(liveStreamId) { result ->
                _deleteResult.value = result
            }
        }
    }

    /* ---------------------- Follow before entering a live stream ---------------------- */

    private val _followResult = SingleEventLiveData<Boolean>()
    val followResult: LiveData<Boolean> = _followResult

    /**
     * Looks the live stream up for its streamer and follows that user; followUserAction calls
     * back only on success, so a failed lookup or follow posts nothing.
     */
    fun followByLiveStreamId(liveStreamId: String) {
        ApiClient.getInstance().getLiveStreamInfo(liveStreamId, object : ResponseCallback<LiveModel> {
            override fun onSuccess(result: LiveModel?) {
                val streamerId = result?.userID ?: return
                ApiManager.followUserAction(
                    Setting.getInstance().userId, streamerId,
                    ApiManager.FollowUserActionCallback { success, _ -> _followResult.postValue(success) }
                )
            }

            // A failed lookup posts nothing, so observers of followResult see no event.
            override fun onFailure(error: ResponseError?) {
            }
        })
    }

    /* ---------------------- Tabs ---------------------- */

    /** The home tabs come with the config, so refreshing them fetches the config again. */
    fun refreshTabs() {
        homeRepo.getConfig(null)
    }

    /* ---------------------- Retry mechanism ---------------------- */

    private val _postRetryTask = lazy {
        PostRetryTask(
            object : RetryTask.RetryResultListener<Boolean> {

                override fun onResult(result: Boolean?) {
                }

                override fun onFailure() {
                    // _retrySignal is declared below this block. That works because this runs only
                    // on failure, after construction has finished.
                    _retrySignal.value = Unit
                }

                // Turns false once the ViewModel is cleared and viewModelScope is cancelled.
                override fun waitResult(): Boolean = viewModelScope.isActive
            },
        )
    }
    private val postRetryTask by _postRetryTask
    private val _retrySignal = SingleEventLiveData<Unit>()
    val retrySignalData: LiveData<Unit> = _retrySignal
    fun retryPost() {
        postRetryTask.start()
    }

    /**
     * The hint needs all of the following: it was never dismissed on this device, the tab is not
     * either TV tab, and either no V2 type tabs are stored or new hot tabs are flagged. For
     * example, stored tabs other than "[]" with no new-tab flag hide the hint.
     */
    fun updateTabHint(tab: HomeTab) {
        val shouldShowTabHint =
            !Setting.deviceSetting.isTabHintDismissed() &&
                    tab != HomeTab.TV &&
                    tab != HomeTab.TV_JP &&
                    (databaseLogic.getAppValue(
                        "HOT_LIVE_V2_TYPE_TABS",
                        "[]"
                    ) == "[]"
                            || Setting.deviceSetting.hasNewHotTabs())

        _tabHintVisible.value = shouldShowTabHint
    }

    /**
     * The hint starts as false, so a hint that was never shown is not persisted as dismissed.
     */
    fun dismissTabHintIfShown() {
        if (_tabHintVisible.value == false) return
        dismissTabHint()
    }

    fun dismissTabHint() {
        // Persisting the dismissal in device settings makes every later updateTabHint keep the
        // hint hidden.
        Setting.deviceSetting.setTabHintDismissed(true)
        _tabHintVisible.value = false
    }
}
