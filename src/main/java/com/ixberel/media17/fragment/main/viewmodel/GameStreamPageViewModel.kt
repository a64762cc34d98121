/*
 * Backs a game stream page by loading game title tabs and the streams of the selected tab from a
 * repository, caching streams per game ID with paging cursors, and reporting results as page
 * statuses. onPageReLoad starts the title fetch and, when a selected game is known, the stream
 * fetch in separate coroutines. Each fetch completes its CompletableDeferred, and a third
 * coroutine awaits both and posts one combined load-complete status. Load-more pages skip the
 * deferred and are posted directly, while any failure posts LoadFail.
 */
package com.ixberel.media17.fragment.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.game.model.GameTabModel
import com.ixberel.media17.modules.game.repository.IGameTabRepository
import com.ixberel.media17.modules.imagetitletabs.GameTitleInfoListMapper
import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

class GameStreamPageViewModel(
    private val gameRepo: IGameTabRepository,
) : AbstractPageViewModel() {

    /**
     * Index into titleInfos for the shown tab, read with get in postSelectedTitle and getOrNull in
     * onPageReLoad.
     */
    private var selectedTabIndex = 0

    private var streamLoading: Boolean = false
    /**
     * Completed only by a successful pull-refresh stream fetch; if that fetch fails, it stays
     * pending and the combined status in onPageReLoad is not posted.
     */
    private var streamsDeferred: CompletableDeferred<List<LiveModel>>? = null

    private var titleLoading: Boolean = false
    /**
     * Completed only after a successful title load; failures leave it pending the same way.
     */
    private var titleDeferred: CompletableDeferred<List<GameTabModel.TitleInfo>?>? = null

    private val selectedTitle = MutableLiveData<GameTabModel.TitleInfo>()
    val titleLiveData: LiveData<GameTabModel.TitleInfo> = selectedTitle

    //Key: gameID
    private var streamsByGameId = mutableMapOf<String, GameTabModel.GameStreamsModel>()
    /**
     * Rebuilt in place by extractSelectedStreams and handed to titleDeferred as the same list
     * object.
     */
    private var titleInfos: MutableList<GameTabModel.TitleInfo>? = mutableListOf()

    private var imageTitleInfos = mutableListOf<ImageTitleInfo>()

    /**
     * Created on first use, when a reload first combines its results.
     */
    private val gameTitleInfoListMapper by lazy { GameTitleInfoListMapper() }

    /**
     * The emptiness check keeps get from being called on an empty list.
     */
    private fun postSelectedTitle() {
        if (titleInfos.isNullOrEmpty()) {
            return
        }
        selectedTitle.value = titleInfos?.get(selectedTabIndex)
    }

    /**
     * For an existing entry with cursor "c1", fetching "c2" sets lastCursor to "c1" and cursor to
     * "c2", then appends the page. A pull refresh instead empties the streams and resets
     * lastCursor to "" before appending. The casts rely on stored lists being mutable, which new
     * entries ensure with toMutableList.
     */
    private fun updateStreams(gameId : String, cursor : String, streams : List<LiveModel>, isPullRefresh : Boolean){
        val current = streamsByGameId[gameId]
        if(current != null){
            current.lastCursor = current.cursor
            current.cursor = cursor
            if(isPullRefresh){
                (current.streams as MutableList<LiveModel>).clear()
                current.lastCursor = ""
            }
            (current.streams as MutableList<LiveModel>).addAll(streams)
        }
        else{
            val newValue = GameTabModel.GameStreamsModel(streams.toMutableList(), cursor)
            streamsByGameId[gameId] = newValue
        }
    }

    /**
     * Sub-tabs with no title info are skipped, so titleInfos indices can differ from
     * gameTitleStreams indices. Streams of later tabs are cached as pull refreshes, and the result
     * is the streams at selectedTabIndex, or an empty list when that index is 0 or has no streams.
     */
    private fun extractSelectedStreams(model: GameTabModel.GameStreamsListModel): List<Any> {
        var finalList: List<Any> = ArrayList()
        titleInfos?.clear()
        repeat(model.gameTitleStreams.size) { index ->

            model.gameTitleStreams[index].let { item : GameTabModel.SubTabGameStreamsModel ->
                val titleInfo = item.subTabGameInfo
                if (titleInfo != null) {
                    titleInfos?.add(titleInfo)
                    // Streams of the first tab are not stored here
                    if(index != 0){
                        val streamsModel = item.streamInfo
                        val gameId = titleInfo.gameID
                        if(streamsModel != null) {
                            updateStreams(
                                gameId,
                                streamsModel.cursor,
                                streamsModel.streams,
                                true
                            )

                            if (selectedTabIndex == index) {
                                finalList = streamsModel.streams
                            }
                        }
                    }
                }
            }
        }
        return finalList
    }

    /**
     * Success with null data and non-success results both post LoadFail.
     */
    private fun fetchGameTitle(isForce: Boolean) {
        viewModelScope.launch {
            try {
                val response = gameRepo.getGameTitles(isForce)
                titleLoading = false
                if (response is ApiResult.Success<*>) {
                    val data = response.data as GameTabModel.GameStreamsListModel?

                    if (data == null) {
                        postStatus(PageStatus.LoadFail())
                    } else {
                        extractSelectedStreams(data)
                        titleDeferred?.complete(titleInfos)
                        postSelectedTitle()
                    }
                } else {
                    postStatus(PageStatus.LoadFail())
                }
            } catch (e: Exception) {
                titleLoading = false
                postStatus(PageStatus.LoadFail())
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * An empty cursor with isPullRefresh true replaces the cached list for the game. Otherwise the
     * new page is appended, and only that page is posted for load-more.
     */
    private fun fetchGamesStream(gameId: String, cursor: String, isForce: Boolean, isPullRefresh: Boolean) {
        viewModelScope.launch {
            try {
                val response = gameRepo.getGameStreams(gameId, cursor, isForce)
                streamLoading = false
                if (response is ApiResult.Success<*>) {
                    val data = response.data as GameTabModel.GameStreamsModel?
                    if (data == null) {
                        postStatus(PageStatus.LoadFail())
                    } else {
                        updateStreams(gameId, data.cursor, data.streams, isPullRefresh)
                        if (isPullRefresh) {
                            streamsDeferred?.complete(data.streams)
                        } else {
                            postStatus(GameStreamLoadMoreComplete(data.streams))
                        }
                    }
                } else {
                    postStatus(PageStatus.LoadFail())
                }
            } catch (e: Exception) {
                streamLoading = false
                postStatus(PageStatus.LoadFail())
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * A new deferred is made before each fetch, so awaits below never see a result from an earlier
     * reload.
     */
    fun onPageReLoad() {
        titleDeferred = CompletableDeferred()
        titleLoading = true
        fetchGameTitle(true)
        // The selected game comes from any earlier title load, since the request just launched may
        // not have finished; with no titles yet, no stream fetch starts.
        val selectedGameId = titleInfos?.getOrNull(selectedTabIndex)?.gameID
        if (selectedGameId != null) {
            streamsDeferred = CompletableDeferred()
            streamLoading = true
            fetchGamesStream(selectedGameId, "", true, true)
        } else {
            streamsDeferred = null
        }
        viewModelScope.launch {
            // A null streamsDeferred yields an empty list, so titles can still be posted without
            // streams.
            val streams = streamsDeferred?.await()?: emptyList()
            val titleInfos = titleDeferred?.await()?: emptyList()
            imageTitleInfos.clear()
            imageTitleInfos.addAll(gameTitleInfoListMapper.invoke(titleInfos))

            postStatus(GameStreamLoadComplete(imageTitleInfos, streams, true))
        }
    }

    companion object

    /**
     * Posted once per reload with the mapped tab titles and the selected tab's streams.
     */
    data class GameStreamLoadComplete(
        val topicTabList: List<ImageTitleInfo>?,
        val cellList : List<Any>,
        val isPullRefresh: Boolean
    ) : AbstractPageViewModel.PageStatus.LoadComplete()

    /**
     * Carries only the newly fetched page, not the whole cached list.
     */
    data class GameStreamLoadMoreComplete(
        val cellList: List<Any>
    ) : AbstractPageViewModel.PageStatus.LoadComplete()

    data class GameStreamTabChangeComplete(
        private var cellList : List<Any>,
    ) : AbstractPageViewModel.PageStatus.LoadComplete()
}
