/*
 * Member categories, each pairing a string key with a number equal to its ordinal, 0 for None
 * through 5.
 */
package com.ixberel.media17.modules.groupcall.model.repository

enum class GroupCallMemberType(val text: String, val number: Int) {
    None("none", 0), Clan("clan", 1), MyViewers("myViewers", 2), AllViewers("allViewers", 3), Streamers("streamers", 4), Participants("participants", 5)
}
