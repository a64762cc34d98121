/*
 * Wraps a RedEnvelopeEndModel so it can be passed as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel

data class RedEnvelopeEnd (val redEnvelopeEndModel: RedEnvelopeEndModel): LiveMessageModel()
