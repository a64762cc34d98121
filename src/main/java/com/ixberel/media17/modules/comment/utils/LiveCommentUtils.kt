/*
 * Builds a local live comment that announces a labor reward. Its text template depends on the
 * reward type, and its color type is picked at random. The other display flags are set to fixed
 * values.
 */
package com.ixberel.media17.modules.comment.utils

import android.content.Context
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel
import com.ixberel.media17.modules.laborreward.model.RewardType

fun createRewardComment(context : Context, laborReceiveRewardMsgModel : LaborReceiveRewardMsgModel, isNewSnackType: Boolean = false): LiveCommentPubnub {
    val nickname = laborReceiveRewardMsgModel.userInfo.displayName
    val value = laborReceiveRewardMsgModel.value

    // Lucky bag and premium rewards take precedence over isNewSnackType, and the default template
    // is used only when neither case applies.
    var stringRes = 2131889945
    if (laborReceiveRewardMsgModel.rewardType == RewardType.LUCKY_BAG_INFO ||
        laborReceiveRewardMsgModel.rewardType == RewardType.PREMIUM
        ){
        stringRes = 2131889947
    }else if(isNewSnackType){
        stringRes = 2131889946
    }
    // The reward value is inserted into the chosen template as its string form.
    val content = context.getString(stringRes, value.toString())

    // Random comment color type: 2, 3 or 4
    val random = ((Math.random() * 9).toInt() + 1)
    var mColor = 3

    when {
        random <= 3 -> {
            mColor = 2
        }
        random > 6 -> {
            mColor = 4
        }
    }


    val live = LiveCommentPubnub()
    // openID receives the rewarded user's display name, and setDisplayUser below attaches the full
    // user info.
    live.openID = nickname
    live.content = content
    live.isNewSnackType = isNewSnackType
    live.isSlot = false
    live.isSurpriseBag = false
    live.isDirty = false
    live.isDirtyUser = false
    live.region = ""
    live.type = mColor
    live.setIsPoke(false)
    live.setDisplayUser(laborReceiveRewardMsgModel.userInfo)
    live.isBarrageStyle = false

    return live
}
