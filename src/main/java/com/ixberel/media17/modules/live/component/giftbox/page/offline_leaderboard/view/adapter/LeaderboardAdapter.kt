/*
 * Renders offline gift leaderboard rows in a RecyclerView, choosing a layout by each item's
 * viewHolderType ordinal. OfflineItemAdapterData rows bind a GiftLeaderboardModel into a
 * present-board row: rank from list position, name, formatted points, avatar, verified mark and an
 * anonymous style. OfflineNoDataAdapterData rows show an empty-state layout. Tapping the row,
 * avatar or name opens that user's profile unless it is the signed-in user, and only the avatar
 * tap also sends a log tag.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.NodataCommonCenterLayoutBinding
import com.ixberel.media17.databinding.PresentBoardRowBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils

internal class LeaderboardAdapter : BaseAdapter<AdapterData>() {

    /**
     * The ordinals are the view type ids returned by OfflineItemAdapterData and
     * OfflineNoDataAdapterData and matched in createItemViewHolder.
     */
    enum class ItemType {
        ITEM, NO_DATA
    }

    /**
     * Only ITEM's ordinal gets a row holder; any other view type, not just NO_DATA, falls through
     * to the empty-state holder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {
        return if (viewType == ItemType.ITEM.ordinal) {
            val binding = PresentBoardRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ItemViewHolder(binding)
        } else {
            val binding = NodataCommonCenterLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            NoDataViewHolder(binding)
        }
    }

    inner class ItemViewHolder(private val binding: PresentBoardRowBinding) :
        AbstractDataViewHolder<OfflineItemAdapterData>(binding.root) {

        /**
         * Listeners, backgrounds and most visibilities are set again on every bind because
         * recycled holders would otherwise keep the previous row's state.
         */
        override fun onBindData(data: OfflineItemAdapterData) {
            // Read once per bind and captured by the click lambdas below, so a later account
            // change is not seen until the row rebinds.
            val currentUserId = Setting.getUserSetting().getUserId()
            val userModel = data.giftLeaderboardModel.userInfo
            val contentLayout = binding.layout
            contentLayout.visibility = View.VISIBLE

            // 大頭貼、名稱的點擊事件
            binding.layout.setOnClickListener {
                onAvatarClick(userModel, currentUserId, this, it)
            }

            binding.pic.setOnClickListener {
                onAvatarClickLogged(userModel, currentUserId, this, it)
            }

            // openID stands in when displayName is null or empty.
            binding.levelText.text = if (TextUtils.isEmpty(userModel?.displayName)) {
                userModel?.openID
            } else {
                userModel?.displayName
            }.toString()

            binding.levelText.setOnClickListener {
                onNameClick(userModel, currentUserId, this, it)
            }

            binding.badgeImage.visibility = View.INVISIBLE
            // Rank comes from list position, not the model: position 0 shows 1 and position 4
            // shows 5, so the list must already be in rank order.
            binding.rankText.text = (adapterPosition + 1).toString()
            binding.rankText.visibility = View.VISIBLE
            // Points go through DevUtils.formatLong, with a missing point taken as 0.
            binding.nameText.text = DevUtils.formatLong(data.giftLeaderboardModel.point ?: 0L).toString()
            binding.iconImage.setImageResource(R.drawable.present_coin)
            // Only isVerified equal to 1 shows the mark; any other value or a null user hides it.
            binding.verifie.isVisible = userModel?.isVerified == 1

            binding.scoreText.isVisible = false
            binding.pic.background = null // 清除之前設置的背景
            // The CDN URL is built from the picture name with a THUMBNAIL_ prefix.
            loadUrlWithScale(
                binding.pic,
                Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModel?.picture),
                R.drawable.placeholder_avatar
            )

            val anonymousInfo = data.giftLeaderboardModel.anonymousInfo
            // Rows whose anonymousInfo reports invisible get the invisible tint and show
            // infoLayout with a 5dp top margin; a null anonymousInfo counts as visible.
            if (anonymousInfo?.isInvisible() == true) {
                binding.infoLayout.visibility = View.VISIBLE
                binding.valueText.visibility = View.VISIBLE
                contentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        contentLayout.context,
                        R.color.live_leaderboard_invisible
                    )
                )
                binding.infoLayout.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                        .apply {
                            setMargins(0, intDpToPixels(5), 0, 0)
                        }
            } else {
                // Visible rows remove infoLayout entirely but keep valueText's space by making it
                // INVISIBLE.
                binding.infoLayout.visibility = View.GONE
                binding.valueText.visibility = View.INVISIBLE
                contentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        contentLayout.context,
                        R.color.live_leaderboard_default
                    )
                )
            }
        }

        /**
         * A row for the signed-in user does nothing on tap; a null user or userID is not treated
         * as the current user, so the profile still opens.
         */
        private fun onAvatarClick(
            userModel: UserModel?,
            currentUserId: String,
            holder: ItemViewHolder,
            view: View
        ) {
            val isCurrentUser = userModel?.userID?.compareTo(currentUserId) == 0

            if (!isCurrentUser) {
                AppLogic.getInstance().openUserProfile(holder.binding.root.context, GoToUserProfileData(userModel))
            }
        }

        /**
         * Same check as onAvatarClick, but first logs a user-profile-item-clicked tag with the
         * user's id against the tapped view.
         */
        private fun onAvatarClickLogged(
            userModel: UserModel?,
            currentUserId: String,
            holder: ItemViewHolder,
            view: View
        ) {
            val isCurrentUser = userModel?.userID?.compareTo(currentUserId) == 0

            if (!isCurrentUser) {
                GenericLogEventUtils.sendViewTag(
                    view,
                    GenericLogEventTag.TagBuilder("user-profile-item-clicked")
                        .prefix("Leaderboard_Streamer.Root")
                        .component(ComponentType.USER.value, userModel?.userID)
                        .build()
                )
                AppLogic.getInstance().openUserProfile(holder.binding.root.context, GoToUserProfileData(userModel))
            }
        }

        /**
         * Behaves as onAvatarClick, without logging.
         */
        private fun onNameClick(
            userModel: UserModel?,
            currentUserId: String,
            holder: ItemViewHolder,
            view: View
        ) {
            val isCurrentUser = userModel?.userID?.compareTo(currentUserId) == 0

            if (!isCurrentUser) {
                AppLogic.getInstance().openUserProfile(holder.binding.root.context, GoToUserProfileData(userModel))
            }
        }
    }

    /**
     * Binds nothing: the inflated empty-state layout is shown as is.
     */
    inner class NoDataViewHolder(private val binding: NodataCommonCenterLayoutBinding) :
        BaseAdapter.AdapterDataViewHolder<OfflineNoDataAdapterData>(binding.root) {

        override fun onBindData(data: OfflineNoDataAdapterData) {
        }
    }
}
