/*
 * Keeps the barrage types for the current live stream, forwards incoming live comments to the
 * barrage view, and posts new barrage comments with point checks and error handling. start()
 * fetches the barrage list on an IO thread and replaces the shared barrages list, which
 * sendBarrage, getBarrageCount and isLoading all read. After each successful post, sendBarrage
 * calls start() again so the counts refresh. Results reach the UI only through the LiveData and
 * single-event fields, and server error codes are mapped to toasts or events. Incoming comments
 * arrive only once handleLiveMessages is given the room's message flow; addBarrage sets one
 * directly.
 */
package com.ixberel.media17.modules.live.component.barrage

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract
import com.ixberel.media17.modules.barrage.model.BarrageModel
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveComment
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.java.KoinJavaComponent

/**
 * repository serves the barrage list and comment posting; danmakusRepository only backs the
 * has-more state and loadMore.
 */
class LiveBarrageViewModel(
    val repository: BarrageRepository,
    private val danmakusRepository: DanmakusRepository
) : BaseComponentViewModel(), IBarrageViewModel, LiveBarrageContract.LiveBarragePresenter {

    /**
     * Stored by setBarrageShown, which also refetches the barrage list.
     */
    private var barrageShown: Boolean = false
    /**
     * When true, every incoming live comment is emitted as a barrage; when false, only comments
     * marked as barrage style are.
     */
    private var barrageOnly: Boolean = false
    /**
     * Replaced as a whole by setBarrages (a copy) and by start() (the fetched list); an empty list
     * makes counts 0 and lookups return -1.
     */
    private var barrages: MutableList<BarrageModel> = mutableListOf()
    /**
     * Resolved through Koin on first access to value, which happens only when a barrage is sent to
     * a stream with a positive id.
     */
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)
    /**
     * Fed from the live message flow via postValue, or from addBarrage by direct assignment.
     */
    val barrageCommentEvent = SingleEventLiveData<LiveCommentPubnub>()
    /**
     * Set to true both when the user lacks points for a used-up barrage and when the server
     * answers with error code 16.
     */
    val commentLimitEvent = SingleEventLiveData<Boolean>()
    val barrageRefreshEvent = SingleEventLiveData<Unit>()
    val commentRejectedEvent = SingleEventLiveData<Unit>()
    val barrageInfoEvent = SingleEventLiveData<Unit>()
    /**
     * Posted only for error codes 52001 and 52002, and exposed read-only through
     * getCommentErrorEvent.
     */
    val followerOnlyLiveData = MutableLiveData<Pair<Int, Int>>()
    val barrageClearEvent = SingleEventLiveData<Unit>()
    val barrageShownLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Empty; comments from the stream go through handleLiveMessages instead.
     */
    override fun addComment(liveComment: LiveCommentPubnub) {
        // Do nothing here.
    }

    override fun removeBarrage(index: Int) {
        // Do nothing here.
    }

    /**
     * Adds every barrage type's count, limited or not; counts 3 and 2 give 5, and an empty list
     * gives 0.
     */
    private fun countBarrages(): Int {
        return if (barrages.isNotEmpty()) {
            barrages.sumBy { it.count }
        } else {
            0
        }
    }

    override fun onDestroy() {
    }

    /**
     * True when at least one barrage type has no count limit; isLoading returns this value.
     */
    private fun containsInfiniteBarrage(): Boolean {
        return if (barrages.isNotEmpty()) {
            barrages.any { it.isIsInfinite }
        } else {
            false
        }
    }

    /**
     * Copies the input, so later changes to barrageModels do not reach this list.
     */
    override fun setBarrages(barrageModels: List<BarrageModel>) {
        barrages = barrageModels.toMutableList()
    }

    /**
     * Returns the position of the first barrage with this type, so later entries with a duplicate
     * type are never chosen; -1 when none matches.
     */
    private fun findBarrageIndex(type: Int): Int {
        return if (barrages.isNotEmpty()) {
            barrages.indexOfFirst { it.type == type }
        } else {
            -1
        }
    }

    override fun getBarrageCount(): Int {
        return countBarrages()
    }

    /**
     * Fetches on Dispatchers.IO and resumes on viewModelScope before replacing barrages; a failure
     * or null data keeps the old list and sends no update.
     */
    override fun start() {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                repository.getBarrageInfo(liveStreamID)
            }
            if (response is ApiResult.Success) {
                response.data?.let { barrageInfosModel ->
                    barrages = barrageInfosModel.barrageInfos
                    notifyBarrageInfoUpdated()
                }
            }
        }
    }

    /**
     * Runs the base handler first, then collects the same flow in viewModelScope, so collection
     * stops when the ViewModel is cleared.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach {
            when (it) {
                is LiveComment -> {
                    val liveCommentPubnub = it.liveCommentPubnub
                    // Reduces to barrageOnly or barrage style: with barrageOnly false a plain
                    // comment is dropped, and with it true every comment passes.
                    if ((!barrageOnly && liveCommentPubnub.isBarrageStyle) || barrageOnly) {
                        emitBarrageComment(liveCommentPubnub)
                    }
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each call wraps the repository's hasEntries flow in a new LiveData.
     */
    override fun getHasMoreLiveData(): LiveData<Boolean> {
        return danmakusRepository.hasEntries.asLiveData()
    }

    override fun isLoading(): Boolean {
        return containsInfiniteBarrage()
    }

    override fun loadMore() {
        danmakusRepository.confirmNewDanmakus()
    }

    fun notifyBarrageInfoUpdated() {
        barrageInfoEvent.clearValue()
    }

    fun sendBarrage(message: String, barrageType: Int, commentLiveModel: CommentLiveMode) {
        // An unknown type ends the call silently, with no event or toast.
        val index = findBarrageIndex(barrageType)
        if (index == -1) return

        val barrage = barrages[index]
        // Only a used-up, limited barrage needs points; with count 0, points 40 and pointLimit 100
        // the limit event fires and nothing is sent.
        if (barrage.count <= 0 && !barrage.isIsInfinite) {
            if (Setting.getUserSetting().points < Setting.getUserSetting().pointLimit) {
                postCommentLimit()
                return
            }
        }
        // For a stream id of zero or below, nothing is tracked or sent and no event fires.
        if (liveStreamId > 0) {
            // The comment is tracked before the request, so it is logged even if the server
            // rejects it.
            logEventManager.value.trackComment(
                if (hasProgramInfo) ContentType.SHOW else ContentType.STREAM,
                liveStreamID.toString(),
                message
            )
            viewModelScope.launch {
                val response = withContext(Dispatchers.IO) {
                    // The color and the value 6 are the same for every barrage; getUserInfo()'s
                    // userID falls back to an empty string when the info is null.
                    repository.postComment(
                        liveStreamId,
                        getUserInfo()?.userID.orEmpty(),
                        myUserId,
                        message,
                        barrageType,
                        "#FFFFFF",
                        6,
                        commentLiveModel.value
                    )
                }
                when (response) {
                    is ApiResult.Success -> {
                        // A success without data changes nothing, not even the refresh.
                        response.data?.let { data ->
                            // Points are only deducted when the barrage has no count left, is not infinite and is not type 4
                            val freeComment = barrage.count > 0 ||
                                    barrage.isIsInfinite || barrageType == 4
                            val sentBarrage = data.barrage
                            // Refetches the barrage list in its own coroutine, so it does not hold
                            // up the lines below; freeComment was already computed from the
                            // barrage captured before the request.
                            start()
                            if (!freeComment) {
                                // Example: points 300 and a sent barrage costing 50 leave 250; the
                                // difference is cut to Int.
                                Setting.getUserSetting().points = (Setting.getUserSetting().points - sentBarrage.point).toInt()
                            }
                            notifyBarrageRefresh()
                        }
                    }
                    is ApiResult.Failure -> {
                        // Any other error type gives null, which falls to the else branch and
                        // shows the generic not-allowed toast.
                        val error = (response.error as? ApiErrorHandler.UnknownApiError)?.error
                        when (error?.errorCode) {
                            16 -> postCommentLimit()
                            17001 -> ToastCompat.makeText(
                                Story17Application.getAppContext(),
                                R.string.error_code_point_shortage,
                                Toast.LENGTH_SHORT,
                            ).show()
                            7 ->
                                ToastCompat.makeText(
                                    Story17Application.getAppContext(),
                                    R.string.comment_not_allowed,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            // Only this code both shows a toast and sends the rejected event.
                            17002 -> {
                                ToastCompat.makeText(
                                    Story17Application.getAppContext(),
                                    R.string.broadcaster_comment_follower_limit,
                                    Toast.LENGTH_SHORT,
                                ).show()
                                notifyCommentRejected()
                            }
                            17003 ->
                                ToastCompat.makeText(
                                    Story17Application.getAppContext(),
                                    R.string.vip_not_allow,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            // error cannot be null here, since only a non-null error has a code
                            // that matches.
                            52001, 52002 ->
                                postFollowerOnly(
                                    error!!.errorCode,
                                    error.followerOnlyCommentRemainingMins
                                )
                            else ->
                                ToastCompat.makeText(
                                    Story17Application.getAppContext(),
                                    R.string.comment_not_allowed,
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the current list object, not a copy; a later start() or setBarrages swaps in a new
     * list, so a caller keeps the older one.
     */
    override fun getBarrages(): List<BarrageModel> {
        return barrages
    }

    fun notifyBarrageRefresh() {
        barrageRefreshEvent.clearValue()
    }

    fun notifyCommentRejected() {
        commentRejectedEvent.clearValue()
    }

    /**
     * Any call, even with an unchanged value, starts a new fetch.
     */
    fun setBarrageShown(barrageShown: Boolean) {
        this.barrageShown = barrageShown
        start()
    }

    fun setBarrageOnly(barrageOnly: Boolean) {
        this.barrageOnly = barrageOnly
    }

    /**
     * Direct assignment, so it must run on the main thread, unlike emitBarrageComment.
     */
    fun postBarrageComment(liveComment: LiveCommentPubnub) {
        barrageCommentEvent.value = liveComment
    }

    fun emitBarrageComment(liveComment: LiveCommentPubnub) {
        barrageCommentEvent.postValue(liveComment)
    }

    /**
     * The pair holds the code first and the minutes second, matching what getCommentErrorEvent
     * exposes.
     */
    fun postFollowerOnly(errorCode: Int, remainingMins: Int) {
        followerOnlyLiveData.postValue(errorCode to remainingMins)
    }

    fun postCommentLimit() {
        commentLimitEvent.postValue(true)
    }

    fun notifyBarrageClear() {
        barrageClearEvent.clearValue()
    }

    companion object {}

    /** The error code and the remaining follower-only minutes of a rejected comment. */
    fun getCommentErrorEvent(): LiveData<Pair<Int, Int>> = followerOnlyLiveData
    fun addBarrage(liveComment: LiveCommentPubnub) = postBarrageComment(liveComment)

    /** A rejected comment clears the barrages on screen. */
    fun clearBarrage() = notifyBarrageClear()
    fun postBarrageShown(shown: Boolean) = barrageShownLiveData.postValue(shown)
    /** The danmaku view moves below a live game's header when one opens. */
    val barrageMarginTopEvent = SingleEventLiveData<Unit>()
    /**
     * Posts Unit, so each call is a separate signal with no payload.
     */
    fun updateBarrageMarginTop() = barrageMarginTopEvent.postValue(Unit)
}
