/*
 * Wraps an AssistantInfoModel as a LiveMessageModel; two instances are equal when their wrapped
 * models are equal.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel

data class StreamerAssistChange(
    val assistantInfoModel: AssistantInfoModel
) : LiveMessageModel()
