/*
 * Wraps a PokeInfo so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.PokeInfo

data class Poke(
    val pokeInfo: PokeInfo
): LiveMessageModel()
