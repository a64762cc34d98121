/*
 * Wraps a PKModel so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.pk.model.PKModel

data class PKActionUpdated(
    val pkModel: PKModel
): LiveMessageModel()
