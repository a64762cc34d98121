/*
 * Click events of the PK streamer dialog: start or interrupt matching.
 */
package com.ixberel.media17.modules.pk.view.interation

enum class PKStreamerDialogClickEvent {
    START_MATCHING,
    INTERRUPT_MATCHING
}
