/*
 * Declares the suspend operations for missions: acquiring a referral mission, fetching a streaming
 * mission, a daily quest reward and a baggage token, and claiming a new-user task reward. Every
 * result type is nullable.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.fragment.live.model.mission.StreamingMission
import com.ixberel.media17.modules.mission.baggage.model.BaggageToastTokenModel
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAcuquisitionModel
import com.ixberel.media17.modules.newusertask.model.Task

interface MissionRepository{
    suspend fun acquireReferralMission(id : String) : ReferralMissionAcuquisitionModel?
    suspend fun fetchStreamingMission(targetUserId : Int) : StreamingMission?
    suspend fun fetchDailyQuestReward(targetUserId: Int) : Task.Reward?
    suspend fun fetchBaggageToken(giftId: Int, streamId : String) : BaggageToastTokenModel?
    suspend fun claimNewUserTaskReward(claimTokenID: String) : Task.Reward?
}
