package com.ixberel.media17.modules.groupcall.model

/**
 * View holder types of the group call list
 *
 */

enum class GroupCallViewHolderType(val number: Int) {
    /**
     * number identifies the holder type in the list, so each value must be unique.
     */
    Normal(0), HandsUp(1)
}
