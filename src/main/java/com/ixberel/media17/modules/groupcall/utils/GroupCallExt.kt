/*
 * Kotlin extensions on the group-call models, exposed to Java as static methods of GroupCallExt.
 * One builds the chat comment for a member leaving or entering. The others resolve the host, map a
 * call action to a member status, and filter members. The host helpers build on each other:
 * isHostUser calls getHostUserId, which scans members and falls back to the creator.
 */
@file:JvmName("GroupCallExt")

package com.ixberel.media17.modules.groupcall.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.ixberel.media17.R
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatus

/** 建立群組通話的留言訊息 */
internal fun GroupCallMember.createGroupCallComment(
    context: Context,
    actionShow: Boolean,
    nextRoomId: String? = null,
    userId: String? = "",
): GeneralCommentModel {
    val commentModel = GeneralCommentModel()
    commentModel.type = GeneralCommentModel.GeneralCommentType.COMMENT_GROUP_CALL
    commentModel.messageColor = R.color.white
    // A true actionShow picks the leave text and false picks the enter text, each formatted with
    // displayName; a failed lookup or format gives an empty message instead of throwing.
    commentModel.message = if (actionShow) {
        runCatching { context.getString(R.string.group_call_leave, displayName) }
            .getOrNull() ?: ""
    } else {
        runCatching { context.getString(R.string.group_call_others_enter, displayName) }
            .getOrNull() ?: ""
    }
    commentModel.isActionShow = actionShow

    // Builds a rounded background: the fill color comes from a resource, and the corner radius is
    // the dp8 dimension converted to whole pixels.
    val tipDrawable = GradientDrawable()
    tipDrawable.setColor(ContextCompat.getColor(context, R.color.botBlackBackground_50))
    tipDrawable.cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.dp8).toFloat()
    commentModel.content = tipDrawable
    // When callers omit them, nextRoomId is stored as null and userId as an empty string.
    commentModel.nextRoomId = nextRoomId
    commentModel.userId = userId
    return commentModel
}

/** 取得主持人 */
internal fun GroupCallInfo.findHostMember(): GroupCallMember? {
    // Null when members is null or no member is flagged as host; if several are flagged, the first
    // one wins.
    return members?.firstOrNull { it.isHost }
}

/** 取得主持人 ID，沒有主持人時回傳建立者 */
internal fun GroupCallInfo.getHostUserId(): String {
    // Falls back to creator when there is no flagged host, e.g. members [A not host] with creator
    // X gives X.
    return members?.firstOrNull { it.isHost }?.userID ?: creator
}

/** 自己是否是群組主持人 */
internal fun GroupCallInfo.isHostUser(myUserID: String): Boolean {
    // Because it compares against the fallback, the creator counts as host when no member is
    // flagged.
    return getHostUserId() == myUserID
}

/** [GroupCallAction] 轉 [GroupCallMemberStatus] */
internal fun GroupCallAction.toMemberStatus(): GroupCallMemberStatus {
    // Close and CancelRaiseHand both map to None, as does any action not listed.
    return when (this) {
        GroupCallAction.Close -> GroupCallMemberStatus.None
        GroupCallAction.Ready -> GroupCallMemberStatus.Ready
        GroupCallAction.RaiseHand -> GroupCallMemberStatus.RaisingHands
        GroupCallAction.CancelRaiseHand -> GroupCallMemberStatus.None
        GroupCallAction.Add -> GroupCallMemberStatus.Invited
        GroupCallAction.Reject -> GroupCallMemberStatus.Rejected
        else -> GroupCallMemberStatus.None
    }
}

/** 群組成員中排除自己 */
internal fun GroupCallInfo.getOtherMembers(myUserID: String): List<GroupCallMember>? {
    // A null members list stays null; otherwise a new list keeps the order and drops every entry
    // equal to myUserID, so duplicates of self are removed too.
    return members?.let { members ->
        ArrayList<GroupCallMember>().apply {
            members.forEach { member ->
                if (member.userID != myUserID) {
                    add(member)
                }
            }
        }
    }
}

/** 取得第一個非主持人且不是指定用戶的成員，找不到時回傳 null */
internal fun GroupCallInfo.findMemberByUserId(userID: String): GroupCallMember? {
    return try {
        // Returns the first member who is not host and whose ID differs from userID, e.g. [host H,
        // A, B] with userID A gives B. When nothing matches, first throws and the catch returns
        // null; null members gives null without a throw.
        members?.first { !it.isHost && it.userID != userID }
    } catch (e: Exception) {
        null
    }
}
