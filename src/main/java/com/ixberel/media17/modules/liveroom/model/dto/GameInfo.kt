/*
 * Wraps a game info message so it can travel as a live message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage

data class GameInfo(val message: GameInfoMessage) : LiveMessageModel()
