/*
 * Loads pages of clips for a clip viewer and posts each page through `clips`, choosing the source
 * from the entry point in `args`. A deep-link entry fetches one clip by id at construction.
 * `loadMoreClip` pages through the feed or a user's profile tab using the shared `cursor` and
 * `endOfCursor` state. Loading continues only while `endOfCursor` is true; an empty returned
 * cursor sets it false.
 */
package com.ixberel.media17.modules.clip.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.clip.args.ClipActivityArgs
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.clip.repository.IClipRepository
import com.ixberel.media17.modules.newfeedv2.repository.INewFeedRepository
import kotlinx.coroutines.launch

class ClipActivityViewModel(
    args: ClipActivityArgs,
    enteyClipData: ClipData,
    private val clipRepository: IClipRepository,
    private val feedRepository: INewFeedRepository,
) :
    ViewModel() {

    val clips: SingleEventLiveData<List<ClipModel>> = SingleEventLiveData()
    val refreshEvent: SingleEventLiveData<Void> = SingleEventLiveData()
    val dismissEvent: SingleEventLiveData<Void> = SingleEventLiveData()
    val mode: SingleEventLiveData<ClipMode> = SingleEventLiveData(ClipMode.ClipDefault)

    val selectedClip = SingleEventLiveData<ClipModel>()
    val clipOpened = SingleEventLiveData<ClipModel>()

    val emptyEvent: SingleEventLiveData<Any> = SingleEventLiveData()

    private var cursor: String = enteyClipData.cursor
    /**
     * Starts as `enteyClipData.hasMore`, and `loadMoreClip` proceeds only while this is true.
     */
    private var endOfCursor: Boolean = enteyClipData.hasMore

    private val entry: ClipEntry = args.entryPoint

    val cursor2: String
        get() = cursor

    val isEndOfCursor: Boolean
        get() = endOfCursor

    init {
        // On success, `endOfCursor` is set false, so later `loadMoreClip` calls return at once and
        // only this one clip is shown.
        if (entry is ClipEntry.DEEP_LINK) {
            viewModelScope.launch {
                val clip = clipRepository.getClipInfoById(entry.clipId)

                if (clip != null) {
                    clips.value = listOf(clip)
                    setEndOfCursor(false)
                } else {
                    emptyEvent.clearValue()
                }
            }
        }

    }

    fun loadMoreClip() {
        // Returns early, logging the flag, when `endOfCursor` is false.
        if (!endOfCursor) {
            LogDog.info("isEndOfCursor $endOfCursor")
            return
        }

        viewModelScope.launch {
            try {
                if (entry is ClipEntry.FEED) {
                    loadMoreClipByFeed()
                } else if (entry is ClipEntry.USER_PROFILE) {
                    LogDog.info("getCursorTabModel cursor=$cursor")
                    // If the repository returns null, `!!` throws; the catch below logs it and no
                    // page is posted.
                    val result = clipRepository.getCursorTabModel(
                        entry.userId,
                        cursor
                    )!!

                    // An empty cursor stops further loads; otherwise the new cursor is stored and
                    // `endOfCursor` stays true.
                    if (result.cursor.isEmpty()) {
                        setEndOfCursor(false)
                    } else {
                        setCursor(result.cursor)
                    }

                    LogDog.info("result cursor tab cursor=${cursor} isEnd=${isEndOfCursor}")

                    val clipList = result.cells.mapNotNull { it.clip }

                    // Posts only this page's clips, not a running list; cells without a clip are
                    // dropped.
                    clips.value = clipList

                }
            } catch (e: Throwable) {
                LogDog.logThrowable(e)
            }

        }
    }

    /**
     * Fetches feed pages of 100 until one contains clips, updating `cursor` and `endOfCursor` from
     * each response.
     */
    private suspend fun loadMoreClipByFeed() {
        // if has more load next page
        val req = SimpleCursorReq(pageIndex = cursor, pageSize = 100)

        if (!endOfCursor) return

        var response = feedRepository.fetchFeedList(req)

        // Skips pages without clips. For example, a page returning cursor "c2" and no clips keeps
        // `endOfCursor` true and fetches page "c2"; if that page has clips, they are posted and
        // the loop stops.
        do {
            when (response) {
                is RepoResult.Success -> {
                    cursor = response.data.cursor
                    endOfCursor = cursor.isNotEmpty()
                    val clipList = response.data.feeds.mapNotNull { it.clip }

                    if (clipList.isNotEmpty()) {
                        clips.value = clipList
                        break
                    }
                }
                is RepoResult.Error -> {
                    // An error ends loading without posting anything or changing the cursor.
                    break
                }
            }

            // An empty cursor from the last success ends the loop, even if no clips were posted.
            if (!endOfCursor) {
                break
            }

            response = feedRepository.fetchFeedList(SimpleCursorReq(pageIndex = cursor, pageSize = 100))

        } while (true)
    }

    fun triggerDismiss() {
        dismissEvent.clearValue()
    }

    fun selectClip(clip: ClipModel) {
        selectedClip.setValue(clip)
    }

    fun triggerRefresh() {
        refreshEvent.clearValue()
    }

    fun setCursor(cursor: String) {
        this.cursor = cursor
    }

    fun setEndOfCursor(isEnd: Boolean) {
        this.endOfCursor = isEnd
    }

}
