/*
 * Models the states a mission page can be in: stateless idle, loading and retry markers, and
 * results carrying fetched missions, room info, a completed mission ID or an error text that only
 * the class itself can read.
 */
package com.ixberel.media17.fragment.live.ui.view

import com.ixberel.media17.fragment.live.model.mission.StreamingMission
import com.ixberel.media17.model.LiveModel

sealed class MissionPageState {
    object Idle : MissionPageState()
    object Loading : MissionPageState()
    object Retry : MissionPageState()
    data class FetchMissionsDone(val streamingMission: StreamingMission?) : MissionPageState()
    data class FetchRoomInfoDone(val roomInfo: LiveModel?) : MissionPageState()
    data class CompleteMission(val missionID: String) : MissionPageState()
    data class Error(private val error: String?) : MissionPageState()
}
