/*
 * Wraps a RedEnvelopeInfoModel so it can be passed as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel

data class RedEnvelope(val redEnvelopeInfoModel: RedEnvelopeInfoModel) : LiveMessageModel()
