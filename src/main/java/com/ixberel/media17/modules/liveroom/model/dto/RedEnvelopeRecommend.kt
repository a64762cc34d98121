/*
 * Wraps an I18TokenModel token so it can be passed as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.I18TokenModel

data class RedEnvelopeRecommend(val token: I18TokenModel): LiveMessageModel()
