/*
 * Wraps a group call member status payload so it can travel as a live message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub

data class GroupCallMember(val groupCallMemberStatusPubnub: GroupCallMemberStatusPubnub) : LiveMessageModel()
