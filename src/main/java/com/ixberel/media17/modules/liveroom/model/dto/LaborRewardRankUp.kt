/*
 * Wraps a labor reward rank-up notice as one kind of live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel

data class LaborRewardRankUp(val laborRewardRankUpModel: LaborRewardRankUpModel) : LiveMessageModel()
