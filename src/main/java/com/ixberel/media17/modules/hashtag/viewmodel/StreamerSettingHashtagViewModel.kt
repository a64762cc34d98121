/*
 * Holds two hashtag lists for a streamer, selected and waiting, and exposes copies of them plus UI
 * flags (limit reached, dirty word, edit index, API status) through LiveData. Set-up mode 2 builds
 * the waiting list from the streamer config's group-call topics, while other modes load both lists
 * from the repository's DB. UI actions select, deselect, add and commit hashtags; each change
 * republishes the lists, and a committed edit first goes through the repository's dirty-word check
 * on IO before the result is applied on Main. onDoneSetting persists the lists outside mode 2 and
 * fires the done event. setSetUpMode should be called before setStreamerConfig, because loading
 * the config reads the current mode.
 */
package com.ixberel.media17.modules.hashtag.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.model.repository.StreamerHashtagRepositoryImpl
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StreamerSettingHashtagViewModel(
    val hashtagRepository: StreamerHashtagRepositoryImpl
) : ViewModel() {

    /**
     * Read only by loadSetUpFromConfig; replaced on each setStreamerConfig call.
     */
    private var streamerConfig: ResStreamerConfigModel? = null

    /**
     * Reloads the lists and the selection limit immediately, using whatever setUpMode holds at the
     * time of the call.
     */
    fun setStreamerConfig(config: ResStreamerConfigModel?) {
        streamerConfig = config
        loadSetUpFromConfig(setUpMode)
    }

    internal val apiStatusLiveData = MutableLiveData<LoadApiStatus>()
    val apiStatus_liveData: LiveData<LoadApiStatus>
        get() = apiStatusLiveData

    private val waitingHashtagListLiveData = MutableLiveData<List<HashtagModel>>()
    val waitingHashtagList_liveData: LiveData<List<HashtagModel>>
        get() = waitingHashtagListLiveData

    private val selectedHashtagListLiveData = MutableLiveData<List<HashtagModel>>()
    val selectedHashtagList_liveData: LiveData<List<HashtagModel>>
        get() = selectedHashtagListLiveData


    /**
     * Mutable backing lists; observers only receive snapshots made in publishListState.
     */
    private val selectedHashtags: ArrayList<HashtagModel> = ArrayList()

    private val waitingHashtags: ArrayList<HashtagModel> = ArrayList()

    internal val thumbnailUrlLiveData = MutableLiveData<String>()
    val thumbnailUrl_liveData: LiveData<String>
        get() = thumbnailUrlLiveData

    private val canAddLiveData = MutableLiveData<Boolean>(false)
    private val canAdd_liveData: LiveData<Boolean>
        get() = canAddLiveData

    /**
     * -1 means no selected hashtag is being edited; selecting and deselecting are ignored while it
     * holds any other value.
     */
    internal val selectedIndexLiveData = MutableLiveData<Int>(-1)
    val selectedIndex_liveData: LiveData<Int>
        get() = selectedIndexLiveData

    internal val limitReachedLiveData = MutableLiveData<Boolean>(false)
    val limitReached_liveData: LiveData<Boolean>
        get() = limitReachedLiveData

    private val removedHashtagLiveData = MutableLiveData<Boolean>(false)
    private val removedHashtag_liveData: LiveData<Boolean>
        get() = removedHashtagLiveData

    internal val hasDirtyWordLiveData = MutableLiveData<Boolean>(false)
    val hasDirtyWord_liveData: LiveData<Boolean>
        get() = hasDirtyWordLiveData


    /**
     * Set when an editing placeholder is added, cleared when the commit finishes with empty text
     * or when the dirty-word check returns.
     */
    private var pendingEdit = false
    val hasPendingEdit: Boolean
        get() = pendingEdit

    private val EVENT_DONE_SETTING = SingleEventLiveData<Boolean>()
    val eventDoneSetting_liveData: LiveData<Boolean>
        get() = EVENT_DONE_SETTING

    var errorMessage: String? = ""

    /**
     * Returns true for an empty selection, so the dirty-word flag starts out false.
     */
    private fun allSelectedClean(): Boolean {
        for (it in selectedHashtags) {
            if (it.isDirtyWord) {
                return false
            }
        }
        return true
    }

    /**
     * toList copies each list, so later edits to the backing lists do not change what observers
     * already hold; postValue lets this run from any thread.
     */
    private fun publishListState() {
        hasDirtyWordLiveData.postValue(!allSelectedClean())
        selectedHashtagListLiveData.postValue(selectedHashtags.toList())
        waitingHashtagListLiveData.postValue(waitingHashtags.toList())
    }

    /**
     * Matches by text; a removed hashtag goes back to the waiting list only if it is neither dirty
     * nor being edited.
     */
    fun deselectHashtag(hashtag: HashtagModel) {
        if (selectedIndexLiveData.value != -1) {
            return
        }

        for (it in selectedHashtags) {
            if (it.text == hashtag.text) {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("hashtag_clicked")
                        .prefix("current")
                        .component(ComponentType.HASH_TAG.type, hashtag.text)
                        .keyword("button_deselect")
                        .action("-remove")
                        .build()
                )
                selectedHashtags.remove(hashtag)
                if (hashtag.isEditing) selectedIndexLiveData.value = -1
                if (!hashtag.isDirtyWord && !hashtag.isEditing) waitingHashtags.add(
                    hashtag
                )
                updateAddability()
                publishListState()
                break
            }
        }
    }

    /**
     * Blocked while an edit is open or while any selected hashtag is dirty; the limit is
     * re-evaluated first so canAdd is current. Example: max 2 with 2 selected gives canAdd false
     * and limitReached true, and nothing moves.
     */
    fun selectCandidateHashtag(hashtagCandidate: HashtagModel) {
        if (selectedIndexLiveData.value != -1) {
            return
        }

        if (hasDirtyWordLiveData.value == true) {
            return
        }

        updateAddability()
        if (canAdd_liveData.value == true) {
            logGenericEvent(
                GenericLogEventTag.TagBuilder("hashtag_clicked")
                    .prefix("current")
                    .component(ComponentType.HASH_TAG.type, hashtagCandidate.text)
                    .keyword("button_select")
                    .action("-add")
                    .build()
            )
            selectedHashtags.add(hashtagCandidate)
            waitingHashtags.remove(hashtagCandidate)
            publishListState()
        }
    }

    /**
     * Appends a placeholder marked as editing, but only if no edit is open, no dirty word is
     * selected and the limit is not reached.
     */
    fun addEditingHashtag(hashtag: HashtagModel) {
        if (hasDirtyWordLiveData.value == true) {
            return
        }
        updateAddability()
        if (canAdd_liveData.value == true && selectedIndexLiveData.value == -1) {
            hashtag.isEditing = true
            pendingEdit = true
            selectedHashtags.add(hashtag)
            publishListState()
        }
    }

    fun setSelectedIndex(idx: Int) {
        selectedIndexLiveData.value = idx
    }

    fun setPendingEdit(b: Boolean) {
        pendingEdit = b
    }

    /**
     * Drops the hashtag at the edit index if that index is valid, then closes the edit and allows
     * adding again.
     */
    fun removeEditingHashtag() {
        val idx = selectedIndexLiveData.value
        if (idx != null && isValidIndex(idx)) {
            selectedHashtags.removeAt(idx)
            selectedHashtagListLiveData.value = selectedHashtags
        }
        selectedIndexLiveData.value = -1
        canAddLiveData.value = true
    }


    /**
     * -1 and any index past the end fail, so callers skip the removal when no edit is open.
     */
    fun isValidIndex(idx: Int): Boolean {
        return idx in 0 until selectedHashtags.count()
    }

    /**
     * The edited entry is removed first; empty text ends the edit with nothing re-added, otherwise
     * the dirty-word check decides how the hashtag returns.
     */
    fun commitEditingHashtag(hashtag: HashtagModel) {
        val idx = selectedIndexLiveData.value
        if (idx != null && isValidIndex(idx)) {
            selectedHashtags.removeAt(idx)
        }
        selectedIndexLiveData.value = -1
        if (hashtag.text.isEmpty()) {
            pendingEdit = false
            publishListState()
            return
        }
        checkDirtyWord(hashtag)
    }

    /**
     * 2 selects group mode; other values use the DB-backed lists. maxSelectCount stays 2 until a
     * config overrides it.
     */
    internal var setUpMode = 1
    private var maxSelectCount = 2

    fun getSetUpMode() = setUpMode

    fun setSetUpMode(status: Int) {
        setUpMode = status
    }

    fun setThumbnailUrl(url: String) {
        // The URL gets the "THUMBNAIL_" prefix before it is resolved to a CDN address.
        thumbnailUrlLiveData.postValue(Singleton.getInstance().getCdnUrl("THUMBNAIL_" + url))
    }

    /**
     * Both values are read once, when the ViewModel is constructed.
     */
    val defaultSetting = Setting.getUserSetting().getUserName()
    private val _appSettingValue = AppLogic.getInstance().nowRegion

    /**
     * In mode 2 an earlier job is cancelled, so only the latest list is applied.
     */
    private var defaultHashtagJob: Job? = null

    fun setUpDefaultHashtags(list: List<HashtagModel>?) {

        // group mode takes the given list, other modes read from the DB
        if (2 == setUpMode) {

            defaultHashtagJob?.cancel()
            defaultHashtagJob = viewModelScope.launch(Dispatchers.IO) {
                var defHashtags = list ?: listOf()
                withContext(Dispatchers.Main) {
                    selectedHashtags.clear()
                    selectedHashtags.addAll(defHashtags)

                    // waitingHashtags remove defHashtag
                    val waitList = ArrayList<HashtagModel>()
                    for (hWaiting in waitingHashtags) {
                        // True when no default shares this text. Example: waiting [a, b] with
                        // defaults [b] leaves waiting [a].
                        val existInCache = defHashtags.none { hWaiting.text == it.text }
                        if (existInCache) {
                            waitList.add(hWaiting)
                        }
                    }
                    waitingHashtags.clear()
                    waitingHashtags.addAll(waitList)
                    publishListState()
                }
            }
        } else {
            // Runs on viewModelScope's main dispatcher; a null DB result leaves that list empty,
            // since both lists were cleared first.
            viewModelScope.launch {
                selectedHashtags.clear()
                waitingHashtags.clear()
                val selectedList = hashtagRepository.getHashtagSelectedFromDB()
                selectedList?.let {
                    selectedHashtags.addAll(it)
                }

                val waitingList = hashtagRepository.getHashtagInWaitingListFromDB()
                waitingList?.let {
                    waitingHashtags.addAll(waitingList)
                }

                publishListState()
            }
        }
    }

    //dirty word check
    private fun checkDirtyWord(hashtag: HashtagModel) {
        // The check runs on IO; the lists are changed on Main, where the UI-driven methods also
        // change them.
        viewModelScope.launch(Dispatchers.IO) {
            // The finally block posts DONE even if the check throws or the job is cancelled.
            try {
                apiStatusLiveData.postValue(LoadApiStatus.LOADING)
                val respCheckHashtag = hashtagRepository.checkDirtyword(hashtag.text)
                withContext(Dispatchers.Main) {
                when (respCheckHashtag) {
                    is RepoResult.Success -> {
                        pendingEdit = false
                        hashtag.isEditing = false
                        // A clean result is routed through addSelectedHashtag, which can toggle or
                        // move a matching existing entry.
                        addSelectedHashtag(hashtag)
                    }
                    is RepoResult.Error -> { // dirty word
                        // An error is treated as a dirty word: the hashtag is re-added flagged
                        // dirty, which blocks selecting, adding and finishing until it is
                        // deselected.
                        pendingEdit = false
                        errorMessage = respCheckHashtag.error
                        hashtag.isDirtyWord = true
                        hashtag.isEditing = false

                        selectedHashtags.add(hashtag)
                        publishListState()
                    }
                }
                if (respCheckHashtag is RepoResult.Error) {
                    apiStatusLiveData.value = LoadApiStatus.ERROR(respCheckHashtag.error)
                }
                }
            } finally {
                apiStatusLiveData.postValue(LoadApiStatus.DONE)
            }
        }
    }

    /**
     * The first helper that finds a text match handles the hashtag; only when neither the selected
     * nor the waiting list has that text is it appended as new.
     */
    private fun addSelectedHashtag(hashtag: HashtagModel) {
        if (!removeSelectedByText(hashtag) && !restoreWaitingByText(hashtag)) {
            selectedHashtags.add(hashtag)
            publishListState()
        }
    }

    /**
     * On a text match it removes by the passed object and reports true, so the commit adds
     * nothing; removedHashtag records whether a match was found.
     */
    private fun removeSelectedByText(hashtag: HashtagModel): Boolean {
        for (it in selectedHashtags) {
            if (it.text == hashtag.text) {
                selectedHashtags.remove(hashtag)
                removedHashtagLiveData.postValue(true)
                publishListState()
                return true
            }
        }
        removedHashtagLiveData.postValue(false)
        return false
    }

    /**
     * Moves the waiting list's own instance into the selection. Example: committing "abc" while
     * "abc" waits moves that waiting entry.
     */
    private fun restoreWaitingByText(hashtag: HashtagModel): Boolean {
        for (it in waitingHashtags) {
            if (it.text == hashtag.text) {
                waitingHashtags.remove(it)
                selectedHashtags.add(it)
                removedHashtagLiveData.postValue(true)
                publishListState()
                return true
            }
        }
        removedHashtagLiveData.postValue(false)
        return false
    }

    /**
     * Nothing happens while a dirty word is selected; mode 2 skips persistence, and the done event
     * is always touched on Main.
     */
    fun onDoneSetting() {
        viewModelScope.launch(Dispatchers.IO) {
            if (hasDirtyWordLiveData.value == true) return@launch

            //save the selectedHashtags to DB
            if (2 != setUpMode) {
                hashtagRepository.saveHashtagSelectedToDB(selectedHashtags)
                hashtagRepository.saveHashtagWaitingListToDB(waitingHashtags)
            }

            launch(Dispatchers.Main) {
                EVENT_DONE_SETTING.clearValue()
            }
        }
    }


    /**
     * Uses value =, so it must run on the main thread; callers read canAdd right after it.
     * Example: max 2 with 1 selected gives canAdd true.
     */
    private fun updateAddability() {
        if (selectedHashtags.size >= maxSelectCount) {
            canAddLiveData.value = false
            limitReachedLiveData.value = true
        } else {
            canAddLiveData.value = true
            limitReachedLiveData.value = false
        }
    }

    /**
     * In mode 2, a missing groupCall logs and returns, leaving lists and limit unchanged; each
     * topic becomes a waiting hashtag, with null text turned into an empty string. This branch
     * does not publish, so observers see the new lists only at the next publish.
     */
    private fun loadSetUpFromConfig(setUpMode: Int) {
        if (setUpMode == 2) {
            val streamerConfig = streamerConfig
            val groupCall = streamerConfig?.groupCall
            val topics = streamerConfig?.groupCall?.topicOptions ?: ArrayList()
            if (groupCall == null) {
                LogDog.error("not get groupCall data!! just return...")
                return
            }
            maxSelectCount = groupCall.maxTopicCount
            selectedHashtags.clear()
            waitingHashtags.clear()
            topics.forEach {
                waitingHashtags.add(HashtagModel().apply { text = it.text ?: "" })
            }
        } else {
            // Falls back to a limit of 2; passing null reloads from the DB, because the list
            // argument is only used in mode 2.
            maxSelectCount = streamerConfig?.hashtagSelectLimit ?: 2
            setUpDefaultHashtags(null)
        }
    }

    companion object

}
