/*
 * Loads rock area users for a viewer through the ApiClient and fixes up entries that belong to the
 * local user before the caller sees them. A wrapping callback sends failures and null lists on
 * unchanged. On success it finds invisible entries whose anonymous user id matches the local user,
 * then fills them with the local user's profile data. Each entry's type decides which nested
 * object is filled. The local user comes from an injectable function, which defaults to AppLogic's
 * current user and is read once per non-null response. Entries are changed in place, so the caller
 * gets the same list object.
 */
package com.ixberel.media17.modules.rockarea

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.rockarea.interfaces.GetRockAreaUsers
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

class ViewerRockAreaUsers(
    private val apiClient: ApiClient = ApiClient.getInstance(),
    private val getLocalUser: () -> UserModel = { AppLogic.getInstance().user }
) : GetRockAreaUsers {

    override fun loadUsers(
        type: Int,
        flag: Boolean,
        page: Int,
        pageSize: Int,
        start: Int,
        responseCallback: ResponseCallback<List<RockAreaUser>?>
    ) {
        apiClient.getViewerRockAreaUsers(type, flag, page, pageSize, start,
            object : ResponseCallback<List<RockAreaUser>?> {
                override fun onSuccess(rockAreaUsers: List<RockAreaUser>?) {
                    // A null list skips the fix-up and the local user lookup.
                    if (rockAreaUsers == null) {
                        responseCallback.onSuccess(rockAreaUsers)
                        return
                    }

                    // Fill the local user's own anonymous entries with the local user's data
                    val localUser = getLocalUser()
                    // Only entries that are both invisible and owned by the local user change. For
                    // example, in a list of three with one such entry, only that one is filled and
                    // the other two stay as the server sent them.
                    rockAreaUsers.asSequence()
                        .filter { it.anonymousInfo.isInvisible }
                        .filter { it.anonymousInfo.userId == localUser.userID }
                        .forEach { applyUserByType(it, localUser) }

                    responseCallback.onSuccess(rockAreaUsers)
                }

                override fun onFailure(error: ResponseError?) {
                    responseCallback.onFailure(error)
                }
            })
    }

    private fun applyUserByType(user: RockAreaUser, localUser: UserModel) {
        // Type 0 fills the live viewer, 1 the gift rank one and 3 the army rank one. Other type
        // values are left untouched, and a null nested object for the matched type is skipped.
        when (user.type) {
            0 -> user.liveViewer?.let { viewer ->
                fillViewerPubnub(viewer, localUser)
            }
            1 -> user.giftRankOne?.let { giftRankOne ->
                fillGiftRankOne(giftRankOne, localUser)
            }
            // This assigns the local UserModel instance itself, not copied fields.
            2 -> user.guardianModel?.owner = localUser

            3 -> user.armyRankOne?.let { armyRankOne ->
                fillArmyInfo(armyRankOne, localUser)
            }
        }
    }

    private fun fillViewerPubnub(pubnub: DisplayUserPubnub, localUser: UserModel) {
        pubnub.userID = localUser.userID // user id
        pubnub.displayName = localUser.openID
        pubnub.picture = localUser.picture
        // mLevel falls back to 0 when the local user has no level info.
        pubnub.mLevel = localUser.mLevelInfo?.mLevel ?: 0
    }

    private fun fillGiftRankOne(one: EnterLiveModel.GiftRankOne, localUser: UserModel) {
        one.userID = localUser.userID // 大哥 ID
        one.displayName = localUser.openID
        one.picture = localUser.picture // 大哥 Avatar
    }

    private fun fillArmyInfo(armyInfo: ArmyInfoModel, localUser: UserModel) {
        // A fresh DisplayInfo replaces armyInfo.user instead of editing the existing one.
        val armyInfoUser = DisplayInfo()
        armyInfoUser.userID = localUser.userID
        armyInfoUser.displayName = localUser.openID
        armyInfoUser.name = localUser.name
        armyInfoUser.picture = localUser.picture
        armyInfoUser.isFollowing = localUser.isFollowing
        armyInfoUser.followRequestTime = localUser.followRequestTime
        armyInfoUser.level = localUser.level
        armyInfo.user = armyInfoUser
    }
}
