/*
 * Drives a streamer's PK matching dialog: it moves the dialog between screens, loads the opponent
 * friend list and the customize settings, and reports the streamer's choices as one-shot results.
 * Screen changes all go through emitViewState, which asks the current MatchHostDialogState for its
 * next state, so a transition only happens if that state accepts the action. Topic and duration
 * choices are seeded from the saved user setting in loadPkCustomizeSetting, edited through the
 * set/update methods, and written back by saveSettings. selectMatch and retryToPK bundle match
 * index, mode, opponent, duration and topics into a StartMatching result. Friend-list paging runs
 * on a private coroutine scope that resetState and onCleared cancel.
 */
package com.ixberel.media17.modules.pk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.model.FocusModeModel
import com.ixberel.media17.modules.livebroadcast.fragment.focusmode.FocusModeAction
import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState
import com.ixberel.media17.modules.pk.model.PKFriendEmptyAdapterData
import com.ixberel.media17.modules.pk.model.PKFriendHintAdapterData
import com.ixberel.media17.modules.pk.model.PKFriendPersonAdapterData
import com.ixberel.media17.modules.pk.model.PKFriendTitleAdapterData
import com.ixberel.media17.modules.pk.model.PKPlayer
import com.ixberel.media17.modules.pk.model.PKRevenge
import com.ixberel.media17.modules.pk.model.PKStreamerDialogResult
import com.ixberel.media17.modules.pk.model.PkCustomSettingData
import com.ixberel.media17.modules.pk.model.menu.PkMenuResultItem
import com.ixberel.media17.modules.pk.repository.PKFriendRepository
import com.ixberel.media17.modules.pk.repository.PkCustomizeSettingRepository
import com.ixberel.media17.modules.pk.state.ui.host.PKFriendMatchList
import com.ixberel.media17.modules.pk.state.ui.host.PKHostDialogAction
import com.ixberel.media17.modules.pk.state.ui.host.PKMatchMain
import com.ixberel.media17.modules.pk.state.ui.host.PKMatching
import com.ixberel.media17.modules.pk.state.ui.host.PkCustomizeDuration
import com.ixberel.media17.modules.pk.state.ui.host.PkCustomizeDurationPicker
import com.ixberel.media17.modules.pk.state.ui.host.PkCustomizeTopic
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PKStreamerDialogViewModel(
    private val pkFriendRepository: PKFriendRepository,
    private val pkCustomizeRepository: PkCustomizeSettingRepository
) : BaseViewModel() {

    /**
     * Opponent and player attached to the last selectMatch call; both are cleared to null when a
     * call omits them, as requestMatch does.
     */
    private var selectedUser: UserModel? = null
    private var selectedPlayer: PKPlayer? = null

    /**
     * Guard flags that stop overlapping list loads; loadPKFriendList checks both flags and
     * loadNextFriendList checks only isLoadingFriends.
     */
    private var isLoadingFriends: Boolean = false
    private var isLoadingLeague: Boolean = false
    private var friendSectionShown: Boolean = false

    private var pendingUser: UserModel? = null

    private val stateLive = MutableLiveData<MatchHostDialogState>()
    val state: LiveData<MatchHostDialogState>
        get() = stateLive

    private val countdownLive = MutableLiveData<Long>()
    val countdown: LiveData<Long>
        get() = countdownLive

    var matchIndex: Int = 1
    private var gameMode: Int = 1

    /**
     * Paging token for the next friend page; an empty value means there is no further page, so
     * loadNextFriendList does nothing.
     */
    private var cursor: String = ""
    /**
     * League users from the last load, kept so friend pages can leave out anyone already listed in
     * the league section.
     */
    private var leagueUsers: List<UserModel> = emptyList()

    var label: String = "(null)"

    private val resultEvent = SingleEventLiveData<PKStreamerDialogResult>()
    val resultEventLive: SingleEventLiveData<PKStreamerDialogResult>
        get() = resultEvent

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; cancelChildren in
     * resetState stops in-flight loads but leaves the scope usable, while onCleared cancels it for
     * good.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    private val userClickEvent = SingleEventLiveData<UserModel>()
    val userClick: LiveData<UserModel>
        get() = userClickEvent

    private val adapterDataLive = MutableLiveData<List<AdapterData>>(emptyList())
    val adapterData: LiveData<List<AdapterData>>
        get() = adapterDataLive

    private val revengeLive = MutableLiveData<PKRevenge>()
    val revenge: LiveData<PKRevenge>
        get() = revengeLive

    private val playerEvent = SingleEventLiveData<PKPlayer>()
    val player: LiveData<PKPlayer>
        get() = playerEvent

    private val anotherRoundLive = MutableLiveData<Boolean>()
    private val anotherRound: LiveData<Boolean>
        get() = anotherRoundLive

    private val pkMenuLive = MutableLiveData<Pair<Boolean, List<PkMenuResultItem>>>()
    val pkMenu: LiveData<Pair<Boolean, List<PkMenuResultItem>>>
        get() = pkMenuLive

    private val loadingLive = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingLive

    private val customSettingLive = MutableLiveData<PkCustomSettingData>()
    val customSetting: LiveData<PkCustomSettingData>
        get() = customSettingLive

    private val actionEnabledLive = MutableLiveData<Boolean>()
    val actionEnabled: LiveData<Boolean>
        get() = actionEnabledLive

    private val textLive = MutableLiveData<String>()
    val text: LiveData<String>
        get() = textLive

    internal val closeEvent = SingleEventLiveData<Unit>()
    val close: LiveData<Unit>
        get() = closeEvent

    private val selectedTopicsLive = MutableLiveData<Set<String>>(emptySet())
    val selectedTopics: LiveData<Set<String>>
        get() = selectedTopicsLive

    private val durationLive = MutableLiveData<Int>()
    val duration: LiveData<Int>
        get() = durationLive

    private val emptyLive = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean>
        get() = emptyLive

    private val toastLive = MutableLiveData<String>()
    val toast: LiveData<String>
        get() = toastLive

    //true 才顯示bottom bar
    val bottomBar: LiveData<Boolean> = MediatorLiveData<Boolean>().also { bottom ->
        bottom.addSource(state) { showBottomBarState(bottom, it) }
    }

    /**
     * Posts rather than sets, so the value reaches observers on a later main-thread pass; the bar
     * is shown only on the three customize screens.
     */
    private fun showBottomBarState(bottom: MediatorLiveData<Boolean>, state: MatchHostDialogState?) {
        bottom.postValue(
            when (state) {
                is PkCustomizeTopic, is PkCustomizeDuration, is PkCustomizeDurationPicker -> true
                else -> false
            }
        )
    }

    //已選主題不為空且不超過上限時才可進入下一步
    val topicNextStep = CombinedLiveData(selectedTopics, customSetting) { selectedTopics, customSetting ->
        selectedTopics != null && selectedTopics.isNotEmpty() && selectedTopics.size <= (customSetting?.maxTopicNum ?: 1)
    }

    //是否顯示說明按鈕, 用在主畫面
    val helpIcon = CombinedLiveData(state, anotherRound) { state, anotherRound ->
        anotherRound != true && (state is PKMatchMain || state is PKFriendMatchList)
    }

    //是否顯示關閉按鈕, 用在自訂畫面
    val closeBtn = CombinedLiveData(state, anotherRound) { state, anotherRound ->
        anotherRound != true && (state is PkCustomizeTopic || state is PkCustomizeDuration || state is PkCustomizeDurationPicker)
    }

    internal val focusModeEvent = SingleEventLiveData<FocusModeAction.PKInviteFailOnFocusMode>()
    val focusMode: SingleEventLiveData<FocusModeAction.PKInviteFailOnFocusMode>
        get() = focusModeEvent

    private var customizeEnabled = false

    val isCustomizeEnabled: Boolean
        get() = customizeEnabled

    init {
        // Posted, so state.value stays null until the main thread handles the post; an action sent
        // before then is dropped by emitViewState.
        stateLive.postValue(PKMatchMain())
    }

    fun setCustomizeEnabled(enabled: Boolean) {
        customizeEnabled = enabled
    }

    /**
     * If the saved duration is zero or less, or customizing is off, it is kept only when it
     * matches an option; otherwise the saved value is reset to 0 and the default is used. For
     * example, a saved 0 with options 300 and 600 falls back to defaultGameDurationSecond. A
     * positive saved duration with customizing on is copied into every option's
     * userCustomizeDuration instead.
     */
    private fun applyDuration(setting: PkCustomSettingData) {
        val enabled = Setting.getUserSetting().isPkCustomizeEnabled()
        var userDuration = Setting.getUserSetting().getPkGameDuration()
        this.customizeEnabled = enabled
        if (userDuration <= 0 || !enabled) {
            setting.gameDurationOptions.find { it.gameDuration == userDuration }
                ?: run {
                    Setting.getUserSetting().setPkGameDuration(0)
                    userDuration = setting.defaultGameDurationSecond
                }

        } else {
            setting.gameDurationOptions.map { it.userCustomizeDuration = userDuration }
        }
        durationLive.value = userDuration
    }

    private fun applyTopics(setting: PkCustomSettingData) {
        // An in-memory selection wins over the saved comma-separated list, so reopening the screen
        // keeps unsaved picks.
        val userTopics: Collection<String> = if (selectedTopics.value?.isNotEmpty() == true) {
            selectedTopics.value ?: emptySet()
        } else {
            Setting.getUserSetting().getPkTopics().split(",")
        }

        // Only ids that are real options survive. For example, options a, b, c and saved "b,x"
        // give {b}; if nothing survives, the saved topics are cleared and the defaults are used.
        var validOptions: Collection<String> = setting.topicOptions.map { it.id }.toMutableSet().intersect(userTopics)
        if (userTopics.isEmpty() || validOptions.isEmpty()) {
            Setting.getUserSetting().setPkTopics("")
            validOptions = setting.defaultTopics
        }

        // Merges into the current selection rather than replacing it, then marks each option's
        // isChecked from the new set; this read works because setValue above has already updated
        // the value.
        val initSet = selectedTopics.value?.toMutableSet() ?: mutableSetOf()
        initSet.addAll(validOptions)
        selectedTopicsLive.value = initSet.toSet()
        setting.topicOptions.map {
            it.isChecked = selectedTopics.value?.contains(it.id) ?: false
        }
    }

    fun loadPkCustomizeSetting() {
        // The first lambda shows the spinner and fetches the setting for the current matchIndex;
        // the second gets the response and the third handles a failure.
        request(
            {
                loadingLive.postValue(true)
                pkCustomizeRepository.getPkCustomizeSetting(matchIndex)
            },
            {
                if (it.body() == null) {
                    loadingLive.postValue(false)
                    // emptyLive is false on a null body or a failure and true once a body arrives.
                    emptyLive.postValue(false)
                } else {
                    emptyLive.postValue(true)
                    loadingLive.postValue(false)
                    // Topics and duration are applied before customSettingLive changes, so its
                    // observers see selection and duration already in place.
                    it.body()?.let { setting ->
                        applyTopics(setting)
                        applyDuration(setting)
                        customSettingLive.value = it.body()
                    }
                }
            },
            {
                loadingLive.postValue(false)
                emptyLive.postValue(false)
            })
    }

    /**
     * 確認主題和遊戲時間
     */
    fun saveSettings() {
        // Topics are written only when they differ from the defaults as a set. For example,
        // defaults [a, b] and selection {b, a} write nothing, so the previously saved value stays.
        if (customSetting.value?.defaultTopics?.toSet() != selectedTopics.value) {
            Setting.getUserSetting().setPkTopics((selectedTopics.value ?: emptySet()).joinToString(","))
        }
        // Duration is written when it differs from the default or customizing is on, and the
        // enabled flag is always written, so the next applyDuration reads matching values.
        if (customSetting.value?.defaultGameDurationSecond != duration.value || isCustomizeEnabled) {
            Setting.getUserSetting().setPkGameDuration(duration.value ?: 0)
        }
        Setting.getUserSetting().setPkCustomizeEnabled(isCustomizeEnabled)
    }

    /**
     * 主播選項
     */
    fun selectMatch(m: Int, mode: Int, user: UserModel? = null, player: PKPlayer? = null) {
        // Only match 1 also moves the dialog to the mode-selected screen; every call emits
        // StartMatching with the current duration and topics.
        Logs.debug("pk", "pk", "Select pk match($m), mode($mode)")
        matchIndex = m
        gameMode = mode
        selectedUser = user
        selectedPlayer = player
        if (m == 1) {
            emitViewState(PKHostDialogAction.ModeSelected)
        }
        selectMatchEmit()
    }

    /** Starts the match in the mode that its menu row passes (1 for a plain row), with the duration chosen (none without customizing). */
    fun selectMatchDefault(m: Int, mode: Int) {
        selectMatch(m, mode)
    }

    /** Starts the selected match (matchIndex) in this mode. */
    fun requestMatch(mode: Int) {
        // Reuses the stored matchIndex; because selectMatch defaults user and player to null, any
        // earlier opponent is dropped.
        selectMatchDefault(matchIndex, mode)
    }

    private fun selectMatchEmit() {
        // duration.value and selectedTopics.value are passed as they stand and may be null before
        // the settings have loaded.
        stateEventEmit(PKStreamerDialogResult.StartMatching(matchIndex, gameMode, selectedUser, selectedPlayer, duration.value, selectedTopics.value))
    }

    private fun stateEventEmit(receivedResult: PKStreamerDialogResult) {
        // Set synchronously, so this must run on the main thread, as do all setValue calls in this
        // class.
        resultEvent.value = receivedResult
    }

    fun interruptFriendMatching() {
        stateEventEmit(PKStreamerDialogResult.InterruptFriendMatching)
    }

    /**
     * The result goes out first, then the dialog returns to the main screen.
     */
    fun interruptMatching() {
        stateEventEmit(PKStreamerDialogResult.InterruptMatching)
        backToMain()
    }

    fun emitPlayerSelected(opponentPKPlayer: PKPlayer) {
        playerEvent.value = opponentPKPlayer
    }

    /**
     * 設置state
     */
    private fun emitViewState(action: PKHostDialogAction) {
        Logs.debug("pk", "pk", "emitViewState ${stateLive.value}, action $action")
        // A null from nextState, or a null current state, means the action is not allowed from
        // here and is logged and ignored; otherwise the new state is posted.
        val newValue = stateLive.value?.nextState(action)
        if (newValue == null) {
            Logs.debug("pk", "pk", "drop invalid view state !!!")
        } else {
            stateLive.postValue(newValue)
        }
    }

    fun isNotMatching(): Boolean {
        // Also true while state is still null, since null is neither PKMatching nor PKMatchMain.
        return (stateLive.value !is PKMatching && stateLive.value !is PKMatchMain)
    }

    fun onHelpClicked() {
        emitViewState(PKHostDialogAction.HelpClicked)
    }

    fun exitHelp() {
        emitViewState(PKHostDialogAction.ExitHelp)
    }

    fun backToMain() {
        emitViewState(PKHostDialogAction.BackToMain)
    }

    fun toCustomTopic() {
        emitViewState(PKHostDialogAction.ToCustomTopic(matchIndex))
    }

    fun toCustomDuration() {
        emitViewState(PKHostDialogAction.ToCustomDuration(matchIndex))
    }

    fun toCustomDurationPicker() {
        emitViewState(PKHostDialogAction.ToCustomDurationPicker(matchIndex))
    }

    fun setDuration(duration: Int) {
        durationLive.postValue(duration)
    }

    fun setDurationHourMinute(hour: Int, minute: Int) {
        // Stored in seconds: 1 hour 30 minutes gives 3600 + 1800 = 5400.
        durationLive.postValue(hour * 60 * 60 + minute * 60)
    }

    fun setCountdown(left: Long) {
        countdownLive.postValue(left)
    }

    fun setRevenge(pkRevenge: PKRevenge) {
        revengeLive.value = pkRevenge
    }

    fun clearRevenge() {
        revengeLive.value = null
    }

    /**
     * Moves to the retry state and re-sends StartMatching with the selection already stored, so no
     * arguments are needed.
     */
    fun retryToPK() {
        emitViewState(PKHostDialogAction.RetryToPKDialog)
        selectMatchEmit()
    }

    fun onSucceedInMatching() {
        emitViewState(PKHostDialogAction.SucceedInMatching)
    }

    fun failToMatch() {
        // The failure code -1 and its message are fixed here.
        emitViewState(PKHostDialogAction.FailedToPKDialog(-1, "Fail to match."))
    }

    fun toPKFriendList(opponentId: Int) {
        emitViewState(PKHostDialogAction.ToPKFriendList(matchIndex, opponentId))
    }

    fun loadPKFriendList() {
        // Both flags are set, but only isLoadingFriends is cleared at the end; isLoadingLeague
        // stays set until resetState, so any later call does nothing until then.
        if (!isLoadingFriends && !isLoadingLeague) {
            isLoadingLeague = true
            isLoadingFriends = true

            scope.launch {
                val ad = mutableListOf<AdapterData>()
                // The friend and league requests run at the same time and are awaited together, so
                // the total wait is the slower of the two.
                val friendAsync = async { pkFriendRepository.getPKFriendList() }
                val leagueAsync = async { pkFriendRepository.getPKLeagueList() }
                val friendResp = friendAsync.await()
                val leagueResp = leagueAsync.await()

                val friendList = friendResp?.userModelList
                val leagueList = leagueResp?.userModelList

                // If both lists are null or empty, the list shows an empty row followed by
                // recommended users (type defaults to 3), and cursor is left as it was.
                if (friendList.isNullOrEmpty() && leagueList.isNullOrEmpty()) {
                    ad.add(PKFriendEmptyAdapterData())

                    pkFriendRepository.getPKRecommendList()?.also { resp ->
                        resp.userModelList?.forEach {
                            val adapter = PKFriendPersonAdapterData(it, resp.type ?: 3)
                            ad.add(adapter)
                        }
                    }
                } else {
                    ad.add(PKFriendHintAdapterData())

                    // The league section comes first and fills leagueUsers; friends are then
                    // filtered against it so nobody appears twice.
                    if (!leagueList.isNullOrEmpty()) {
                        leagueUsers = leagueResp?.userModelList ?: emptyList()
                        val title = getContext().getString(2131891289)
                        ad.add(PKFriendTitleAdapterData(title))
                        leagueResp?.userModelList?.forEach {
                            val adapter = PKFriendPersonAdapterData(it, leagueResp?.type ?: 1)
                            ad.add(adapter)
                        }
                    }

                    cursor = friendResp?.cursor ?: ""
                    val filterFriends = friendList?.let { filterUsersByExclusion(it, leagueUsers) }
                    if (!filterFriends.isNullOrEmpty()) {
                        val title = getContext().getString(2131891288)
                        ad.add(PKFriendTitleAdapterData(title))
                        friendSectionShown = true

                        filterFriends.forEach { friend ->
                            val adapter = PKFriendPersonAdapterData(friend, friendResp?.type ?: 2)
                            ad.add(adapter)
                        }
                    }
                }
                // The list is built off the main thread and published on Main, where the flag is
                // also cleared.
                withContext(Dispatchers.Main) {
                    adapterDataLive.value = ad
                    isLoadingFriends = false
                }
            }
        }
    }

    fun loadNextFriendList() {
        if (!isLoadingFriends && cursor.isNotEmpty()) {
            isLoadingFriends = true

            scope.launch {
                val resp = pkFriendRepository.getPKNextFriendList(cursor)
                // The cursor is replaced before the result is checked, so a response without a
                // cursor ends paging.
                cursor = resp?.cursor ?: ""
                var newList = emptyList<AdapterData>()
                resp?.userModelList?.also {
                    newList = filterUsersByExclusion(it, leagueUsers).map { adapter ->
                        PKFriendPersonAdapterData(adapter, resp.type ?: 2)
                    }
                }

                // When a page adds no one, the flag is cleared here on the background thread and
                // the list stays as it was.
                if (newList.isNullOrEmpty()) {
                    isLoadingFriends = false
                } else {
                    val oldList = adapterData.value ?: emptyList()
                    // The friends title is added the first time a friend row shows up; if the
                    // first load had only league users, it goes here above the first page.
                    val frontTitle = if (friendSectionShown) {
                        emptyList()
                    } else {
                        friendSectionShown = true
                        val title = getContext().getString(2131891288)
                        listOf(PKFriendTitleAdapterData(title))
                    }
                    // The existing rows are read off the main thread and the new page is appended
                    // after them.
                    val groupList = oldList + frontTitle + newList

                    withContext(Dispatchers.Main) {
                        adapterDataLive.value = groupList
                        isLoadingFriends = false
                    }
                }
            }
        }
    }

    fun loadPkMenu() {
        viewModelScope.launch(Dispatchers.Default) {
            loadingLive.postValue(true)
            // The Pair's first value tells whether the menu loaded; updateMenuTitle checks it
            // before using the items.
            request({ pkFriendRepository.getPkMenu() }, {
                loadingLive.postValue(false)
                pkMenuLive.postValue(Pair(true, it.body() ?: emptyList()))
            }, {
                LogDog.logException(it)
                loadingLive.postValue(false)
                pkMenuLive.postValue(Pair(false, emptyList<PkMenuResultItem>()))
            })
        }
    }

    fun setPendingUser(u: UserModel?) {
        pendingUser = u
    }

    fun emitUserClicked(userModel: UserModel) {
        userClickEvent.value = userModel
    }

    // 被邀請的主播開啟專注模式時, 標記該主播為勿擾
    fun onPKInviteFailOnFocusMode(userId: String?) {
        val list = adapterDataLive.value ?: emptyList()
        // The matched user models are changed in place, and a LiveInfo is created when missing so
        // the do-not-disturb flag can be set.
        list.forEach { data ->
            if (data is PKFriendPersonAdapterData && data.userInfo.userID == userId) {
                if (data.userInfo.onliveInfo == null) {
                    data.userInfo.onliveInfo = UserModel.LiveInfo().apply {
                        doNotDisturbSetting = FocusModeModel(true)
                    }
                } else {
                    data.userInfo.onliveInfo?.doNotDisturbSetting = FocusModeModel(true)
                }
            }
        }
        // The same list instance is posted again so observers redraw the changed rows, and then
        // the focus-mode event names the user.
        adapterDataLive.postValue(list)
        focusModeEvent.postValue(FocusModeAction.PKInviteFailOnFocusMode(userId))
    }

    /**
     * Users are compared by userID. With no exclusions, the input list itself is returned,
     * otherwise a new filtered list.
     */
    private fun filterUsersByExclusion(users: List<UserModel>, excludeUsers: List<UserModel>?): List<UserModel> {
        if (excludeUsers != null && excludeUsers.isNotEmpty()) {
            val filterList = arrayListOf<UserModel>()
            users.forEach { user ->
                val isExist = excludeUsers.any {
                    user.userID == it.userID
                }
                if (!isExist) {
                    filterList.add(user)
                }
            }
            return filterList
        }
        return users
    }

    fun resetState() {
        // Stops in-flight list loads so a late result cannot refill the cleared list; cursor and
        // leagueUsers keep their values.
        job.cancelChildren()
        isLoadingFriends = false
        isLoadingLeague = false
        friendSectionShown = false
        adapterDataLive.value = emptyList()
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun setString(textStr: String) {
        textLive.postValue(textStr)
    }

    fun setActionEnabled(enabled: Boolean) {
        actionEnabledLive.postValue(enabled)
    }

    fun fireClose() {
        closeEvent.setValue(Unit)
    }

    fun setToast(title: String) {
        toastLive.postValue(title)
    }

    fun updateMenuTitle() {
        // Only runs when the last menu load succeeded; the title of the item with match 1 is
        // translated and shown as a toast.
        if (pkMenu.value?.first == true) {
            pkMenu.value?.second?.find { it.match == 1 }?.let { item ->
                I18nTokenUtils.translate(item.title?.key)?.let { title ->
                    toastLive.postValue(title)
                }
            }
        }
    }

    fun updateRoundTitle(isAnotherRound: Boolean) {
        // A true value hides both the help and the close buttons, because helpIcon and closeBtn
        // require anotherRound to be not true.
        anotherRoundLive.value = isAnotherRound
        setToast(
            if (isAnotherRound) {
                getContext().getString(2131891274)
            } else {
                getContext().getString(2131891332)
            }
        )
    }

    fun updateTopicSelection(checked: Boolean, id: String) {
        // A copy is changed and then set, so observers get a new Set. The topic limit is not
        // checked here; topicNextStep handles it.
        val topics = selectedTopicsLive.value?.toMutableSet() ?: mutableSetOf()
        if (checked) {
            topics.add(id)
        } else {
            topics.remove(id)
        }
        selectedTopicsLive.value = topics
    }

    fun getSelectedTopicNames(): Set<String> {
        val selectedTopics = selectedTopicsLive.value ?: return emptySet()
        val selectedCustomSetting = customSetting.value ?: return emptySet()

        // Names follow the order of topicOptions, and topics whose translation is null or blank
        // are left out; an empty set comes back until both the selection and the settings exist.
        return selectedCustomSetting.topicOptions
            .filter { topic -> selectedTopics.contains(topic.id) }
            .mapNotNull { I18nTokenUtils.translate(it.name.key).takeIf { title -> !title.isNullOrBlank() } }
            .toSet()
    }

    companion object
}
