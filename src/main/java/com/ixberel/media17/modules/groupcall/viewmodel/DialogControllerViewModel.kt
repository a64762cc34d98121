/*
 * Shares dialog state between components: a visibility flag and an optional group-call member
 * wrapper. Each is written through a setter that posts to a private MutableLiveData and read
 * through its read-only LiveData.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper

class DialogControllerViewModel : ViewModel() {

    private val visibleData = MutableLiveData<Boolean>()
    val visibleLiveData: LiveData<Boolean> = visibleData

    /**
     * Nullable, so setMember(null) posts null to observers of the selected member.
     */
    private val memberData = MutableLiveData<GroupCallMemberDataWrapper?>()
    val memberLiveData: LiveData<GroupCallMemberDataWrapper?> = memberData

    fun setMember(wrapper: GroupCallMemberDataWrapper?) = memberData.postValue(wrapper)

    /**
     * postValue delivers only the latest value if several calls arrive before the main thread
     * runs.
     */
    fun setVisible(visible: Boolean) = visibleData.postValue(visible)
}
