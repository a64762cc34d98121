/*
 * Carries one group-call switch request: the target call info, whether to animate, and a room id.
 */
package com.ixberel.media17.fragment.live.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallInfo

data class SwitchGroupCall(
    val groupCallInfo: GroupCallInfo?,
    val playAnimation: Boolean,
    val roomID: Int
)
