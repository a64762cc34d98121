/*
 * Wraps a labor reward receipt notice as one kind of live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel

data class LaborReceiveRewardMsg(val laborReceiveRewardMsgModel: LaborReceiveRewardMsgModel) : LiveMessageModel()
