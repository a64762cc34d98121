/*
 * Supplies group-call helpers. The configuration is parsed once from a stored app value, and the
 * device blacklist result is cached. Builders for stream section models return null when any piece
 * is missing. It also picks a badge drawable by country and sends pubnub actions to the friend
 * list adapter as status or mute changes.
 */
package com.ixberel.media17.modules.groupcall.utils

import android.os.Build
import com.google.gson.Gson
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList
import com.ixberel.media17.modules.groupcall.model.GroupCallConfiguration
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupStreamSectionModel
import com.ixberel.media17.modules.groupcall.ui.adapter.ExpandFriendListAdapter
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.setting.Setting

object GroupCallUtils {

    /**
     * Parsed only on first access and then kept, so later changes to the stored value are not
     * seen; an empty value yields a default GroupCallConfiguration.
     */
    private val configurationLazy = lazy {
        val groupCallAppValue = DatabaseLogic.instance.getAppValue("GROUP_CALL_SETTING", "")
        if (groupCallAppValue.isNotEmpty()) Gson().fromJson(
            groupCallAppValue,
            GroupCallConfiguration::class.java
        ) else GroupCallConfiguration()
    }

    /**
     * Null means the blacklist has not yet been checked; otherwise it holds the first lookup's
     * answer.
     */
    private var blackListResult: Boolean? = null

    /**
     * Read again from the user settings on each access.
     */
    private val blackList: GroupCallBlackList?
        get() = Setting.getUserSetting().groupCallBlackList

    val configuration: GroupCallConfiguration
        get() = configurationLazy.value

    /**
     * Model
     */

    @JvmStatic
    fun createStreamSectionModel(streamID: String?, liveModel: LiveModel?, info: GroupCallInfo?): GroupStreamSectionModel? {
        if (streamID == null) return null
        if (liveModel == null) return null
        // Returns null when streamID, liveModel or info is null.
        return info?.let { GroupStreamSectionModel(streamID, liveModel, it) }
    }

    val flagResId: Int
        get() {
            // The country comes from a string resource; TW, HK and CN share one badge, and any
            // other value falls back to the US badge.
            val country = Singleton.getInstance().applicationContext.getString(R.string.country)
            return when (country) {
                "TW", "HK", "CN" -> R.drawable.public_badge_5_sg
                "JP" -> R.drawable.public_badge_5_jp
                else -> R.drawable.public_badge_5_us
            }
        }

    val infoFailedCount: Int
        get() = configuration.getInfoFailedCount

    /**
     * Pubnub
     */

    fun dispatchPubnubEvent(
        pubnubEvent: GroupCallActionPubnub,
        expandFriendListAdapter: ExpandFriendListAdapter
    ) {
        when (pubnubEvent.groupCallAction) {
            GroupCallAction.Close,
            GroupCallAction.Ready,
            GroupCallAction.RaiseHand,
            GroupCallAction.CancelRaiseHand,
            GroupCallAction.Add,
            GroupCallAction.Reject -> {
                expandFriendListAdapter.setStatus(
                    pubnubEvent.userID,
                    pubnubEvent.groupCallAction.toMemberStatus()
                )
            }
            GroupCallAction.Mute,
            GroupCallAction.UnMute -> {
                // Mute passes true and UnMute passes false to setMute.
                expandFriendListAdapter.setMute(
                    pubnubEvent.userID,
                    pubnubEvent.groupCallAction == GroupCallAction.Mute
                )
            }
            else -> {
                // No-op
            }
        }
    }


    fun isDeviceBlacklisted(): Boolean {
        if (blackListResult == null) {
            val brand = Build.BRAND
            val model = Build.MODEL
            // When no blacklist is set, this returns false without caching, so a later call looks
            // again.
            blackListResult = blackList?.isBlacked(brand, model) ?: return false
        }
        return blackListResult ?: false
    }

    fun isGroupCallAvailable(): Boolean {
        // True only when the configuration enables group calls and the device is not blacklisted.
        return configuration.enable && !isDeviceBlacklisted()
    }

    fun getStreamSectionModel(sectionModel: SectionModel, gridIndex: Int): GroupStreamSectionModel? {
        // Returns null if grids is null or if the grid, its stream, its group-call info or the
        // section id is missing; the section id becomes the model's first argument.
        return sectionModel.grids?.get(gridIndex)?.let {
            val stream = it.stream ?: return null
            val groupCallInfo = it.groupCallInfo ?: return null
            val roomID = sectionModel.id ?: return null
            GroupStreamSectionModel(roomID, stream, groupCallInfo)
        }
    }

}
