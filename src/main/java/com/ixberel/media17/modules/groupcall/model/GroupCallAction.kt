/*
 * Maps each group call action to a wire name and numeric code, and turns a received code back into
 * its action.
 */
package com.ixberel.media17.modules.groupcall.model

import kotlin.jvm.JvmStatic

/**
 * Group Call Actions
 */
enum class GroupCallAction(val actionName: String, val number: Int) {
    None("none", 0),
    Invite("invite", 1),
    Add("add", 2),
    Approve("approve", 3),
    KickOut("kickout", 4),
    Accept("accept", 5),
    Decline("decline", 6),
    RaiseHand("raiseHand", 7),
    CancelRaiseHand("cancelRaiseHand", 8),
    Dequeue("dequeue", 9),
    Confirm("confirm", 10),
    Reject("reject", 11),
    Leave("leave", 12),
    Close("close", 13),
    Ready("ready", 14),
    ForceDisconnect("forceDisconnect", 15),
    Mute("mute", 16),
    UnMute("unmute", 17);

    companion object {
        @JvmStatic
        fun getActionByNumber(actionNumber: Int): GroupCallAction {
            // Scans every entry in declaration order and returns the first whose number matches.
            for (action in values()) {
                if (action.number == actionNumber) {
                    return action
                }
            }
            // Unmatched codes, such as 18 or -1, yield None instead of throwing.
            return None
        }
    }
}
