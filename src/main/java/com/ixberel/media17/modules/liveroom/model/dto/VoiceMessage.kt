/*
 * Pairs a DisplayUserPubnub with a VoiceMessagePubnub in one LiveMessageModel; both must be
 * non-null, and equality compares the two together.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub

data class VoiceMessage(
    val displayUserPubnub: DisplayUserPubnub,
    val voiceMessagePubnub: VoiceMessagePubnub
) : LiveMessageModel()
