/*
 * Carries a referral mission response, with inviter, deadline, completion flag and Task list all
 * nullable.
 */
package com.ixberel.media17.modules.mission.referral.model

import com.ixberel.media17.modules.newusertask.model.Task

data class ReferralMissionAPIModel (
    val inviterOpenID: String?,
    val deadline: Int?,
    val allMissionCompleted: Boolean?,
    val missions: List<Task>?
)
