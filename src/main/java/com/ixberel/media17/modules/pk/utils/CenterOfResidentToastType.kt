package com.ixberel.media17.modules.pk.utils

/**
 * Kinds of the toast that stays in the middle of the streamer's screen during PK.
 */
enum class CenterOfResidentToastType {
    CUSTOM_MSG,
    PK_PREPARING,
    PK_RULE_WITH_EVENT_HINT
}
