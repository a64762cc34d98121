/*
 * Holds the list of live streams for the live room viewer and keeps it refreshed. applyEnterData
 * reads the go-to-live-stream model stored on the repository, copies its entry parameters into
 * fields, picks a SyncDataConfig from the entry point, and posts the stored stream models straight
 * away. It can then start a coroutine that refetches the list every ten minutes. Every posted list
 * goes both to LiveData and back to the repository. The lifecycle callbacks only run once this
 * object is registered as an observer of the activity lifecycle.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.asLiveData
import com.google.gson.Gson
import com.ixberel.media17.ApiManager
import com.ixberel.media17.activity.LiveStreamActivity.EnterFrom
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.di.getLiveRoomScope
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.guestmode.util.getStoredStringList
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveRoomViewerActivityViewModel(private val liveRoomRepository: ILiveRoomRepository) : BaseViewModel(),
    LifecycleObserver, KoinComponent {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        messageInteractor.initSubscription()
        messageInteractor.attachProcessor(giftProcessor)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Releasing the interactor and cancelling the reload loop here stops background fetches
        // outliving the screen; stopReloadTimer also nulls the job, so a later startReloadTimer
        // can launch a fresh loop.
        messageInteractor.release()
        stopReloadTimer()
    }


    /**
     * Non-null while the periodic reload runs; startReloadTimer checks it so that at most one loop
     * is active.
     */
    private var reloadJob: Job? = null
    /**
     * Stays null until applyEnterData finds a stored model; with null, loadLiveModels takes the
     * else branch and posts an empty list.
     */
    private var syncConfig: SyncDataConfig? = null //on click to live room , collect config
    private var eventId: Int = 0
    /**
     * Only read by the SyncEntranceRoom branch of loadLiveModels.
     */
    private var entranceRoomId: Int = 0

    private val liveModelsMutable = MutableLiveData<List<LiveModel>>()
    private val liveModels: LiveData<List<LiveModel>> = liveModelsMutable


    /**
     * Resolved lazily from the live room Koin scope, the same scope that supplies giftProcessor,
     * so onCreate attaches that scope's processor.
     */
    private val messageInteractor: LiveRoomMessageInteractor by getKoin().getLiveRoomScope().inject()

    private val gson: Gson by inject()
    /**
     * labelId and tabId keep their previous value when the stored model has none, while sectionId
     * and subTab are reset to empty.
     */
    private var labelId = ""
    private var tabId = ""
    private var sectionId = ""
    private var subTab = ""
    private var pageSize = 20
    /**
     * Read once when the view model is built and passed as the selected labels for section
     * fetches.
     */
    private var sectionTags = getStoredStringList()

    /**
     * Builds a new bundle on each access.
     */
    val liveStreamFinishBundle: Bundle
        get() = bundleOf("BUNDLE_LIVE_STREAM_FINISH" to true)


    private val giftProcessor: GiftMessageProcessor by getKoin().getLiveRoomScope().inject()

    /**
     * Initialising this property resolves giftProcessor at construction time, so giftProcessor's
     * delegate must be declared above it.
     */
    val giftMap: LiveData<Map<String, GiftModel>> = giftProcessor.giftMapFlow.asLiveData()


    /**
     * Fetches the list for the current syncConfig, keeps only entries accepted by matchesTopic and
     * posts the result. A null response or the default config posts an empty list.
     */
    private suspend fun loadLiveModels() {
        val list = arrayListOf<LiveModel>()

        when (val cfg = syncConfig) {
            is SyncDataConfig.SyncHomeTab -> {
                // The repository takes the count as a string, so 30 becomes "30".
                val response = liveRoomRepository.fetchHomeTable(count = cfg.count.toString(), tab = cfg.tab)

                val filteredList = response?.cells.orEmpty().filter {
                    // Only STREAM cells count; other cell types are dropped even when their stream
                    // would match.
                    it.type == TabModel.StreamType.STREAM && matchesTopic(it.streams, subTab)
                }
                list.addAll(filteredList.map { it.streams })
            }

            is SyncDataConfig.SyncPostFeed -> {
                val response = liveRoomRepository.fetchPostFeed(
                    count = cfg.count,
                    fetchLiveStream = cfg.fetchLiveStream,
                    type = cfg.type
                )
                val filteredList = response.orEmpty().filter { matchesTopic(it.liveStreams, subTab) }
                list.addAll(filteredList.map { it.liveStreams })
            }

            is SyncDataConfig.SyncEntranceRoom -> {
                val response = liveRoomRepository.fetchEntranceRoomList(entranceRoomId)
                list.addAll(response?.streams.orEmpty().filter { matchesTopic(it, subTab) })
            }

            is SyncDataConfig.SyncHotLiveV2Section -> {
                // With no section id this returns without posting, so the previous list remains.
                if (sectionId.isEmpty()) return
                liveRoomRepository.fetchSectionsByID(sectionId, "", pageSize = pageSize, selectedLabs = sectionTags)
                    .let {
                        it?.grids?.filter {
                            it.type == GridModel.GridType.STREAM && matchesTopic(
                                it.stream,
                                subTab
                            )
                        }?.map { it.stream as LiveModel }
                            ?.let {
                                list.addAll(it)
                            }
                    }

            }

            is SyncDataConfig.SyncHotLiveV2SectionLableStream -> {
                // Same early return as the section branch: no label id means nothing is posted.
                if (labelId.isEmpty()) return
                liveRoomRepository.fetchSectionsLabelByID(labelId, "", pageSize)
                    .let {
                        it?.grids?.filter {
                            it.type == GridModel.GridType.STREAM && matchesTopic(
                                it.stream,
                                subTab
                            )
                        }?.map { it.stream as LiveModel }
                            ?.let {
                                list.addAll(it)
                            }
                    }
            }

            else -> {
            }
        }

        postLiveModels(list)
    }

    /**
     * An empty topic or "all" accepts any stream topic; otherwise the topics must be equal. For
     * example, with topic "music", a model with status 2, no triviaGame and topic "music" passes,
     * but one with topic "gaming" does not.
     */
    private fun matchesTopic(model: LiveModel?, topic: String): Boolean {
        return model != null && model.triviaGame == null && model.status == 2 && (topic.isEmpty() || topic == "all" || model.topic == topic)
    }

    /**
     * ASSIGN_ID, ASSIGN_ID_NO_TAB_BAR and HIGHLIGHT read tabId, and HOT_LIVE_V2 reads labelId, so
     * both fields must be filled before this is called, as applyEnterData does.
     */
    private fun toSyncConfig(enterFrom: EnterFrom): SyncDataConfig {
        return when (enterFrom) {

            EnterFrom.HOT,
            EnterFrom.HOT_WITH_REGION,
            EnterFrom.IN_STREAM,
            EnterFrom.VIEW_HISTORY,
            EnterFrom.OFFICE_TV,
            -> SyncDataConfig.SyncHomeTab(30, "hot")

            EnterFrom.LATEST,
            EnterFrom.LATEST_WITH_REGION,
            -> SyncDataConfig.SyncHomeTab(50, "latest")

            EnterFrom.FEED,
            EnterFrom.FOLLOW_PAGE,
            -> SyncDataConfig.SyncPostFeed(
                50,
                1,
                type = ApiManager.PostFeedType.LIVE
            )

            EnterFrom.MUSIC -> SyncDataConfig.SyncHomeTab(30, "music")

            EnterFrom.GAMING -> SyncDataConfig.SyncHomeTab(30, "gaming")

            EnterFrom.EVENT -> SyncDataConfig.SyncHomeTab(30, "event")

            EnterFrom.VIRTUAL_STREAMER -> SyncDataConfig.SyncHomeTab(30, "virtualStreamer")

            EnterFrom.ENTRANCE_ROOM,
            EnterFrom.ENTRANCE_ROOM_PK,
            -> SyncDataConfig.SyncEntranceRoom

            EnterFrom.VIP_RECOMMEND -> SyncDataConfig.SyncHomeTab(30, "vip")

            EnterFrom.MUSIC_CHANNEL -> SyncDataConfig.SyncHomeTab(30, "musicJP")

            EnterFrom.HANDSUP -> SyncDataConfig.SyncHomeTab(30, "handsUp")

            EnterFrom.TOPIC_TAB -> SyncDataConfig.SyncHomeTab(30, "topictab")

            EnterFrom.ASSIGN_ID,
            EnterFrom.ASSIGN_ID_NO_TAB_BAR,
            EnterFrom.HIGHLIGHT,
            -> SyncDataConfig.SyncHomeTab(30, this.tabId)

            EnterFrom.FEMALE -> SyncDataConfig.SyncHomeTab(30, "female_tab")

            EnterFrom.MALE -> SyncDataConfig.SyncHomeTab(30, "male_tab")

            EnterFrom.CLASSES -> SyncDataConfig.SyncHomeTab(30, "classes")

            EnterFrom.HOT_LIVE_V2,
            EnterFrom.STREAM_SECTION_DETAIL_PAGE,
            -> if (labelId.isEmpty()) SyncDataConfig.SyncHotLiveV2Section else SyncDataConfig.SyncHotLiveV2SectionLableStream

            else -> SyncDataConfig.SyncDefault
        }
    }


    /**
     * Describes which repository call loadLiveModels makes; the object cases take their ids from
     * the view model's fields.
     */
    sealed class SyncDataConfig {
        data class SyncPostFeed(
            val count: Int,
            val fetchLiveStream: Int = 1,
            val type: ApiManager.PostFeedType,
        ) : SyncDataConfig()

        /**
         * With the defaults, count 0 and an empty tab are sent.
         */
        data class SyncHomeTab(val count: Int = 0, val tab: String = "") : SyncDataConfig()

        object SyncEntranceRoom : SyncDataConfig()

        object SyncHotLiveV2Section : SyncDataConfig()

        object SyncHotLiveV2SectionLableStream : SyncDataConfig()

        object SyncDefault : SyncDataConfig()
    }

    companion object {

    }

    /**
     * postValue allows calls from the reload coroutine; the repository gets the same list.
     */
    private fun postLiveModels(list: List<LiveModel>) {
        liveModelsMutable.postValue(list)
        liveRoomRepository.addLiveModel(list)
    }

    /**
     * Posts the stored go-to-live-stream models: one for the default config, three otherwise.
     * */

    private fun loadGoToLiveStreams() {

        val goToList = arrayListOf<LiveModel>()
        var takeSize = if (syncConfig == SyncDataConfig.SyncDefault) 1 else 3

        // The setting picks the source: the stored model object, or the stored JSON string parsed
        // with Gson.
        if (Setting.userSetting.isGoToLiveStreamModelEnabled()) {
            repeat(takeSize) {
                // Each pass adds the same stored model, so with takeSize 3 the list holds three
                // entries for one stream.
                liveRoomRepository.goToLiveStreamModel?.model?.let {
                    goToList.add(it)
                }
            }
        } else {
            repeat(takeSize) {
                val json = liveRoomRepository.goToLiveStreamData
                // A null string or a parse failure adds nothing, so the posted list can be empty.
                val data = if (json != null) try {
                    gson.fromJson(json, GoToLiveStreamData::class.java)
                } catch (e: Exception) {
                    null
                } else null
                data?.model?.let {
                    goToList.add(it)
                }
            }
        }

        postLiveModels(goToList)
    }


    private fun startReloadTimer() {
        if (reloadJob == null) {
            // The first loadLiveModels runs at once, and each later one follows a ten-minute
            // delay; the loop only ends on cancel.
            reloadJob = launch {
                repeat(Int.MAX_VALUE) {
                    loadLiveModels()
                    delay(10 * 60 * 1000L)//delay 10 min
                }
            }
        }
    }

    private fun stopReloadTimer() {
        reloadJob?.cancel()
        reloadJob = null
    }

    /**
     * Does nothing when no go-to-live-stream model is stored; when the model gives no enterFrom,
     * HOT is used.
     */
    fun applyEnterData(noComefromLiveStream: Boolean = false) {

        var enterFrom = EnterFrom.HOT
        liveRoomRepository.goToLiveStreamModel?.let {
            it.enterFrom?.let { _enterFrom -> enterFrom = _enterFrom }
            it.labelId?.let { _labelId -> labelId = _labelId }
            it.tabId?.let { _tabId -> tabId = _tabId }
            sectionId = it.sectionId.orEmpty()
            entranceRoomId = it.entranceRoomId
            pageSize = it.pageSize
            subTab = it.subTab.orEmpty()
            eventId = it.eventID

            // The fields must be assigned before this line, because toSyncConfig reads tabId and
            // labelId.
            syncConfig = toSyncConfig(enterFrom)

            loadGoToLiveStreams()

            if (noComefromLiveStream) {
                //背景開始更新
                startReloadTimer()
            }
        }


    }


    /**
     * Read by the JSON branch of loadGoToLiveStreams, so it must be set before applyEnterData.
     */
    fun setGoToLiveStreamData(data: String?) {
        liveRoomRepository.goToLiveStreamData = data
    }

    /**
     * applyEnterData reads entry parameters from this model, so it must be set before that call.
     */
    fun setGoToLiveStreamModel(data: GoToLiveStreamData?) {
        liveRoomRepository.goToLiveStreamModel = data
    }


}
