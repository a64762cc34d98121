/*
 * Immutable record of an integer type, an integer fanExp value and an I18TokenModel name token.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import com.ixberel.media17.model.I18TokenModel

data class EngagementModel (
        val type: Int,
        val fanExp: Int,
        val nameToken: I18TokenModel
)
