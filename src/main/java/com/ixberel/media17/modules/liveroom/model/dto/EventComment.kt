/*
 * Wraps one EventCommentModel as a LiveMessageModel; equality depends only on that model.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.common.model.EventCommentModel

data class EventComment(
    val eventCommentModel: EventCommentModel
): LiveMessageModel()
