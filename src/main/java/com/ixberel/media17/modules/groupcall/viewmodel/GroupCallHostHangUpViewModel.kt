/*
 * Carries state for a host hang-up flow. callInfo and hostOpenId are plain mutable fields that
 * nobody observes. A member is published to observers through LiveData via postMember.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember

class GroupCallHostHangUpViewModel : ViewModel() {

    var callInfo: GroupCallInfo? = null

    /**
     * Starts empty and stays empty until a caller assigns the host's open ID.
     */
    var hostOpenId = ""

    private val memberData = MutableLiveData<GroupCallMember>()
    val memberLiveData: LiveData<GroupCallMember> = memberData

    fun postMember(member: GroupCallMember) = memberData.postValue(member)
}
