/*
 * Carries a RedEnvelopeInfoModel under the BonusBox name as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel

data class BonusBox(
    val redEnvelopeInfoModel: RedEnvelopeInfoModel
): LiveMessageModel()
