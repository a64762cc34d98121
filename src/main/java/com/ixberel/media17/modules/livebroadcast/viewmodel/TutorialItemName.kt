package com.ixberel.media17.modules.livebroadcast.viewmodel

/**
 * Page numbers are explicit and 1-based, so reordering entries leaves them unchanged.
 */
enum class TutorialItemName(private val pageNumber: Int) {
    LEADER_BOARD(1),
    DAILY_TASK(2),
    SNACK(3),
    EVENT_STICKER(4);

    fun getPageNumber(): Int = pageNumber
}

// Callers read these by property name; the members above stay private.
internal val TutorialItemName.pageNumber: Int get() = getPageNumber()
