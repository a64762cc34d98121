/*
 * A sealed base for premium entrance labels, each told apart by an integer type.
 */
package com.ixberel.media17.modules.genrelive.model

sealed class PremiumLabelInfo(
        val type: Int = 0
) : EntranceLabelInfo()
