/*
 * Wraps a PKScore so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.pk.model.PKScore

data class PKScoreMessage(
    val pKScore: PKScore
): LiveMessageModel()
