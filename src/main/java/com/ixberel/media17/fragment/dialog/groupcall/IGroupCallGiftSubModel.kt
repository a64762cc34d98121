/*
 * Declares the gift-targeting state that both group-call gift fragments use: LiveData streams to
 * observe, nullable snapshots for the initial state, and setters for member choice, send-to-all
 * and the per-tab send-all permission.
 */
package com.ixberel.media17.fragment.dialog.groupcall

import androidx.lifecycle.LiveData
import com.ixberel.media17.modules.groupcall.model.GroupCallMember

interface IGroupCallGiftSubModel {
    val membersLiveData: LiveData<List<GroupCallMember>>
    val selectedMemberLiveData: LiveData<GroupCallMember>

    val canSendGiftLiveData: LiveData<Boolean>
    val sendEnabledLiveData: LiveData<Boolean>
    val sendToAllLiveData: LiveData<Boolean>
    val memberList: List<GroupCallMember>?
    val selectedMember: GroupCallMember?

    fun setSendAllGiftEnabled(enable: Boolean)
    fun selectMember(member: GroupCallMember)
    fun setSendToAll(enable: Boolean)
}
