/*
 * Wraps one FreshUserEnterMsgModel as a LiveMessageModel, equal whenever wrapped models match.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel

data class FreshUser (
    val freshUserEnterMsgModel: FreshUserEnterMsgModel
): LiveMessageModel()
