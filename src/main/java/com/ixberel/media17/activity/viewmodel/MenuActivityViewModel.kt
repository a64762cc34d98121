/*
 * Holds the main menu screen's state: it loads the bottom-menu tab icons and other config images
 * from URLs in the app settings, and it runs the launch-time checks for group-call invitations,
 * the referral inviter, the email approval prompt and tutorial progress. Results go out through
 * LiveData fields. Most are SingleEventLiveData, which the screen observes. Icon loading runs in
 * this order: getConfigMenuItems, then loadConfigMenuIcons, then fetchConfigBitmaps, then
 * fetchConfigBitmap, and finally the callback-based getConfigBitmap. The screen is expected to
 * call continueLaunchFlow after its start checks and onCheckInFinished after check-in. It must
 * also report via setEmailPromptShown, because the prompt check depends on that flag.
 */
package com.ixberel.media17.activity.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.MainMenuItemsModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.model.isDynamicLinkRegionInTw
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallInvitations
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.referral.repo.IReferralRepository
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.modules.tutorial.TutorialProgress
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.utils.ext.isValidWebUrl
import com.ixberel.media17.view.menu.MainMenuView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MenuActivityViewModel(
    private val groupCallRepository: IGroupCallRepository,
    private val referralRepository: IReferralRepository,
    private val tutorialProgressRepository: ITutorialProgressRepository,
    private val userRepository: IUserRepository
) : ViewModel() {

    /* ── LiveData channels ──────────────────────────────────────────── */
    private val _objectEvent = SingleEventLiveData<Any>()
    val objectEvent: SingleEventLiveData<Any> = _objectEvent

    private val _booleanEvent = SingleEventLiveData<Boolean>()
    val booleanData: LiveData<Boolean> = _booleanEvent

    private val _groupInvitationEvent = SingleEventLiveData<GroupCallInvitations>()
    val groupInvitationData: LiveData<GroupCallInvitations> = _groupInvitationEvent

    private val _emailApprovalEvent = SingleEventLiveData<Boolean>()
    val emailApprovalData: LiveData<Boolean>
        get() = _emailApprovalEvent

    private val _mainTabEvent = SingleEventLiveData<String>()
    val mainTabData: LiveData<String> = _mainTabEvent

    private val _profileTabEvent = SingleEventLiveData<String>()
    val profileTabData: LiveData<String>
        get() = _profileTabEvent

    /** A home tab id for HomeFragmentV2 to show; nothing in the menu posts one yet. */
    private val _selectedHomeTab = SingleEventLiveData<Int>()
    val selectedHomeTab: LiveData<Int> = _selectedHomeTab

    private val _referralInviterLiveData = MutableLiveData<ReferralInviterModel>()
    val referralInviterData: LiveData<ReferralInviterModel>
        get() = _referralInviterLiveData

    private val _dismissEvent = SingleEventLiveData<Unit>()
    val dismissEvent: SingleEventLiveData<Unit>
        get() = _dismissEvent

    private val _emailPromptEvent = SingleEventLiveData<Unit>()
    val emailPromptData: LiveData<Unit>
        get() = _emailPromptEvent

    /**
     * Changes only through setEmailPromptShown; checkEmailApprovalPrompt reads it but never sets
     * it, so the screen must mark the prompt as shown or later checks post it again.
     */
    private var emailPromptShown = false

    /**
     * Guards checkGroupStreamInvitation so only one invitation check runs at a time; it is reset
     * to false on success and on failure.
     */
    private val groupCheckInProgress = AtomicBoolean(false)
    /**
     * Read only by getTabIconUrls for the stored EXPLORE_TABS value.
     */
    private val db = DatabaseLogic.getInstance()

    /**
     * Turns the callback-based getConfigBitmap into a suspend call on the IO dispatcher. It
     * resumes with the bitmap, or with null when the loader reports an error.
     */
    private suspend fun fetchConfigBitmap(
        context: Context?,
        url: String,
        requestSize: Int = 256
    ): Bitmap? = withContext(Dispatchers.IO) {
        // getConfigBitmap never calls back for an invalid URL, so that case yields null here
        if (!url.isValidWebUrl()) return@withContext null
        suspendCoroutine { continuation ->
            getConfigBitmap(context, url) {
                // Always resume so the caller is never left suspended
                continuation.resume(it)
            }
        }
    }

    /**
     * Returns either one bitmap per URL in input order or an empty list. If any URL is invalid,
     * fails to load or throws, the whole list becomes empty: for example, four URLs with one
     * failing yields an empty list.
     */
    private suspend fun fetchConfigBitmaps(
        context: Context?,
        urls: List<String>
    ): List<Bitmap> = supervisorScope {
        try {
            // The !! turns a null bitmap into an exception, so awaitAll fails and the catch below
            // returns the empty list instead of a partial one.
            urls.map { async { fetchConfigBitmap(context, it)!! } }.awaitAll()
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * Sends the loaded bitmap to callback, or null on a load error; for an invalid URL it returns
     * at once and the callback is never invoked, so callers must not wait on it.
     */
    private fun getConfigBitmap(
        context: Context?,
        url: String,
        callback: (Bitmap?) -> Unit
    ) {
        val validUrl = url.takeIf { it.isValidWebUrl() } ?: return
        val listener = OnLoadBitmapListener().apply {
            this.setOnSuccessListener {
                callback.invoke(it)
            }
            this.setOnErrorListener {
                callback.invoke(null)
            }
        }
        LoadImageExt.run { context.loadBitmapPlain(validUrl, listener) }
    }

    /** Explore tab icon URLs (normal to selected), chosen by explore tabs and region. */
    private fun getTabIconUrls(): Pair<String, String> {
        val jsonTabs = db.getAppValue("EXPLORE_TABS", "")
        // A stored array with at least one entry selects the default explore icons. "[]" gives 0
        // and a string that fails to parse gives -1, so both fall through to the region checks.
        val useApiTabs = runCatching { JSONArray(jsonTabs).length() }.getOrDefault(-1) > 0
        // Branches are tried top to bottom and the first match wins. The API-tabs, TW dynamic-link
        // and JP cases all yield the default pair, while MENA/US and every other region get their
        // own URLs.
        return when {
            useApiTabs -> Setting.getAppSetting().getExploreIconUrl() to Setting.getAppSetting().getExploreSelectedIconUrl()
            isDynamicLinkRegionInTw(DatabaseLogic.getInstance()) -> Setting.getAppSetting().getExploreIconUrl() to Setting.getAppSetting().getExploreSelectedIconUrl()
            Region.isAppRegionInMenaOrUsSystem() -> Setting.getAppSetting().getMenaUsExploreIconUrl() to Setting.getAppSetting().getMenaUsExploreSelectedIconUrl()
            isAppRegionInJp() -> Setting.getAppSetting().getExploreIconUrl() to Setting.getAppSetting().getExploreSelectedIconUrl()
            else -> Setting.getAppSetting().getOtherRegionExploreIconUrl() to Setting.getAppSetting().getOtherRegionExploreSelectedIconUrl()
        }
    }

    private suspend fun loadConfigMenuIcons(context: Context?): MainMenuItemsModel? =
        supervisorScope {
            val (exploreIconUrl, exploreIconSelectedUrl) = getTabIconUrls()

            // The selected and normal icon sets load concurrently; both lists use the order HOME,
            // EXPLORE, NEWS, PROFILE so indexes match the order list below.
            val selectedIcons = async(Dispatchers.Default) {
                fetchConfigBitmaps(
                    context,
                    listOf(
                        Setting.getAppSetting().getHomeSelectedIconUrl(),
                        exploreIconSelectedUrl,
                        Setting.getAppSetting().getNewsSelectedIconUrl(),
                        Setting.getAppSetting().getProfileSelectedIconUrl()
                    )
                )
            }

            val icons = async(Dispatchers.Default) {
                fetchConfigBitmaps(
                    context,
                    listOf(
                        Setting.getAppSetting().getHomeIconUrl(),
                        exploreIconUrl,
                        Setting.getAppSetting().getNewsIconUrl(),
                        Setting.getAppSetting().getProfileIconUrl()
                    )
                )
            }

            // Index i of each bitmap list maps to order[i]. A non-empty list always has exactly
            // four entries, so the lookup stays in range.
            val order = listOf(
                MainMenuView.MainMenuViewType.HOME,
                MainMenuView.MainMenuViewType.EXPLORE,
                MainMenuView.MainMenuViewType.NEWS,
                MainMenuView.MainMenuViewType.PROFILE
            )
            val selectedIconsBitmap: List<Bitmap> = selectedIcons.await()
            // Returning here still lets supervisorScope wait for the normal-icon job to finish; a
            // single failed set makes the whole menu model null.
            if (selectedIconsBitmap.isEmpty()) return@supervisorScope null
            val iconsBitmap: List<Bitmap> = icons.await()
            if (iconsBitmap.isEmpty()) return@supervisorScope null

            // Builds the model from two type-to-bitmap maps, normal icons first and selected icons
            // second.
            MainMenuItemsModel(
                iconsBitmap
                    .mapIndexed { index, bitmap ->
                        order[index] to bitmap
                    }
                    .toMap(),
                selectedIconsBitmap
                    .mapIndexed { index, bitmap ->
                        order[index] to bitmap
                    }
                    .toMap()
            )
        }

    /**
     * When the icons cannot all be loaded, the LiveData never emits, so observers keep whatever
     * menu they already show.
     */
    fun getConfigMenuItems(context: Context?): LiveData<MainMenuItemsModel> = liveData {
        val menuBitmaps = loadConfigMenuIcons(context) ?: return@liveData
        emit(menuBitmaps)
    }

    fun checkGroupStreamInvitation() {
        // If a check is already in flight, this call is dropped rather than queued.
        if (!groupCheckInProgress.compareAndSet(false, true)) return
        viewModelScope.launch {
            val result = groupCallRepository.checkInvitations().first()
            result
                ?.onSuccess { value ->
                    groupCheckInProgress.set(false)
                    // A successful check with no invitation posts nothing.
                    if (value != null) _groupInvitationEvent.postValue(value)
                }
                ?.onFailure {
                    groupCheckInProgress.set(false)
                }
                ?.dispatch()
        }
    }

    fun checkReferralInvitation() = viewModelScope.launch {
        val information = referralRepository.getInvitationInfo()
        _referralInviterLiveData.postValue(information)
    }

    fun checkEmailApprovalPrompt() {
        // The prompt is posted only if all four hold: the user has an email,
        // emailApprovalModifyTime is still 0, it was not yet marked shown, and the user setting
        // enables it.
        if (!TextUtils.isEmpty(AppLogic.getInstance().getUser().email)
            && AppLogic.getInstance().getUser().emailApprovalModifyTime == 0L
            && !emailPromptShown
            && Setting.getUserSetting().isEmailApprovalPromptEnabled()
        ) {
            postEmailPromptEvent()
        }
    }

    /**
     * Each of these loaders passes null to the callback on a load error and never calls it for an
     * invalid URL.
     */
    fun loadHomeBitmap(context: Context?, callback: (Bitmap?) -> Unit) =
        getConfigBitmap(context, Setting.getAppSetting().getHomeImageUrl(), callback)

    fun loadExploreBitmap(context: Context?, callback: (Bitmap?) -> Unit) =
        getConfigBitmap(context, Setting.getAppSetting().getExploreImageUrl(), callback)

    fun loadNewsBitmap(context: Context?, callback: (Bitmap?) -> Unit) =
        getConfigBitmap(context, Setting.getAppSetting().getNewsImageUrl(), callback)

    fun loadLeaderboardAvatar(context: Context?, callback: (Bitmap?) -> Unit) =
        getConfigBitmap(context, Setting.getAppSetting().leaderboardIconImg, callback)

    fun loadNotificationIcon(context: Context?, callback: (Bitmap?) -> Unit) =
        getConfigBitmap(context, Setting.getAppSetting().notificationsIconImg, callback)

    /** The navigation bar's background image from the app config; nothing is delivered when it fails. */
    fun loadNavigationBackground(context: Context?, callback: (Bitmap) -> Unit) =
        getConfigBitmap(context, Setting.getAppSetting().navigationBarBackgroundImg) { bitmap ->
            if (bitmap != null) callback(bitmap)
        }

    /** After the start checks: the group-call invitation and the referral inviter are fetched. */
    fun continueLaunchFlow() {
        checkGroupStreamInvitation()
        checkReferralInvitation()
    }

    /** The email approval prompt is offered once the daily check-in is done. */
    fun onCheckInFinished() {
        checkEmailApprovalPrompt()
    }

    /*
     * The menu screen calls these on tab changes, badge updates, the profile's archive tab and the
     * referral check; this model holds no state for them, so they keep the screen's own flow only.
     */
    fun onTabChanged() {}

    fun refreshUnreadBadge() {}

    fun refreshArchive() {}

    fun hasPendingDialog(): Boolean = false

    fun showPendingDialog() {}

    fun isEmailPromptShown(): Boolean = emailPromptShown

    fun joinGroupCallByReferralCode(
        referralCode: String,
        checkRepository: Boolean
    ) {
        viewModelScope.launch {
            val result = groupCallRepository
                .joinGroupCallByReferralCode(referralCode)
                .first()
            result
                ?.onFailure { error ->
                    if (error?.statusCode != 0) return@onFailure
                    // With checkRepository false the flow is null, so nothing further happens;
                    // with true a found invitation is posted like in checkGroupStreamInvitation.
                    val flow = if (checkRepository)
                        groupCallRepository.checkInvitations()
                    else null
                    val invitationResult = flow?.first()
                    invitationResult
                        ?.onSuccess { value ->
                            if (value != null) _groupInvitationEvent.postValue(value)
                        }
                        ?.dispatch()
                }
                ?.dispatch()
        }
    }

    fun markMissionTutorialCompleted() {
        viewModelScope.launch {
            // Errors are logged and not rethrown, so a failed update leaves the stored progress as
            // it was.
            try {
                tutorialProgressRepository.updateProgress(TutorialProgress.Type.ONBOARD_MISSION)
            } catch (e: Exception) {
                LogDog.e(e)
            }
        }
    }

    fun postBooleanEvent(
    ) {
        // Always posts true; the channel carries no other value from this model.
        _booleanEvent.postValue(true)
    }


    fun postDismissEvent() {
        // Unit has no useful payload, so null is posted as the event value.
        _dismissEvent.postValue(null)
    }

    fun sendEmailApprovalSetting(isApproved: Boolean) {
        val values = HashMap<String, Any>()
        // The server field takes 1 for approved and 0 otherwise.
        values["emailApproval"] = (if (isApproved == true) 1 else 0)

        viewModelScope.launch {
            val body = userRepository.sendUserInfo(values)
            // The local setting changes only when the send returns a body, so after a failed send
            // the stored approval keeps its old value.
            if (body != null) {
                Setting.getUserSetting().setEmailApproval(isApproved)
            }
        }
    }


    fun setEmailPromptShown(shown: Boolean) {
        emailPromptShown = shown
    }

    fun postMainTabValue(
        tabValue: MainMenuView.MainMenuViewType,
        subTabValue: String
    ) {
        // HOME sub-tabs go to the main tab channel and PROFILE sub-tabs to the profile channel;
        // EXPLORE and NEWS are ignored.
        when (tabValue) {
            MainMenuView.MainMenuViewType.HOME -> _mainTabEvent.postValue(subTabValue)
            MainMenuView.MainMenuViewType.PROFILE -> _profileTabEvent.postValue(subTabValue)
            else -> {}
        }
    }

    fun postEmailPromptEvent() {
        _emailPromptEvent.call()
    }

    /**
     * Only the INCOMPLETE status counts; any other status returns false.
     */
    fun isMissionTutorialIncomplete(): Boolean =
        tutorialProgressRepository.getStatus(TutorialProgress.Type.ONBOARD_MISSION) ==
                TutorialProgress.Status.INCOMPLETE

    /**
     * Always posts true to the email approval channel.
     */
    fun postEmailApprovalEvent() {
        _emailApprovalEvent.postValue(true)
    }
}
