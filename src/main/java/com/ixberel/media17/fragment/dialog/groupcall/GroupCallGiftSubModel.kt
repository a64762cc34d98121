/*
 * Holds the gift-target state for a group call: the chosen member, the member list, the
 * send-to-all flag, and whether send-to-all is allowed. Send-to-all needs two conditions at once,
 * the current gift tab and a group with at least two members. Each change recomputes the combined
 * rule. Every update goes through postValue, so observers see it later on the main thread, not at
 * once.
 */
package com.ixberel.media17.fragment.dialog.groupcall

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember

class GroupCallGiftSubModel : IGroupCallGiftSubModel {

    /**
     * One input each to the send-all rule: the gift tab's permission and the group size check.
     */
    private var sendAllInGiftTab = false
    private var sendAllInGroupInfo = false

    override val selectedMemberLiveData = SingleEventLiveData<GroupCallMember>()
    override val membersLiveData = SingleEventLiveData<List<GroupCallMember>>()
    /**
     * Private backing LiveData, exposed read-only through the getters below.
     */
    private val sendButtonEnabledLiveData = SingleEventLiveData<Boolean>()
    override val sendToAllLiveData = SingleEventLiveData<Boolean>()
    private val sendAllVisibleLiveData = SingleEventLiveData<Boolean>()

    override val selectedMember: GroupCallMember? get() {
        return selectedMemberLiveData.value
    }

    override val memberList: List<GroupCallMember>? get() {
        return membersLiveData.value
    }

    override fun selectMember(member: GroupCallMember) {
        LogDog.info("set selected gift member ${member.displayName}")
        updateSelectedMember(member)
        // Picking a specific member always drops send-to-all mode.
        setSendToAll(false)
    }

    override fun setSendToAll(sendToAll: Boolean) {
        sendToAllLiveData.postValue(sendToAll)
    }


    override val sendEnabledLiveData: SingleEventLiveData<Boolean> get() {
        return sendButtonEnabledLiveData
    }

    override fun setSendAllGiftEnabled(enabled: Boolean) {
        sendAllInGiftTab = enabled
        updateCanSendAllEnable()
    }

    override val canSendGiftLiveData: SingleEventLiveData<Boolean> get() {
        return sendAllVisibleLiveData
    }

    fun setSendAllVisible(enabled: Boolean) {
        canSendGiftLiveData.postValue(enabled)
    }

    private fun updateCanSendAllEnable() {
        // Example: the tab allows it but the group has one member, so the result is false. The
        // button is disabled and send-to-all is reset.
        val enableSendToAll = sendAllInGiftTab && sendAllInGroupInfo
        LogDog.info("updateCanSendAllEnable, enableSendToAll: $enableSendToAll, giftTabSendAllEnable:$sendAllInGiftTab, groupInfoSendAllEnable:$sendAllInGroupInfo")
        setSendButtonEnabled(enableSendToAll)
        if (enableSendToAll == false) {
            setSendToAll(false)
        }
    }

    fun updateGroupInfoSendAll(groupInfoModel: GroupCallInfo) {
        // A null list counts as zero members, so it gives false; two or more members give true.
        sendAllInGroupInfo = (groupInfoModel.members?.size ?: 0) >= 2
        updateCanSendAllEnable()
    }

    fun setSendButtonEnabled(enabled: Boolean) {
        sendEnabledLiveData.postValue(enabled)
    }


    /**
     * 更新選擇可送禮物的成員
     */
    fun updateMembers(groupInfoModel: GroupCallInfo, roomId: Int) {
        // With no selection yet, prefer the member whose roomID matches roomId; otherwise take the
        // first member.
        if (selectedMemberLiveData.value == null) {
            groupInfoModel.members?.also { members ->
                if (members.isNotEmpty()) {
                    // 抓 roomId 相同的成員，找不到就選第一個
                    var selectedMember = members.find { it.roomID == roomId }

                    if (selectedMember != null) {
                        updateSelectedMember(selectedMember)
                    } else {
                        updateSelectedMember(members.first())
                    }
                }
            }
        } else {
            //如果目前選的人沒有在members中 要選第一個
            val selectedMember = selectedMemberLiveData.value
            // With a selection present, it is kept only while a member with the same userID is
            // still in the list. If the list is null or empty, the old selection stays.
            var userMember = groupInfoModel.members?.find { it.userID == selectedMember?.userID }

            if (userMember == null) {
                //如果有members 重新選第一個members
                groupInfoModel.members?.also { members ->
                    if (members.isNotEmpty()) {
                        updateSelectedMember(members.first())
                    }
                }
            }
        }
        // The list, even when null, is posted after any change to the selection.
        membersLiveData.postValue(groupInfoModel.members)
    }


    fun updateSelectedMember(member: GroupCallMember) {
        LogDog.info("update selected gift member ${member.displayName}")
        selectedMemberLiveData.postValue(member)
    }
}
