/*
 * Declares the one click event a PK invitation dialog reports.
 */
package com.ixberel.media17.modules.pk.view.interation

enum class PKInvitationDialogClickEvent {
    UPDATE_ACTION
}
