/*
 * Enumerates streamer tutorial components, each exposing a snake_case name through the public
 * filterName property.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class StreamerTutorialComponentID(val filterName: String) {
    LEADER_BOARD_TUTORIAL("leader_board_tutorial"),
    DAILY_TASK_TUTORIAL("daily_task_tutorial"),
    SNACK_TUTORIAL("snack_tutorial"),
    EVENT_STICKER_TUTORIAL("event_sticker_tutorial")
}
