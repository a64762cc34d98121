/*
 * Wraps a group call room-change payload so it can travel as a live message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub

data class GroupCallChangeRoom(val groupCallChangeRoomPubnub: GroupCallChangeRoomPubnub) : LiveMessageModel()
