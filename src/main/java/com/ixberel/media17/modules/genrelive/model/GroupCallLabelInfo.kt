/*
 * An entrance label that carries a group call's member count, which defaults to zero.
 */
package com.ixberel.media17.modules.genrelive.model

data class GroupCallLabelInfo(
        val memberCount: Int = 0
) : EntranceLabelInfo()
