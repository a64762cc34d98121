/*
 * Backs a game-stream page that has one tab per game plus an "all" tab. Three maps keyed by game
 * id hold each tab's streams, title info and cursor page loader. A refresh either rebuilds every
 * map from the title list and the first "all" page, or replaces one game's entry. Load-more
 * appends pages to the cached lists, and tab changes read only from the cache. Results go out
 * through postStatus, while title info goes through LiveData. refreshJob and loadMoreJob gate each
 * other, and a refresh cancels the load-more that was pending when it was called.
 */
package com.ixberel.media17.fragment.main.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.extension.getDataOrNull
import com.ixberel.media17.base.pagination.CursorBasedLoader
import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.game.model.GameTabModel
import com.ixberel.media17.modules.game.repository.IGameTabRepository
import com.ixberel.media17.modules.imagetitletabs.GameTitleInfoMapper
import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class GameStreamPageViewModel2(
    private val repository: IGameTabRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : AbstractPageViewModel() {
    private val gameTitleInfoMapper by lazy { GameTitleInfoMapper() }

    /**
     * Lists are kept mutable so that appendStreams can add each new page in place. The "all" key
     * holds the combined feed.
     */
    private val streamsByGame = mutableMapOf<String, MutableList<LiveModel>>()//GameId, Streams

    /**
     * The key is nullable because resetAllGameTab stores each entry under titleInfo.gameID, which
     * can be null.
     */
    private val titleInfosByGame = mutableMapOf<String?, GameTabModel.TitleInfo>()//GameId, TitleInfo

    // 圖片標題列,內容與topicTabList相同
    private var imageTitleInfos: List<ImageTitleInfo> = listOf()

    /**
     * Each loader carries its game's cursor. A refresh replaces the loaders so that an old cursor
     * is not reused.
     */
    private val pageLoaders = mutableMapOf<String, PageLoader<GameTabModel.GameStreamsModel?>>()

    /**
     * Starts as an already completed Job, so the first isCompleted checks pass without any null
     * handling.
     */
    private var refreshJob: Job = Job().apply { complete() }

    private var loadMoreJob: Job = Job().apply { complete() }

    val titleInfoLiveData: MutableLiveData<GameTabModel.TitleInfo> =
        MutableLiveData()

    val titleInfoData: LiveData<GameTabModel.TitleInfo> = titleInfoLiveData

    var currentGameId: String = "all"
        private set

    private fun GameTabModel.GameStreamsModel.appendStreams(gameId: String) {
        streamsByGame.getOrPut(gameId) {
            // Only used when the game has no list yet. For example, a first page of 20 streams
            // reserves 40 slots, and an empty page reserves 60.
            val capacity = if (streams.isEmpty()) 60 else streams.size * 2
            ArrayList(capacity)
        }.addAll(streams)
    }


    private fun createPageLoader(
        gameId: String = "all",
        cursor: String? = null,
    ): PageLoader<GameTabModel.GameStreamsModel?> {
        // The starting cursor is the given one, null by default. Pages are fetched with the fixed
        // third argument false.
        return object : CursorBasedLoader<GameTabModel.GameStreamsModel?>(cursor, "") {
            override suspend fun load(cursor: String): GameTabModel.GameStreamsModel? {
                return repository.getGameStreams(gameId, cursor, false)
                    .getDataOrNull()
            }

            override fun nextCursor(item: GameTabModel.GameStreamsModel?): String? {
                // A null page or a missing cursor both map to "", the same value passed as the
                // constructor's second argument.
                return item?.cursor ?: ""
            }
        }
    }

    fun indexOfImageTitle(model: ImageTitleInfo): Int {
        return imageTitleInfos.indexOf(model)
    }

    @MainThread
    fun loadMore(gameId: String) {
        // Skipped while either job runs, so appending can never interleave with a refresh clearing
        // the maps.
        if (!loadMoreJob.isCompleted || !refreshJob.isCompleted) {
            return
        }
        // A game with no loader yet, for example one absent from the last title list, gets a fresh
        // loader starting with no cursor.
        val pageLoader = pageLoaders.getOrPut(gameId) { createPageLoader(gameId) }
        if (!pageLoader.hasNext()) return
        loadMoreJob = viewModelScope.launch(dispatcher) {
            // A null page from a failed or empty response posts nothing, so the list on screen
            // stays as it is.
            pageLoader.loadMore()?.let { pageData ->
                pageData.appendStreams(gameId)
                // Posts the whole accumulated list for the game, not just the new page.
                val streams = streamsByGame[gameId] ?: listOf()
                postStatus(
                    GameStreamLoadComplete(
                        topicTabList = imageTitleInfos,
                        cellList = streams,
                        isPullRefresh = false,
                    )
                )
            }
        }
    }

    private fun refreshAllPage(): Job {
        val gameId = "all"
        val pageLoader = createPageLoader(gameId)
        // Captured before launching, so the job cancelled is the one running at call time.
        val pendingLoadMore = loadMoreJob
        return viewModelScope.launch(dispatcher) {
            pendingLoadMore.cancelAndJoin()
            // If the titles cannot be fetched, the first "all" page is never loaded and only
            // LoadFail is posted.
            repository.getGameTitles(true)
                .getDataOrNull()?.gameTitleStreams?.let { gameTitleStreams ->
                    val model = pageLoader.loadMore()
                    resetAllGameTab(gameTitleStreams, model) // 重置
                    imageTitleInfos = gameTitleStreams
                        .asSequence()
                        .mapNotNull { subTabModel -> subTabModel.subTabGameInfo }
                        .map(gameTitleInfoMapper::invoke)
                        .toList()
                    val pageStatus = GameStreamLoadComplete(
                        topicTabList = imageTitleInfos,
                        cellList = streamsByGame[gameId] ?: listOf(),
                        isPullRefresh = true,
                    )
                    // Emits only if a title info is stored under "all"; otherwise the LiveData
                    // keeps its previous value.
                    emitTitleInfo(gameId)
                    postStatus(pageStatus)
                } ?: run {
                postStatus(PageStatus.LoadFail())
            }
        }
    }

    private fun refreshSinglePage(gameId: String): Job {
        val pageLoader = createPageLoader(gameId)
        val pendingLoadMore = loadMoreJob
        return viewModelScope.launch(dispatcher) {
            pendingLoadMore.cancelAndJoin()
            // On success only this game's list and loader are replaced; the other tabs keep their
            // cached data.
            pageLoader.loadMore()?.let { model ->
                replaceStreams(gameId, model, pageLoader)
                postStatus(
                    GameStreamLoadComplete(
                        topicTabList = imageTitleInfos,
                        cellList = model.streams,
                        isPullRefresh = true,
                    )
                )
            } ?: run {
                postStatus(PageStatus.LoadFail())
            }
        }
    }

    // 重置
    private fun resetAllGameTab(
        gameTitleStreams: List<GameTabModel.SubTabGameStreamsModel>,
        allGameStreams: GameTabModel.GameStreamsModel?,
    ) {
        // Cleared first so that games dropped from the new title list lose their old streams and
        // loaders.
        titleInfosByGame.clear()
        streamsByGame.clear()
        pageLoaders.clear()
        gameTitleStreams
            .asSequence()
            .mapNotNull { subTabModel -> subTabModel.subTabGameInfo }
            .forEach { titleInfo -> titleInfosByGame[titleInfo.gameID] = titleInfo }

        gameTitleStreams
            .asSequence()
            .mapNotNull { subTabModel ->
                subTabModel.subTabGameInfo ?: return@mapNotNull null
                // Games with a null id or no stream info get no cached list or loader here. Their
                // streams are fetched by loadMore later.
                val gameId = subTabModel.subTabGameInfo.gameID ?: return@mapNotNull null
                val streamInfo = subTabModel.streamInfo ?: return@mapNotNull null
                gameId to streamInfo
            }.forEach { pair ->
                streamsByGame[pair.first] = pair.second
                    .streams
                    .toMutableList()
                // The loader resumes from the cursor of the first page delivered with the titles,
                // so loadMore fetches the second page.
                pageLoaders[pair.first] = createPageLoader(pair.first, pair.second.cursor)
            }

        streamsByGame["all"] = (allGameStreams?.streams ?: listOf()).toMutableList()
        // When the "all" page is missing, the loader gets cursor "", the same value nextCursor
        // uses for a missing cursor.
        pageLoaders["all"] = createPageLoader("all", allGameStreams?.cursor ?: "")
    }

    private fun replaceStreams(
        gameId: String,
        model: GameTabModel.GameStreamsModel,
        pageLoader: PageLoader<GameTabModel.GameStreamsModel?>,
    ) {
        streamsByGame[gameId] = model.streams.toMutableList()
        pageLoaders[gameId] = pageLoader
    }

    /**
     * Uses cached data only, with no network call. An unknown game shows an empty list until it is
     * refreshed or loaded.
     */
    fun changeTab(gameId: String) {
        currentGameId = gameId
        val gameStreams = streamsByGame[gameId] ?: listOf()
        val pageStatus = GameStreamTabChangeComplete(gameStreams)
        emitTitleInfo(gameId)
        postStatus(pageStatus)
    }

    private fun emitTitleInfo(gameId: String) {
        // With no stored title info, the LiveData keeps whatever it last held, possibly from
        // another tab.
        val titleInfoModel = titleInfosByGame[gameId] ?: return
        titleInfoLiveData.value = titleInfoModel
    }

    @MainThread
    fun refreshGame(gameId: String) {
        // A refresh is ignored while another refresh runs; a running load-more does not block it
        // but is cancelled before the refresh loads.
        if (!refreshJob.isCompleted) { return }
        refreshJob = if (gameId == "all") refreshAllPage() else refreshSinglePage(gameId)
        selectTab(FeatureModel.FeatureType.GAME_STREAM)
    }

    /**
     * isPullRefresh is private but still takes part in the generated equals and hashCode, so the
     * refresh and load-more statuses differ even when their lists match.
     */
    data class GameStreamLoadComplete(
        val topicTabList: List<ImageTitleInfo>?,
        val cellList: List<Any>,
        private val isPullRefresh: Boolean,
    ) : PageStatus.LoadComplete() {

    }

    data class GameStreamTabChangeComplete(
        val cellList: List<Any>,
    ) : PageStatus.LoadComplete() {

    }
}
