/*
 * Carries a single reason string as a LiveMessageModel, compared by that string's value.
 */
package com.ixberel.media17.modules.liveroom.model.dto

data class StreamWarnMsg(val reason: String) : LiveMessageModel()
