/*
 * Wraps an EnergyRankUpPubnub payload so it can travel as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.EnergyRankUpPubnub

data class EnergyRankUp (
    val energyRankUpPubnub: EnergyRankUpPubnub
): LiveMessageModel()
