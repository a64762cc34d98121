/*
 * Pairs one makeup type with an optional resource path and a percent value that defaults to zero.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

import com.ixberel.media17.modules.visualeffect.sensetime.model.enums.STMobileMakeupType

data class SenseTimeMakeupModel(
        val makeupType : STMobileMakeupType,
        val path : String? = null,
        val percent : Float = 0f
)
