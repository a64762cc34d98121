/*
 * Holds in-memory live room state: an ordered list of LiveModel entries, maps from stream id to
 * ended type for ended and blocked streams, and the model that opened the room. Setting
 * goToLiveStreamData parses it with Gson into goToLiveStreamModel. That setter then sets
 * initLiveModel and inserts the model at the front of the list.
 */
package com.ixberel.media17.modules.liveroom.model.dao

import com.google.gson.Gson
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveRoomLocalDao : KoinComponent {

    private val gson: Gson by inject()

    private val liveModels = mutableListOf<LiveModel>()

    private val liveEndedList: MutableMap<String, LiveStreamFragment.EndedType> = mutableMapOf()

    private val liveBlockedList: MutableMap<String, LiveStreamFragment.EndedType> = mutableMapOf()

    /**
     * Returns the backing map itself, so edits made by callers change this object's state.
     */
    val endedList: MutableMap<String, LiveStreamFragment.EndedType>
        get() = liveEndedList

    val blockedList: MutableMap<String, LiveStreamFragment.EndedType>
        get() = liveBlockedList

    var initLiveModel: LiveModel? = null
        private set

    var goToLiveStreamData: String? = null
        set(value) {
            field = value
            // Malformed JSON gives null instead of throwing, and that null still overwrites
            // goToLiveStreamModel.
            val model = try {
                gson.fromJson(value, GoToLiveStreamData::class.java)
            } catch (e: Exception) {
                null
            }
            goToLiveStreamModel = model
        }

    var goToLiveStreamModel: GoToLiveStreamData? = null
        set(value) {
            field = value
            initLiveModel = value?.model
            // Inserting at index 0 shifts the existing entries, so setting the same model twice
            // adds it twice.
            initLiveModel?.let { addLiveModel(0, it) }
        }

    fun addLiveModel(index: Int, model: LiveModel) {
        liveModels.add(index, model)
    }

    fun getLiveModel(index: Int): LiveModel? {
        // An out-of-range index, such as -1 or size, returns null instead of throwing.
        return if (index >= liveModels.size || index < 0) { null } else { liveModels[index] }
    }

    fun addLiveModel(models: List<LiveModel>) {
        // Clearing first makes the list hold exactly the given models afterwards.
        liveModels.clear()
        liveModels.addAll(models)
    }

    fun addEndedList(streamId: String, type: LiveStreamFragment.EndedType) {
        liveEndedList[streamId] = type
    }

    fun clearEndedList() {
        liveEndedList.clear()
    }

    fun addBlockedList(streamId: String, type: LiveStreamFragment.EndedType) {
        liveBlockedList[streamId] = type
    }
}
