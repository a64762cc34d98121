/*
 * Wraps one NetworkGiftArmyMessage as a LiveMessageModel, equal whenever the wrapped messages are
 * equal.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage

data class ArmyGift (
    val armyGift: NetworkGiftArmyMessage
): LiveMessageModel()
