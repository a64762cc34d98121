/*
 * Holds one campaign's question data: display and timing settings, targeting fields, a single main
 * question, a list of follow-up questions, and a thanks text kept as an I18TokenModel.
 */
package com.ixberel.media17.wizardSystem.model

import com.ixberel.media17.model.I18TokenModel

data class CSATQuestionsResponse(
    val campaignID: String,
    val inDisplayGroup: Boolean,
    val displayDuration: Int,
    val displayFrequency: Int,
    val startTime: String,
    val endTime: String,
    val timeNow: Long,
    val id: String,
    val locationID: String,
    val userPercentage: Int,
    val userRegion: String,
    val mainQuestion: MainQuestion,
    val followQuestions: List<FollowQuestion>,
    val thanksToken: I18TokenModel
)
