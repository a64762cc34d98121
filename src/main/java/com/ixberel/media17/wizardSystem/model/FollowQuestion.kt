/*
 * One follow-up question, with its id, option and question text tokens, and an integer type.
 */
package com.ixberel.media17.wizardSystem.model

import com.ixberel.media17.model.I18TokenModel

data class FollowQuestion(
    val id: String,
    val optionToken: I18TokenModel,
    val questionToken: I18TokenModel,
    val type: Int
)
