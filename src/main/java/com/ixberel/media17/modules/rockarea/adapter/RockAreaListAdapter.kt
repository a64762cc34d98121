/*
 * Drives a RecyclerView list of users in a rock area, with a header row that shows a remind count,
 * a placeholder row and user rows. The host hands AdapterData items to submitItems, and each
 * item's viewHolderType picks the holder: -1 is the header, 2 is the placeholder, and any other
 * value is a user row. The tab type set through setCurrentTabType is shared state. A tab change
 * makes both diff callbacks report no match so every row is rebuilt, and user rows read the
 * current tab when bound to choose between points and energy. A tap on a user row logs an event
 * and passes that row's user id to the click listener.
 */
package com.ixberel.media17.modules.rockarea.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemRockAreaListHeaderRemindItemViewBinding
import com.ixberel.media17.databinding.ItemRockAreaListItemViewBinding
import com.ixberel.media17.databinding.ItemRockAreaListItemViewSimplifyBinding
import com.ixberel.media17.databinding.ItemRockAreaListNoneItemViewBinding
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GuardianModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.modules.army.extension.getRankIconResId
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView
import com.ixberel.media17.modules.leaderboard.utils.AnonymousUtils
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.note.model.NoteInfoModel
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.LevelBadges
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.model.RockAreaUserHeaderRemind

class RockAreaListAdapter(
    private var remindCount: Int,
    private var clickListener: RockAreaListAdapterOnClickListener?,
    private val isSuperFanFlag: Boolean?,
    private var isGroupFlag: Boolean?,
) : BaseAdapter<AdapterData> (
){

    /**
     * Copied into each user row when it is created. A Group value makes gift-rank rows use the
     * group click handler and its event tag.
     */
    private var broadcastType: LiveBroadcastType? = null
    /**
     * Also copied into each user row when it is created. A value of 1 selects the simplified row
     * layout and its circle and background drawables, and any other value selects the full layout.
     */
    private var themeMode = 0
    /**
     * Both tab fields start at ALL, so diffs run normally until the tab is first changed.
     */
    private var previousTabType = RockAreaContract.RockAreaType.ALL
    private var currentTabType = RockAreaContract.RockAreaType.ALL

    companion object

    /**
     * A null list is ignored and the current rows stay as they are. Otherwise submitList diffs the
     * new list against the old one using the two callbacks below.
     */
    fun submitItems(list: List<AdapterData>?) {
        if(list == null) return
        submitList(list)
    }

    /**
     * Header holders read this value each time they are bound, so a header already on screen only
     * changes when it is rebound. Because header pairs never count as equal in content, the next
     * submission rebinds the header.
     */
    fun setRemindCount(count: Int) {
        remindCount = count
    }

    /**
     * The old tab is kept so the diff can see a change. previousTabType differs from
     * currentTabType until this method is called again, so every submission in between treats all
     * rows as changed. Call this before submitItems so the diff for the new tab sees the change.
     */
    fun setCurrentTabType(rockViewerTabTypes: RockAreaContract.RockAreaType) {
        previousTabType = currentTabType
        currentTabType = rockViewerTabTypes
    }

    /**
     * With no items this returns 1, which createItemViewHolder treats as an ordinary user row.
     */
    override fun getItemViewType(position: Int): Int {
        if(items.isEmpty()) return 1
        else return items[position].viewHolderType()
    }

    /**
     * User rows copy themeMode and the flags when they are created, and later changes only reach
     * rows created afterwards. The header reads remindCount each time it is bound.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {

        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            -1 -> {
                val itemViewBinding = ItemRockAreaListHeaderRemindItemViewBinding.inflate(inflater, parent, false)
                HeaderRemindViewHolder(itemViewBinding, remindCount)
            }
            2 -> {
                val itemViewBinding = ItemRockAreaListNoneItemViewBinding.inflate(inflater, parent, false)
                NoneViewHolder(itemViewBinding)
            }
            else -> {
                // Both layouts must supply the ids that RockAreaItemViewHolder looks up. The only
                // lookup that may be missing is the dash line, which is why optionalView is
                // nullable.
                val view = if (1 == themeMode) {
                    val binding = ItemRockAreaListItemViewSimplifyBinding.inflate(inflater, parent, false)
                    binding.root
                } else {
                    val itemViewBinding = ItemRockAreaListItemViewBinding.inflate(inflater, parent, false)
                    itemViewBinding.root
                }

                RockAreaItemViewHolder(view, themeMode, clickListener, broadcastType, isSuperFanFlag, isGroupFlag,)
            }
        }
    }

    /**
     * After a tab change no old and new pair matches, so the list is rebuilt instead of animated.
     * Header pairs always count as the same item. User pairs must share a type, match on the
     * identity and display fields for that type, and match on many shared attribute fields. For
     * example, two type-0 users with the same userID but a different picture are different items
     * and are handled as a remove plus an insert. Any type outside 0 to 3 never matches. Other
     * pairs fall back to the base comparison.
     */
    override fun areItemsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {

        // This check comes before the type checks so a tab switch overrides every other result.
        if (previousTabType != currentTabType) return false

        if (oldItem is RockAreaUserHeaderRemind && newItem is RockAreaUserHeaderRemind) return true

        if (oldItem is RockAreaUser && newItem is RockAreaUser) {

            return oldItem.type == newItem.type && when (oldItem.type) {
                0 -> {
                    oldItem.liveViewer?.userID == newItem.liveViewer?.userID
                            && oldItem.liveViewer?.picture == newItem.liveViewer?.picture
                            && oldItem.liveViewer?.displayName == newItem.liveViewer?.displayName
                            && oldItem.liveViewer?.mLevel == newItem.liveViewer?.mLevel
                            && oldItem.liveViewer?.isVIP == newItem.liveViewer?.isVIP
                }

                1 -> {
                    oldItem.giftRankOne?.userID == newItem.giftRankOne?.userID
                            && oldItem.giftRankOne?.picture == newItem.giftRankOne?.picture
                            && oldItem.giftRankOne?.displayName == newItem.giftRankOne?.displayName
                }

                2 -> {
                    oldItem.guardianModel?.owner?.userID == newItem.guardianModel?.owner?.userID
                            && oldItem.guardianModel?.owner?.picture == newItem.guardianModel?.owner?.picture
                            && oldItem.guardianModel?.owner?.displayName == newItem.guardianModel?.owner?.displayName
                }

                3 -> {
                    oldItem.armyRankOne?.displayInfo?.userID == newItem.armyRankOne?.displayInfo?.userID
                            && oldItem.armyRankOne?.displayInfo?.picture == newItem.armyRankOne?.displayInfo?.picture
                            && oldItem.armyRankOne?.rank?.let { getRankIconResId(it) } == newItem.armyRankOne?.rank?.let { getRankIconResId(it) }
                            && oldItem.armyRankOne?.displayInfo?.displayName == newItem.armyRankOne?.displayInfo?.displayName
                }
                else -> false
            }
            && oldItem.labelToken?.key == newItem.labelToken?.key
            && oldItem.userAttribute?.followStatus == newItem.userAttribute?.followStatus
            && oldItem.userAttribute?.level == newItem.userAttribute?.level
            && oldItem.userAttribute?.checkinBdgURL == newItem.userAttribute?.checkinBdgURL
            && oldItem.userAttribute?.sentPoint == newItem.userAttribute?.sentPoint
            && oldItem.userAttribute?.superFanInfo?.energyContribution == newItem.userAttribute?.superFanInfo?.energyContribution
            && oldItem.userAttribute?.gloryroadInfo?.badgeIconURL == newItem.userAttribute?.gloryroadInfo?.badgeIconURL
            && oldItem.userAttribute?.gloryRoadMode == newItem.userAttribute?.gloryRoadMode
            && oldItem.isOtherStreamerViewer == newItem.isOtherStreamerViewer
            && oldItem.anonymousInfo?.isInvisible == newItem.anonymousInfo?.isInvisible
        }

        return super.areItemsTheSame(oldItem, newItem)
    }

    /**
     * Called only for pairs that areItemsTheSame has already matched, so it checks just the fields
     * that comparison skips. A header pair always returns false, so the header rebinds on every
     * submission and picks up the latest remindCount.
     */
    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {

        if (previousTabType != currentTabType) return false

        if (oldItem is RockAreaUserHeaderRemind && newItem is RockAreaUserHeaderRemind) return false

        if (oldItem is RockAreaUser && newItem is RockAreaUser) {

            // A null viewer id compares as an empty string. Note status, check-in count and label
            // params are compared too.
            return (oldItem.liveViewer?.userID ?: "") == (newItem.liveViewer?.userID ?: "")
                    && oldItem.type == newItem.type
                    && oldItem.userAttribute?.noteStatus == newItem.userAttribute?.noteStatus
                    && oldItem.userAttribute?.checkInCount == newItem.userAttribute?.checkInCount
                    && oldItem.labelToken?.params == newItem.labelToken?.params
        }

        return super.areContentsTheSame(oldItem, newItem)
    }

    /**
     * Shows the adapter's current remind count each time it is bound.
     */
    inner class HeaderRemindViewHolder(
        private val binding: ItemRockAreaListHeaderRemindItemViewBinding,
        private val remindCount: Int
    ) : BaseAdapter.AdapterDataViewHolder<RockAreaUserHeaderRemind>(binding.root) {

        /**
         * The adapter's count is formatted as a string argument of the resource text. The
         * constructor's remindCount is not the value read here.
         */
        override fun onBindData(data: RockAreaUserHeaderRemind) {
            val context = itemView.context
            binding.tvRemind.text = context.getString(R.string.rock_area_list_bottom_recount, this@RockAreaListAdapter.remindCount.toString())
        }
    }

    /**
     * Shows the fixed no-user avatar whatever the data is. A failure while loading it is logged
     * and not rethrown, so a bad resource does not crash the bind.
     */
    class NoneViewHolder(private val binding: ItemRockAreaListNoneItemViewBinding) : AbstractDataViewHolder<RockAreaUser>(binding.root) {
        override fun onBindData(data: RockAreaUser) {
            try {
                loadCircleResource(binding.avatarImage, R.drawable.icon_none_user)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }


    /**
     * themeMode, the listener, broadcastType and the two flags are copied when the holder is
     * created. currentTabType is read from the adapter each time a row is bound. onBindData
     * chooses one of the four type binders, then applies the shared attribute, glory road, charm,
     * note and anonymous state in a fixed order.
     */
    inner class RockAreaItemViewHolder(
        itemView: View,
        private val themeMode: Int,
        private val clickListener: RockAreaListAdapterOnClickListener?,
        private val broadcastType: LiveBroadcastType?,
        private val superFanFlag: Boolean?,
        private val groupFlag: Boolean?,
    ) : AbstractDataViewHolder<RockAreaUser>(itemView) {

        private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.layout_root)
        private val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val frameView: ImageView = itemView.findViewById(R.id.iv_frame)

        private val badgeView: ImageView = itemView.findViewById(R.id.iv_badge)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val levelIconLayout: LinearLayout = itemView.findViewById(R.id.layout_level_icon)
        private val fanLevelBadgeView : FanLevelBadgeView = itemView.findViewById(R.id.levelBadge_06b9) // the row binding's fanLevelBadge

        private val levelIconView: ImageView = itemView.findViewById(R.id.iv_level_icon)
        private val levelView: TextView = itemView.findViewById(R.id.tv_level)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val signInCountLayout: LinearLayout = itemView.findViewById(R.id.layout_sign_in_count)
        private val signInIconView: ImageView = itemView.findViewById(R.id.iv_sign_in_icon)
        private val signInCountView: TextView = itemView.findViewById(R.id.tv_sign_in_count)
        private val giftView: ImageView = itemView.findViewById(R.id.iv_gift)
        private val pointsView: TextView = itemView.findViewById(R.id.tv_points)
        private val optionalView: View? = itemView.findViewById(R.id.item_rock_area_dash_line)
        private val noteView: ImageView = itemView.findViewById(R.id.iv_note)
        private val followView: TextView = itemView.findViewById(R.id.tv_follow)
        private val gloryRoadIconView: ImageView = itemView.findViewById(R.id.glory_road_icon_imgV)
        private val anonymousView: TextView = itemView.findViewById(R.id.anonymous_tv)
        private val charmView: ImageView = itemView.findViewById(R.id.charm)
        /**
         * Set by the type binders and read by applyAnonymousState. A binder that returns early on
         * a null model leaves this value and the row's click listener as the previous bind of this
         * recycled holder set them.
         */
        private var currentUserId = ""

        /**
         * A model with no user id shows the army placeholder and clears the name, the listener and
         * currentUserId. Otherwise the frame image comes from the army rank, so rows of different
         * ranks get different frames.
         */
        private fun bindArmyInfo(model: ArmyInfoModel?) {
            // An army entry without a user id shows the empty-army placeholder with no name and
            // no click listener.
            if (model == null || model.displayInfo == null || TextUtils.isEmpty(model.displayInfo.userID)) {
                avatarView.setImageResource(R.drawable.empty_army)
                frameView.setImageResource(R.drawable.item_rock_area_user_frame_army)
                nameView.text = ""
                rootLayout.setOnClickListener(null)
                currentUserId = ""
            } else {
                frameView.visibility = View.VISIBLE
                var avatarPic = model.displayInfo.picture
                // Each binder turns the picture into a thumbnail URL before loading it.
                avatarPic = Singleton.getInstance().getThumbnailUrl(avatarPic)
                loadUrlWithScale(avatarView, avatarPic, R.drawable.empty_beauty_active)
                frameView.setImageResource(getRankIconResId(model.rank))
                nameView.text = model.displayInfo.displayName
                setRowClickListener(rootLayout, model.displayInfo.userID)
                currentUserId = model.displayInfo.userID
            }
        }

        /**
         * A null model returns at once and leaves the row unchanged. An owner with no id shows the
         * guard placeholder. An owner with an id but no picture shows the default avatar and is
         * still clickable.
         */
        private fun bindGuardian(model: GuardianModel?) {
            if (model == null) return

            frameView.visibility = View.VISIBLE
            if (model.owner == null || TextUtils.isEmpty(model.owner.userID)) {
                avatarView.setImageResource(R.drawable.empty_guard)
                frameView.setImageResource(R.drawable.item_rock_area_user_frame_guard)
                nameView.text = ""
                rootLayout.setOnClickListener(null)
                currentUserId = ""
            } else {
                if (!TextUtils.isEmpty(model.owner.picture)) {
                    var mPicture = model.owner.picture
                    mPicture = Singleton.getInstance().getThumbnailUrl(mPicture)
                    loadUrlWithScale(avatarView, mPicture, R.drawable.empty_guard)
                } else {
                    avatarView.setImageResource(R.drawable.empty_beauty_active)
                }
                frameView.setImageResource(R.drawable.item_rock_area_user_frame_guard)
                nameView.text = model.owner.displayName
                setRowClickListener(rootLayout, model.owner.userID)
                currentUserId = model.owner.userID
            }
        }

        /**
         * Live viewers have no frame, so the frame is hidden here while the other binders show it.
         * This binder is also the only one that sets the badge.
         */
        private fun bindLiveViewer(pubnub: DisplayUserPubnub?) {
            if (pubnub == null) return

            frameView.visibility = View.GONE
            if (!TextUtils.isEmpty(pubnub.picture)) {
                var mPicture = pubnub.picture
                mPicture = Singleton.getInstance().getThumbnailUrl(mPicture)
                loadUrlWithScale(avatarView, mPicture, R.drawable.empty_beauty_active)
            } else {
                avatarView.setImageResource(R.drawable.empty_beauty_active)
            }
            nameView.text = pubnub.displayName
            setRowClickListener(rootLayout, pubnub.userID)
            currentUserId = pubnub.userID

            // A rank icon from mLevel wins over the VIP icon. For example, a valid mLevel with a
            // non-zero icon resource shows the rank icon even when isVIP is true. An invalid level
            // on a VIP shows the VIP icon, and any other case hides the badge.
            if (MLevelUtils.isValidLevel(pubnub.mLevel) && MLevelUtils.getLevelRankIconRes(pubnub.mLevel) != 0) {
                val rankIcon = MLevelUtils.getLevelRankIconRes(pubnub.mLevel)
                badgeView.setImageResource(rankIcon)
                badgeView.visibility = View.VISIBLE
            } else if (pubnub.isVIP) {
                badgeView.setImageResource(R.drawable.vip_icon)
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }

        /**
         * With no picture, the simplified layout uses a circle no-user icon and the full layout
         * uses the default avatar. The frame is always the first-rank frame.
         */
        private fun bindGiftRank(one: EnterLiveModel.GiftRankOne?) {
            if (one == null) return

            frameView.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(one.picture)) {
                var mPicture = one.picture
                mPicture = Singleton.getInstance().getThumbnailUrl(mPicture)
                loadUrlWithScale(avatarView, mPicture, R.drawable.empty_beauty_active)
            } else if (themeMode == 1) {
                loadCircleResource(avatarView, R.drawable.icon_none_user)
            } else {
                avatarView.setImageResource(R.drawable.empty_beauty_active)
            }
            frameView.setImageResource(R.drawable.item_rock_area_user_frame_rank1)
            nameView.text = one.displayName
            // Group broadcasts log the top-spending tag. All other broadcasts log the same
            // user-info tag as the other row types.
            if (broadcastType == LiveBroadcastType.Group) {
                setGroupClickListener(rootLayout, one.userID)
            } else {
                setRowClickListener(rootLayout, one.userID)
            }
            currentUserId = one.userID
        }

        /**
         * A null attribute returns at once, so the badge, level, sign-in and points views keep
         * whatever they showed before.
         */
        private fun bindUserAttribute(attribute: RockAreaUser.UserAttribute?) {

            if (attribute == null) return

            // The super fan level comes from the first badge whose styleId matches the super fan
            // style.
            val superFanLevel = attribute.levelBadges
                ?.find { it.styleId == LevelBadges.LevelStyle.SUPER_FAN_LEVEL.value }?.level
            // The badge shows only when a level was found, superFanFlag is exactly false and
            // groupFlag is exactly true. A null flag hides it. The level is still bound while
            // hidden, so it is ready if the badge is shown later.
            fanLevelBadgeView.visibility =
                if (superFanLevel != null && superFanFlag == false && groupFlag == true) View.VISIBLE else View.GONE
            if (superFanLevel != null) {
                fanLevelBadgeView.bindLevel(superFanLevel)
            }

            // The level pill shows only for a level above 0 that has resource info. A level of 0,
            // or one with no info, hides it.
            if (attribute.level > 0) {
                val levelModel = AppLogic.getInstance().getLevelResourceInfo(attribute.level)

                if (levelModel != null) {
                    levelIconLayout.visibility = View.VISIBLE
                    levelIconLayout.setBackgroundResource(levelModel.txtBgResId)
                    levelIconView.setImageResource(levelModel.iconByWhiteResId)
                    levelView.text = attribute.level.toString()
                } else {
                    levelIconLayout.visibility = View.GONE
                }

            } else {
                levelIconLayout.visibility = View.GONE
            }


            // Without a context the sign-in and points views keep their earlier values.
            val context = itemView.context ?: return

            // The sign-in count shows only when there is a check-in badge URL, and the count comes
            // from checkInCount.
            if (!TextUtils.isEmpty(attribute.checkinBdgURL)) {
                signInCountLayout.visibility = View.VISIBLE
                loadUrlCorner(signInIconView, attribute.checkinBdgURL)
                signInCountView.text = context.getString(R.string.rock_area_list_user_sign_in_count, attribute.checkInCount.toString())
            } else
                signInCountLayout.visibility = View.GONE

            // The super fan tab shows the energy contribution, and a missing value shows "0".
            // Every other tab shows sentPoint with the point icon.
            when (currentTabType) {
                RockAreaContract.RockAreaType.SUPERFAN -> {
                    giftView.setImageResource(R.drawable.item_rock_area_item_energy)
                    pointsView.text = attribute.superFanInfo?.energyContribution?.toString() ?: "0"
                }
                else -> {
                    giftView.setImageResource(R.drawable.item_rock_area_item_point)
                    pointsView.text = attribute.sentPoint.toString()
                }
            }
        }

        /**
         * The view tag is logged before the listener is called, and it includes the tapped user id
         * as a component.
         */
        private fun setRowClickListener(view: View, userId: String) {
            view.setOnClickListener {
                GenericLogEventUtils.sendViewTag(
                    it,
                    GenericLogEventTag.TagBuilder("rock_user_info").prefix("current").component(
                        ComponentType.USER.value, userId).build())
                clickListener?.onUserClick(userId)
            }
        }

        private fun setGroupClickListener(view: View, userId: String) {
            view.setOnClickListener {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("rock_user_top_spending").prefix("GroupStream_GroupScreen")
                        .keyword("button_top_spending_user_in_rock_area").component(ComponentType.USER.value, userId)
                        .build()
                )
                clickListener?.onUserClick(userId)
            }
        }

        /**
         * The label's visibility comes from AnonymousUtils, based on the current user id and the
         * flag. One fixed user id always gets a plain background and also loses its title, level
         * and glory road views. Because this runs last in onBindData, those hidden views override
         * what the earlier steps set.
         */
        private fun applyAnonymousState(anonymous: Boolean) {
            anonymousView.visibility = AnonymousUtils.getNamedVisibility(currentUserId, anonymous)
            if (currentUserId != "69da10c7-a6fb-411b-72ef-2212a33cfe66") {
                if (anonymous)
                    rootLayout.setBackgroundColor(Color.parseColor("#0cbf1900"))
                else
                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"))
            } else {
                rootLayout.setBackgroundColor(Color.parseColor("#ffffff"))
                titleView.visibility = View.GONE
                levelIconLayout.visibility = View.GONE
                gloryRoadIconView.visibility = View.GONE
            }
            // The simplified layout replaces whichever background was just set with its own
            // drawable.
            if (1 == themeMode) {
                rootLayout.setBackgroundResource(R.drawable.simple_rock_area_list_item_background)
            }
        }

        /**
         * This must run after bindUserAttribute, because it combines the level pill visibility
         * that step just set with the glory road mode.
         */
        private fun bindGloryRoad(attribute: RockAreaUser.UserAttribute?) {
            if (attribute != null) {
                GloryRoadModeUtils.getInstance().loadBadgeIcon(gloryRoadIconView, attribute.gloryroadInfo)
                gloryRoadIconView.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(attribute.gloryRoadMode)
                levelIconLayout.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(levelIconLayout.visibility, attribute.gloryRoadMode)
            }
        }

        override fun onBindData(data: RockAreaUser) {

            // The badge is reset first because only live viewer rows set it. Without this reset, a
            // recycled holder would keep a badge from an earlier row.
            badgeView.visibility = View.GONE
            when (data.type) {
                0 -> bindLiveViewer(data.liveViewer)
                1 -> bindGiftRank(data.giftRankOne)
                2 -> bindGuardian(data.guardianModel)
                3 -> bindArmyInfo(data.armyRankOne)
            }

            // The label text is resolved from its key and params. Rows without a label hide the
            // title.
            data.labelToken?.let {
                val labelString = AppLogic.getInstance().getI18nString(it.key, it.params)
                titleView.text = labelString
                titleView.visibility = View.VISIBLE
            }?: kotlin.run {
                titleView.visibility = View.GONE
            }


            // Only status 1 shows the "not followed" text. Statuses 0 and 2 hide it. Any other
            // value leaves the view as the last bind set it.
            data.userAttribute?.let { attr ->
                when (attr.followStatus) {
                    0 -> {
                        followView.visibility = View.GONE
                    }
                    1 -> {
                        followView.setText(R.string.rock_area_list_not_fallow)
                        followView.visibility = View.VISIBLE
                    }
                    2 -> {
                        followView.visibility = View.GONE
                    }
                }
            }?: kotlin.run {
                followView.visibility = View.GONE
            }

            // Viewers of other streamers hide the gift icon. bindUserAttribute still sets its
            // image and the points text.
            if(data.isOtherStreamerViewer){
                giftView.visibility = View.GONE
            } else
                giftView.visibility = View.VISIBLE

            bindUserAttribute(data.userAttribute)

            bindGloryRoad(data.userAttribute)

            // The full layout shows its dash line while the holder has an adapter position and
            // hides it at -1. That layout never shows the charm. The simplified layout shows the
            // charm only for live viewer data with a non-empty charm URL.
            if (themeMode == 0) {
                optionalView?.visibility = if (position == -1) View.INVISIBLE else View.VISIBLE
                charmView.visibility = View.GONE
            } else {
                if(data.liveViewer != null) {
                    val vipCharmUrl = data.liveViewer.vipCharmUrl
                    if (!TextUtils.isEmpty(vipCharmUrl)) {
                        charmView.visibility = View.VISIBLE
                        LoadImageExt.run { charmView.loadTransformed(vipCharmUrl, CustomTransformationType.VipFrame) }
                    } else {
                        charmView.visibility = View.GONE
                    }
                } else {
                    charmView.visibility = View.GONE
                }
            }

            // The note icon shows only when noteStatus is NOTED.
            if(data.userAttribute != null) {
                if (data.userAttribute.noteStatus == NoteInfoModel.NoteStatus.NOTED) {
                    noteView.visibility = View.VISIBLE
                } else
                    noteView.visibility = View.GONE
            } else {
                noteView.visibility = View.GONE
            }

            // Missing anonymous info, or a null isInvisible, counts as not anonymous.
            // applyAnonymousState runs either way, so every bind resets the background.
            data.anonymousInfo?.let {
                applyAnonymousState(it.isInvisible ?: false)
            }?:kotlin.run {
                applyAnonymousState(false)
            }
        }
    }

    /**
     * Receives the id of the tapped user. Every caller in the holder passes a non-null id.
     */
    interface RockAreaListAdapterOnClickListener {
        fun onUserClick(userId: String?)
    }
}
