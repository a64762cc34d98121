/*
 * Lists the states a group-call member can be in, each pairing a text action name with a numeric
 * code.
 */
package com.ixberel.media17.modules.groupcall.model

enum class GroupCallMemberStatus(val actionName: String, val number: Int) {
    None("none", 0),
    RaisingHands("raisingHands", 1),         // 舉手
    Invited("invited", 2),                   // 邀請
    Queuing("queuing", 3),                   // 排隊
    Connecting("connecting", 4),             // 連接中
    Reserved("reserved", 5),                 // 預留
    Ready("ready", 6),                       // 準備完成
    Rejected("rejected", 7),                 // 拒絕
    NotAvailable("notAvailable", 8);         // 不可用

    companion object {
        /**
         * Maps a numeric code to its status by a linear search over all values; an unknown code,
         * such as 9, yields None rather than failing.
         */
        fun findStatus(statusNumber: Int): GroupCallMemberStatus {
            return values().find { it.number == statusNumber }
                ?: None
        }
    }
}
