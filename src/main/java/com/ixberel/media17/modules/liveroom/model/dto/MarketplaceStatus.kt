/*
 * Wraps an I18TokenModel so it can be sent as a LiveMessageModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.I18TokenModel

data class MarketplaceStatus(
    val token: I18TokenModel
): LiveMessageModel()
