/*
 * Sealed group call states: a start holding the host, member limit and call info, and an update
 * holding call info that may be null.
 */
package com.ixberel.media17.fragment.live.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember

sealed class GroupCallState {
    class GroupCallStart(private val host: GroupCallMember, val memberLimit: Int, val groupCallInfo: GroupCallInfo): GroupCallState()
    class GroupCallUpdate(val groupCallInfo: GroupCallInfo?): GroupCallState()
}
