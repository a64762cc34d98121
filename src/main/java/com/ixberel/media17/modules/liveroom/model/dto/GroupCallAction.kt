/*
 * Wraps a group call action payload so it can travel as a live message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub

data class GroupCallAction(val groupCallActionPubnub: GroupCallActionPubnub) : LiveMessageModel()
