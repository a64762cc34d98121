/*
 * Decides where the user goes after registration: tag selection, recommended streamers or the main
 * menu. That choice is sent as a navigation event. Construction either loads recommended labels
 * first or routes at once, and every route first marks onboarding as shown. The streamer path
 * requests a page of recommended users with the stored cursor and labels. It keeps the results and
 * the next cursor in public fields before posting its event. Callers watch navigationStatus and
 * may call the public fetch and navigate methods again later.
 */
package com.ixberel.media17.modules.recommendonboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.favoritelabel.model.FavoriteRecommendModel.FavoriteLabelInfoModel
import com.ixberel.media17.modules.recommend.RecommendUseCase
import com.ixberel.media17.modules.recommendonboarding.repository.IMakeupRecommendRepository
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import kotlinx.coroutines.launch

class RegisterOnboardingViewModel(
    private val args: RegisterOnboardingArgs?,
    private val makeupRecommendRepository: IMakeupRecommendRepository,
    private val recommendUseCase: RecommendUseCase,
) : ViewModel(), NetworkLoading by NetworkLoadingImpl() {

    companion object {

    }

    /**
     * Stays false unless a successful label response turns it on; the tag selection branch needs
     * it to be true.
     */
    private var recommendEnabled = false
    var recommendLabels: ArrayList<FavoriteLabelInfoModel>? = arrayListOf()

    /**
     * Events are always sent with postValue, so they can be emitted from coroutines off the main
     * thread.
     */
    private val navigationEvents = SingleEventLiveData<NavigationStatus>()
    val navigationStatus: LiveData<NavigationStatus> = navigationEvents

    private val userId = Setting.userSetting.userId

    // Onboarding flow: 1 = tag selection, 2 = streamer recommendation, 3 = both
    private val onboardingFlow = DatabaseLogic.instance.getAppValue(
        "ONBOARDING_STREAMER_RECOMMENDATION_FLOW", 3,
    )

    /**
     * The labels used for the recommend followers request.
     */
    var selectedLabels: List<String> = emptyList()

    /**
     * The cursor of the recommend followers API
     */
    var cursor: String = ""
    var users: ArrayList<UserModel> = ArrayList()

    init {
        // Types 1, 3 and -1 load labels before routing. Any other type, or null args, routes
        // straight away with recommendation disabled and the initial empty label list.
        if (args?.type == 1 ||
            args?.type == 3 ||
            args?.type == -1
        ) {
            fetchRecommendLabels()
        } else {
            navigateByFlow()
        }
    }

    /**
     * Retrieves recommended labels, then navigates by the onboarding flow.
     */
    private fun fetchRecommendLabels() {
        launchWithLoading {
            makeupRecommendRepository.getRecommendLabels().also { result ->
                if (result is RepoResult.Success) {
                    // A failed result leaves these fields as they were but still navigates, so a
                    // request error does not hold the user on this screen.
                    recommendEnabled = result.data?.recommend?.enable ?: false
                    // A null labelsV2 replaces the default empty list with null.
                    recommendLabels = result.data?.recommend?.labelsV2
                }
                navigateByFlow()
            }
        }
    }

    /**
     * Marks the flags for not showing again.
     */
    private fun markOnboardingShown() {
        // The deletion is launched without being awaited, so a navigation event can be posted
        // before it finishes.
        viewModelScope.launch {
            makeupRecommendRepository.deleteMakeupRecommendRecord()
        }

        // With an empty user id no per-user completion flag is written.
        if (userId.isEmpty()) return

        DatabaseLogic.instance.putDeviceSetting("done_register_onboard_$userId", true)
    }

    private fun navigateByFlow() {
        markOnboardingShown()
        // Branches are tried in order. Flow 3 with recommendation enabled and labels present shows
        // tag selection. Flow 1 with labels but recommendation disabled reaches the streamer
        // fetch, which then goes to the menu because flow 1 never shows streamers.
        when {
            // Case 1: Navigate to the tag selection page
            (onboardingFlow == 1 || onboardingFlow == 3) && recommendEnabled && ArrayUtils.isNotEmpty(recommendLabels) -> {
                navigationEvents.postValue(NavigationStatus.RecommendLabel(recommendLabels))
            }
            // Case 2: Fetch recommended followers
            onboardingFlow == 2 ||
                ArrayUtils.isNotEmpty(recommendLabels) -> {
                // No labels are selected yet at this point, and auto-going to the menu is off.
                fetchRecommendFollowersAndNavigate(false, arrayListOf())
            }
            // Case 3: Navigate to the menu
            else -> {
                navigateToMenu()
            }
        }
    }

    /**
     * Fetches recommended followers and navigates accordingly.
     */
    fun fetchRecommendFollowersAndNavigate(
        isAutoGotoMenu: Boolean,
        selectedLabels: List<String>,
    ) {
        viewModelScope.launch {
            this@RegisterOnboardingViewModel.selectedLabels = selectedLabels
            // The stored cursor is sent, so a repeat call continues from the last page; the first
            // call sends an empty cursor.
            val model = recommendUseCase.getRegisterRecommendStreamersModel(cursor, selectedLabels)
            // A null model resets the cursor to empty and the users to an empty list, which leads
            // to the menu.
            cursor = model?.cursor.orEmpty()
            users = (model?.users ?: ArrayList()) as ArrayList<UserModel>

            // Determine the next destination based on the result and flow.
            if (users.isNotEmpty() && (onboardingFlow == 2 || onboardingFlow == 3)) {
                navigateToRecommendStreamer(isAutoGotoMenu, selectedLabels)
            } else {
                // Navigate to the menu when no users are found or the flow skips streamers.
                navigateToMenu()
            }
        }
    }

    fun navigateToMenu() {
        // The bundle is null when no args were given.
        navigationEvents.postValue(
            NavigationStatus.Menu(args?.menuBundle),
        )
    }

    fun navigateToRecommendStreamer(
        isAutoGotoMenu: Boolean,
        selectedLabels: List<String>?,
    ) {
        navigationEvents.postValue(
            NavigationStatus.RecommendStreamer(
                isAutoGotoMenu,
                selectedLabels,
            ),
        )
    }

    /**
     * Saves the selected tags through the repository.
     */
    fun saveTags(tags: List<String>) {
        // Only stores the tags on the repository; no request or navigation follows here.
        makeupRecommendRepository.interestTags = tags
    }
}
