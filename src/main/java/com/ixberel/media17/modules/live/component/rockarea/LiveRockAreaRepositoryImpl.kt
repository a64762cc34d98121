/*
 * Loads a live room's rock-area users from LiveRoomRockAPI on the IO dispatcher and wraps the
 * response in a RepoResult. Before returning, adjustUsers finds each entry flagged invisible whose
 * anonymous user ID equals the local user's ID. It overwrites that entry's display data with the
 * local user's own profile, picking the target by the entry's type. The tab-type call passes
 * straight through to the API on the IO dispatcher.
 */
package com.ixberel.media17.modules.live.component.rockarea

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.liveroom.api.LiveRoomRockAPI
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.model.RockViewerTabTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveRockAreaRepositoryImpl(
    private val rockService: LiveRoomRockAPI
): LiveRockAreaRepository {
    /**
     * Resolved on the first adjustUsers call; the same UserModel is then reused for every later
     * list.
     */
    private val localUser by lazy { AppLogic.getInstance().orCreateUser }

    /**
     * Builds a new DisplayInfo and assigns it to armyModel.user, replacing that object rather than
     * editing it; openID goes into displayName.
     */
    private fun fillArmyUser(armyModel: ArmyInfoModel, userModel: UserModel) =
        DisplayInfo().apply {
            userID = userModel.userID
            displayName = userModel.openID
            this.name = userModel.name
            this.picture = userModel.picture
            isFollowing = userModel.isFollowing
            followRequestTime = userModel.followRequestTime
            this.level = userModel.level
        }.let { info ->
            armyModel.user = info
        }

    private fun fillGiftRankOne(giftRankOne: EnterLiveModel.GiftRankOne, userModel: UserModel) {
        giftRankOne.apply {
            userID = userModel.userID
            displayName = userModel.openID
            picture = userModel.picture
        }
    }

    private fun fillLiveViewer(liveViewer: DisplayUserPubnub, userModel: UserModel) {
        liveViewer.apply {
            userID = userModel.userID
            displayName = userModel.openID
            picture = userModel.picture
            // A user without mLevelInfo gets level 0.
            setMLevel(userModel.mLevelInfo?.mLevel ?: 0)
        }
    }

    // Fills the entry matching the user's type with the local user's real info
    private fun dispatchUser(item: RockAreaUser, userModel: UserModel) {
        item.apply {
            // Type 0 fills liveViewer, 1 giftRankOne, 2 guardianModel and 3 armyRankOne; any other
            // type, or a null model for the type, leaves the item unchanged.
            when (type) {
                0 -> {
                    liveViewer?.let { fillLiveViewer(it, userModel) }
                }
                1 -> {
                    giftRankOne?.let { fillGiftRankOne(it, userModel) }
                }
                2 -> {
                    guardianModel?.apply {
                        owner = userModel
                    }
                }
                3 -> {
                    armyRankOne?.let { fillArmyUser(it, userModel) }
                }
            }
        }
    }

    /**
     * Mutates matching items in place and returns the same list; a null list returns null.
     * Example: an entry with isInvisible true and userId equal to localUser.userID gets the local
     * user's ID and picture, while another user's invisible entry stays as received.
     */
    fun adjustUsers(list: List<RockAreaUser>?): List<RockAreaUser>? =
        list?.apply {
            asSequence()
                .filter { it.anonymousInfo.isInvisible }
                .filter { it.anonymousInfo.userId == localUser.userID }
                .forEach { dispatchUser(it, localUser) }
        }

    override suspend fun fetchRockAreaUsers(
        liveId: Int,
        refresh: Boolean,
        count: Int,
        cursorId: Int,
        tabType: Int
    ): RepoResult<List<RockAreaUser>?> {
        return withContext(Dispatchers.IO) {
            // The service takes count before refresh, so the arguments are reordered here.
            val res = rockService.getViewerRockAreaUsers(liveId, count, refresh, cursorId, tabType)
            return@withContext when (res) {
                is ApiResult.Success -> {
                    RepoResult.Success(adjustUsers(res.data))
                }
                else -> {
                    RepoResult.Error("")
                }
            }
        }
    }

    override suspend fun getRockAreaViewerTabTypes(liveId: Int): ApiResult<RockViewerTabTypes?> =
        withContext(Dispatchers.IO) {
            rockService.getRockAreaViewerTabTypes(liveId)
        }
}
