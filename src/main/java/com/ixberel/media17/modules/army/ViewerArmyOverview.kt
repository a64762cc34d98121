/*
 * Fetches a viewer's army overview and, before passing it on, reveals the local user's own entry
 * when the server returned it as anonymous and invisible. That entry is edited in place, so the
 * caller receives the same army object with that member patched, and failures pass through
 * unchanged.
 */
package com.ixberel.media17.modules.army

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.interfaces.GetArmyOverview
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel

class ViewerArmyOverview(
    private val apiClient: ApiClient = ApiClient.getInstance(),
    private val getLocalUser: () -> UserModel = { AppLogic.getInstance().user }
) : GetArmyOverview {
    override fun fetchArmyOverview(userId: String, responseCallback: ResponseCallback<Army>) {
        apiClient.getViewerArmyOverview(userId, object : ResponseCallback<Army> {
            override fun onSuccess(army: Army?) {
                // A null army is forwarded as null, and nothing is searched.
                val armyData = army ?: return responseCallback.onSuccess(army)
                // The local user is read on each successful response rather than when this object
                // is built.
                val localUser = getLocalUser()
                val infoModel = findAnonymousArmyInfoOrNull(armyData, localUser)
                infoModel?.let {
                    it.user = buildDisplayInfo(localUser)
                    it.anonymousInfo.isInvisible = false
                }
                responseCallback.onSuccess(army)
            }

            override fun onFailure(e: ResponseError?) {
                responseCallback.onFailure(e)
            }
        })
    }

    private fun findAnonymousArmyInfoOrNull(armyData: Army, localUser: UserModel): ArmyInfoModel? {
        // Flattens the members of every rank and returns only the first invisible entry whose
        // anonymous user ID equals the local user's ID, or null when there is no rank list or no
        // match.
        return armyData.rankMemberList?.asSequence()
            ?.flatMap { it.memberList.asSequence() }
            ?.filter { it.anonymousInfo?.isInvisible == true }
            ?.firstOrNull { it.anonymousInfo?.userId == localUser.userID }
    }

    private fun buildDisplayInfo(localUser: UserModel): DisplayInfo {
        return DisplayInfo().also { info ->
            info.userID = localUser.userID
            // The display name comes from the local user's openID, not from the name field.
            info.displayName = localUser.openID
            info.name = localUser.name
            info.picture = localUser.picture
            info.isFollowing = localUser.isFollowing
            info.followRequestTime = localUser.followRequestTime
            info.level = localUser.level
        }
    }
}
