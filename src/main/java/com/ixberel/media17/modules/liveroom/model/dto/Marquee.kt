/*
 * Wraps a MarqueeMsg so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.marquee.model.MarqueeMsg

data class Marquee(
    val marqueeMsg: MarqueeMsg
): LiveMessageModel()
