/*
 * The invisibility flag is nullable and defaults to false, so readers must also handle null.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class AnonymousInfoModel(
        val isInvisible: Boolean? = false
)
