/*
 * Wraps a PollInfoModel so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.PollInfoModel

data class Poll(
    val pollInfoModel: PollInfoModel
): LiveMessageModel()
