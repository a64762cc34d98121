/*
 * Lists the requests a mission page can issue: fetching room info for a stream, fetching or
 * retrying missions by entrance type, and completing daily-quest, referral, referral v2 and
 * baggage missions by id.
 */
package com.ixberel.media17.fragment.live.ui.view

sealed class MissionPageIntent {

    data class FetchRoomInfo(val liveStreamId: Int) : MissionPageIntent()

    data class FetchMissions(val entranceType: Int) : MissionPageIntent()

    data class CompleteDailyQuestMission(val missionId: String) : MissionPageIntent()

    data class CompleteReferralMission(val missionId: String) : MissionPageIntent()

    data class CompleteReferralMissionV2(val missionId: String) : MissionPageIntent()

    data class CompleteBaggageMission(
            val missionType: Int,
            val missionId: String
    ) : MissionPageIntent()

    data class RetryFetchMissions(
            val entranceType: Int
    ) : MissionPageIntent()
}
