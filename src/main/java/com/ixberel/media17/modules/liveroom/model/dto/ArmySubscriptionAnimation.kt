/*
 * Wraps an ArmySubscriptionPubnub payload so it can travel as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub

data class ArmySubscriptionAnimation (
    val armySubPubnub: ArmySubscriptionPubnub
): LiveMessageModel()
