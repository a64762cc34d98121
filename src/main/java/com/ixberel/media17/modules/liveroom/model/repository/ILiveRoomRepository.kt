/*
 * Contract for live-room data: suspend calls, marked for worker threads, that quit a room, fetch
 * stream, entry, feed, home-table and section data, and send keep-alive reports. Plain accessors
 * sit beside them and hold LiveModels by index, the pending go-to-live-stream data, and maps from
 * ended and blocked stream ids to their EndedType. Each suspend call returns a nullable result.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import androidx.annotation.WorkerThread
import com.ixberel.media17.ApiManager
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveFeedModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomLiveModel
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import org.json.JSONArray
import org.json.JSONObject

interface ILiveRoomRepository {
  @WorkerThread
  suspend fun quitLiveRoom(liveId: Int): Unit?

  @WorkerThread
  suspend fun fetchLiveStreamInfo(liveId: Int): LiveModel?

  @WorkerThread
  suspend fun fetchEnterLiveModel(liveId: Int): EnterLiveModel?

  @WorkerThread
  suspend fun sendKeepAlive(
    streamID: String,
    token: String,
    score: Int,
    viewers: JSONArray,
    duration: Int,
    resolution: JSONObject,
    error: Int,
    timeStamp: Long,
    endReason: Int,
  ): KeepAliveModel?

  @WorkerThread
  suspend fun fetchEntranceRoomList(entranceRoomId: Int): EntranceRoomLiveModel?

  @WorkerThread
  suspend fun fetchPostFeed(beforeTime: Int = Int.MAX_VALUE, count: Int, fetchLiveStream: Int, type: ApiManager.PostFeedType): ArrayList<LiveFeedModel>?

  @WorkerThread
  suspend fun fetchHomeTable(region: String = "", playlistId: Int = Int.MAX_VALUE, cursor: String = "", count: String, tab: String): CursorTabModel?

  @WorkerThread
  suspend fun fetchSectionsByID(sectionId: String = "", cursor: String = "", pageSize: Int = 20, selectedLabs: List<String>?): SectionIDModel?

  @WorkerThread
  suspend fun fetchSectionsLabelByID(labelId: String = "", cursor: String = "", count: Int = 20): SectionIDModel?

  fun getLiveModel(index: Int): LiveModel?
  fun addLiveModel(index: Int, liveModel: LiveModel)
  /**
   * Bulk form of addLiveModel that takes a list instead of one index and model.
   */
  fun addLiveModel(list: List<LiveModel>)

  /**
   * Both go-to-live-stream properties are mutable state kept between calls, one typed and one as a
   * String.
   */
  var goToLiveStreamModel: GoToLiveStreamData?
  var goToLiveStreamData: String?

  fun getEndedList(): Map<String, LiveStreamFragment.EndedType>

  /**
   * Records an id as ended with its EndedType, and getEndedList reads that map by id.
   */
  fun addEndedList(id: String, type: LiveStreamFragment.EndedType)

  fun clearEndedList()

  /**
   * Blocked ids are kept in their own map, read and written separately from the ended map.
   */
  fun getBlockedList(): Map<String, LiveStreamFragment.EndedType>

  fun addBlockedList(id: String, type: LiveStreamFragment.EndedType)
}
