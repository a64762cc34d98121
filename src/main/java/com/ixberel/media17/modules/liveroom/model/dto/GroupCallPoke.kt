/*
 * Wraps a group-call poke payload as one kind of live-room message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.PokeInfo

data class GroupCallPoke(val pokeInfo: PokeInfo) : LiveMessageModel()
