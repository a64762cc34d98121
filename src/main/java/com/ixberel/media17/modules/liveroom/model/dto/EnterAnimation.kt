/*
 * Wraps a LiveEnterAnimationPubnub payload, stored as animation, as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub

data class EnterAnimation(
    val animation: LiveEnterAnimationPubnub
) : LiveMessageModel()
