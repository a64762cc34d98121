/*
 * Builds the RecyclerView list for a live stream's rock area ranking: an optional header row
 * followed by one row per ranked user. Callers push data through
 * refreshRockAreaUserListAndNotifyData and setRockAreaHeader. Both edit one shared mutable list,
 * items3, and resubmit it, so the header sits at index 0 and the users follow it. Each item's
 * viewHolderType decides which holder createItemViewHolder inflates, and onBindViewHolder writes
 * the current rank type and badge flag into user rows just before binding them. Clicks inside the
 * holders travel back through function references into two single-event LiveData streams that
 * observers read.
 */
package com.ixberel.media17.modules.live.component.rockarea

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemRockAreaListEndItemViewBinding
import com.ixberel.media17.databinding.ItemRockAreaListHeaderItemViewBinding
import com.ixberel.media17.databinding.ItemRockAreaListItemViewBinding
import com.ixberel.media17.databinding.ItemRockAreaListItemViewSimplifyBinding
import com.ixberel.media17.databinding.ItemRockAreaListNoneItemViewBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GuardianModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView
import com.ixberel.media17.modules.leaderboard.utils.AnonymousUtils
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.note.model.NoteInfoModel
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.LevelBadges
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

/**
 * View type codes. Headers report VIEW_TYPE_HEADER through RockAreaHeader.viewHolderType, and any
 * code not matched in createItemViewHolder falls through to the user row holder.
 */
private const val VIEW_TYPE_FOOTER = -1
private const val VIEW_TYPE_ITEM = 1
private const val VIEW_TYPE_NONE = 2
private const val VIEW_TYPE_HEADER = 3

/**
 * footerCount is the number printed by the footer row. themeType is a RockListTheme ordinal that
 * picks the row layout. showFilter is handed to every header and row holder: in the header it
 * hides the filter entry, and in rows it selects top-spending click logging and fan badge rules.
 * filterShown is copied into each row as showLevelBadges.
 */
class RockAreaListAdapterV2(
    var footerCount: Int,
    private val themeType: Int = RockListTheme.THEME_DEFAULT.ordinal,
    private val showFilter: Boolean? = null,
    private var filterShown: Boolean? = null
) : BaseAdapter<AdapterData>() {

    /**
     * Holds the most recent non-null user list passed to refreshRockAreaUserListAndNotifyData.
     */
    private var rockAreaUsers: List<RockAreaUser>? = null
    /**
     * Ordinal of RockAreaContract.RockAreaType. When it is SUPERFAN, rows show energy contribution
     * and the superfan gift icon instead of sent points and the default icon.
     */
    private var rankType: Int = RockAreaContract.RockAreaType.ALL.ordinal
    /**
     * Backing list shared by the header and user setters. setRockAreaHeader inserts the header at
     * index 0, and setGuardianTurnTime and setFilterShow only look at index 0, so the header must
     * stay first.
     */
    private val items3 = mutableListOf<AdapterData>()
    /**
     * Header clicks carry a code (1 army, 2 guardian, 3 filter) plus the clicked view. Both events
     * are exposed below only as read-only LiveData, so observers cannot post into them.
     */
    private val headerClickEvent = SingleEventLiveData<Pair<Int?, View>>()
    private val userClickEvent = SingleEventLiveData<String>()
    private val headerClickLiveData = headerClickEvent as LiveData<Pair<Int?, View>>
    private val userClickLiveData = userClickEvent as LiveData<String>

    /**
     * Mutable on purpose: setGuardianTurnTime and setFilterShow change this instance in place and
     * then notify position 0 instead of building a new header.
     */
    data class RockAreaHeader(
        var guardianTurnTime: String = "",
        var armyUser: RockAreaUser? = null,
        var guardianUser: RockAreaUser? = null,
        var isFilterShow: Boolean = false
    ) : AdapterData {
        override fun viewHolderType() = VIEW_TYPE_HEADER
    }

    enum class RockListTheme {
        THEME_DEFAULT, THEME_SIMPLIFY
    }

    fun getHeaderClickEvent() = headerClickLiveData
    fun getUserClickEvent() = userClickLiveData
    /**
     * rankType is updated even when the list is null, but a null list leaves the items untouched.
     * Old users are removed while the header is kept, and the new users are appended after it. For
     * example, [header, u1, u2] refreshed with [u3] becomes [header, u3].
     */
    fun refreshRockAreaUserListAndNotifyData(RockAreaUsers: List<RockAreaUser>?, rankType: Int?) {
        this.rankType = rankType ?: RockAreaContract.RockAreaType.ALL.ordinal
        RockAreaUsers?.let {
            rockAreaUsers = it
            items3.removeIf { it is RockAreaUser }
            items3.addAll(it)
            submitList(items3)
        }
    }

    /**
     * A null time becomes an empty string. If index 0 is not a header, the time is dropped and
     * nothing is notified.
     */
    fun setGuardianTurnTime(time: String?) {
        val newGuardianTurnTime = time ?: ""
        (items3.getOrNull(0) as? RockAreaHeader)?.apply {
            guardianTurnTime = newGuardianTurnTime
            notifyItemChanged(0)
        }
    }

    /**
     * Replaces any existing header. With isShow false, the list ends up with no header, and it is
     * still resubmitted so the removal shows.
     */
    fun setRockAreaHeader(
        isShow: Boolean,
        armyUser: RockAreaUser? = null,
        guardianUser: RockAreaUser? = null,
        newGuardianTurnTime: String = "",
        showFilter: Boolean = false
    ) {
        items3.removeIf { it is RockAreaHeader }
        if (isShow) {
            // Inserted at index 0 so it stays ahead of users appended later by
            // refreshRockAreaUserListAndNotifyData.
            items3.add(0, RockAreaHeader().apply {
                this.armyUser = armyUser
                this.guardianUser = guardianUser
                this.guardianTurnTime = newGuardianTurnTime
                this.isFilterShow = showFilter
            })
        }
        submitList(items3)
    }

    /**
     * Payload 0 lets RockAreaHeaderViewHolder refresh only the filter visibility instead of
     * rebinding the whole header. filterShown is stored even with no header present, because user
     * rows read it as showLevelBadges when they are next bound.
     */
    fun setFilterShow(isShow: Boolean) {
        (items3.getOrNull(0) as? RockAreaHeader)?.apply {
            isFilterShow = isShow
            notifyItemChanged(0, 0)
        }
        filterShown = isShow
    }

    /**
     * Returns VIEW_TYPE_ITEM when items is empty; otherwise each entry decides its own type.
     */
    override fun getItemViewType(position: Int): Int =
        if (items.isEmpty()) VIEW_TYPE_ITEM
        else items[position].viewHolderType()

    /**
     * rankType and filterShown are pushed into the row holder before onBindData, because the bind
     * reads both. Rows bound earlier keep the old values until they are rebound. Footer and none
     * holders are not bound here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is RockAreaItemViewHolder -> {
                holder.apply {
                    attributeType = rankType
                    showLevelBadges = filterShown
                }
                holder.onBindData(items3[position] as RockAreaUser)
            }
            is RockAreaHeaderViewHolder ->
                holder.onBindData(items3[position] as RockAreaHeader)
        }
    }

    /**
     * Maps a view type to a holder. Header and row holders get their click callbacks wired here
     * once, at creation.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_FOOTER -> {
                val root = ItemRockAreaListEndItemViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).root
                FooterViewHolder(root, footerCount)
            }
            VIEW_TYPE_NONE -> {
                val root = ItemRockAreaListNoneItemViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).root
                NoneViewHolder(root)
            }
            VIEW_TYPE_HEADER -> {
                val headerItemViewBinding = ItemRockAreaListHeaderItemViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                RockAreaHeaderViewHolder(headerItemViewBinding, showFilter).apply {
                    // Routes header clicks into headerClickEvent together with their 1/2/3 code.
                    onItemClick = this@RockAreaListAdapterV2::rockHeaderClickEvent
                }
            }
            else -> {
                // Both layouts feed the same holder, which looks up the same view IDs in either
                // one; only position_indicator is looked up as nullable.
                val root = if (RockListTheme.THEME_SIMPLIFY.ordinal == themeType)
                                ItemRockAreaListItemViewSimplifyBinding.inflate(
                                    LayoutInflater.from(parent.context), parent, false
                                 ).root
                            else
                                ItemRockAreaListItemViewBinding.inflate(
                                    LayoutInflater.from(parent.context), parent, false
                                ).root
                val holder = RockAreaItemViewHolder(
                    root,
                    themeType,
                    showFilter
                )
                holder.apply {
                    // Routes row clicks, with the clicked user's id, into userClickEvent.
                    onNameClick = this@RockAreaListAdapterV2::rockUserClickEvent
                }
            }
        }
    }

    /**
     * postValue lets the holders' click callbacks publish from any thread; LiveData delivers the
     * value on the main thread.
     */
    private fun rockHeaderClickEvent(viewType: Int?, view: View) = headerClickEvent.postValue(Pair(viewType, view))

    private fun rockUserClickEvent(userId: String) = userClickEvent.postValue(userId)

    /**
     * Shows footerCount fixed at construction; the bound data is ignored.
     */
    class FooterViewHolder(itemView: View, private val footerCount: Int) :
        BaseAdapter.AdapterDataViewHolder<RockAreaUser>(itemView) {
        val countText: TextView = itemView.findViewById(R.id.tv_explanation)
        override fun onBindData(data: RockAreaUser) {
            countText.text = countText.context.getString(R.string.superfans_rockarea_total, "$footerCount")
        }
    }

    /**
     * Shows the empty-filter image. Exceptions from image loading are logged, not rethrown.
     */
    class NoneViewHolder(itemView: View) : AbstractDataViewHolder<RockAreaUser>(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.image)
        override fun onBindData(data: RockAreaUser) {
            try {
                loadResourceWithScale(imageView, R.drawable.rock_list_filter_empty)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * When isFilterEnabled is true, the filter entry stays hidden whatever
     * RockAreaHeader.isFilterShow says.
     */
    class RockAreaHeaderViewHolder(
        private val binding: ItemRockAreaListHeaderItemViewBinding,
        private val isFilterEnabled: Boolean?
    )
        : AbstractDataViewHolder<RockAreaHeader>(binding.root) {

        var onItemClick: ((Int?, View) -> Unit)? = null

        /**
         * Listeners are attached once, at construction. They read onItemClick only when a click
         * happens, so assigning it after construction, as the adapter does, still takes effect.
         */
        init {
            initAction()
        }

        private fun initAction() {
            binding.armyRootView.clicks { onItemClick?.invoke(1, binding.armyRootView) }
            binding.guardianRootView.clicks { onItemClick?.invoke(2, binding.guardianRootView) }
            binding.filterRootView.clicks { onItemClick?.invoke(3, binding.filterRootView) }
        }

        /**
         * Guardian section: the turn time text is written before the null check; a null guardian
         * hides the whole section; the countdown is hidden when expireTime is 0 or less. The
         * avatar comes from the CDN by prefixing "THUMBNAIL_" to the owner picture, or a default
         * drawable when there is no picture. Army section: the level label is the localized prefix
         * followed by the number, so level 3 shows the prefix and then "3". Level 0 or below hides
         * both the label and the icon.
         */
        override fun onBindData(data: RockAreaHeader) {
            with(binding) {
                with(data) {
                    with(guardianItem) {
                        countDownTimer.text = guardianTurnTime
                        val guardianUser = guardianUser
                        guardianRootView.isGone = guardianUser == null
                        if (guardianUser != null) {
                            countDownTimer.isGone = guardianUser.guardianModel.expireTime <= 0
                            if (!TextUtils.isEmpty(guardianUser.guardianModel.owner?.picture)) {
                                val imageUrl = Singleton.getInstance().getCdnUrl(
                                    "THUMBNAIL_" + guardianUser.guardianModel.owner?.picture
                                )
                                with(LoadImageExt) { userImgv.loadTransformed(imageUrl, CustomTransformationType.Circle) }
                            } else {
                                userImgv.setImageResource(R.drawable.rock_list_default_superfans_default_avatar)
                            }
                        }
                    }
                    with(armyItem) {
                        val armyUser = armyUser
                        armyRootView.isGone = armyUser == null
                        if (armyUser != null) {
                            if (armyUser.armyLevel > 0 && itemView.context != null) {
                                armyLevelText.text = itemView.context.getString(R.string.superfans_armylevel_info) + armyUser.armyLevel
                                armyLevelText.isVisible = true
                                armyIcon.isVisible = true
                            } else {
                                armyLevelText.isVisible = false
                                armyIcon.isVisible = false
                            }
                        }
                    }
                    with(filterItem) {
                        updateFilterVisibility(isFilterShow)
                    }
                }
            }
        }

        /**
         * Visible only when isFilterShow is true and isFilterEnabled is not true. For example,
         * show true with enabled null is visible; show true with enabled true is hidden.
         */
        private fun updateFilterVisibility(isFilterShow: Boolean) {
            binding.filterRootView.isVisible = isFilterShow && isFilterEnabled != true
        }

        /**
         * Empty payloads fall back to the base class handling. Payload 0, sent by setFilterShow,
         * updates only the filter visibility, and any other payload is ignored.
         */
        override fun onBindDataWithPayloads(data: RockAreaHeader, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindDataWithPayloads(data, payloads)
            } else {
                payloads.forEach { payload ->
                    when (payload) {
                        0 -> updateFilterVisibility(data.isFilterShow)
                    }
                }
            }
        }
    }

    /**
     * Binds one ranked user row. onBindData picks one of four type-specific binders and then fills
     * the shared parts. isTopSpendingMode is the adapter's showFilter; attributeType and
     * showLevelBadges are reassigned by the adapter before every bind.
     */
    class RockAreaItemViewHolder(
        itemView: View,
        private val themeType: Int,
        private val isTopSpendingMode: Boolean?
    ) : AbstractDataViewHolder<RockAreaUser>(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.layout_root)
        val avatarImage: ImageView = itemView.findViewById(R.id.iv_avatar)
        val frameImage: ImageView = itemView.findViewById(R.id.iv_frame)
        val badgeImage: ImageView = itemView.findViewById(R.id.iv_badge)
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val levelIconLayout: LinearLayout = itemView.findViewById(R.id.layout_level_icon)
        private val fanLevelBadge: FanLevelBadgeView = itemView.findViewById(R.id.fan_level_badge)
        private val levelIcon: ImageView = itemView.findViewById(R.id.iv_level_icon)
        private val levelText: TextView = itemView.findViewById(R.id.tv_level)
        private val titleText: TextView = itemView.findViewById(R.id.tv_title)
        private val signInCountLayout: LinearLayout = itemView.findViewById(R.id.layout_sign_in_count)
        private val signInIcon: ImageView = itemView.findViewById(R.id.iv_sign_in_icon)
        private val signInCountText: TextView = itemView.findViewById(R.id.tv_sign_in_count)
        private val giftImage: ImageView = itemView.findViewById(R.id.iv_gift)
        private val pointsText: TextView = itemView.findViewById(R.id.tv_points)
        private val positionIndicator: View? = itemView.findViewById(R.id.position_indicator)
        private val noteIcon: ImageView = itemView.findViewById(R.id.iv_note)
        private val followText: TextView = itemView.findViewById(R.id.tv_follow)
        private val gloryRoadIcon: ImageView = itemView.findViewById(R.id.glory_road_icon_imgV)
        private val anonymousText: TextView = itemView.findViewById(R.id.anonymous_tv)
        private val charmImage: ImageView = itemView.findViewById(R.id.charm)
        /**
         * Set by the type-specific binders and read later by bindAnonymous, so those binders must
         * run first in onBindData.
         */
        private var currentUserId = ""
        var showLevelBadges: Boolean? = null

        var onNameClick: ((String) -> Unit)? = null
        var attributeType: Int = RockAreaContract.RockAreaType.ALL.ordinal

        /**
         * With no display info or an empty user id, it shows the default avatar inside the army
         * frame and returns without setting the name, click handler or currentUserId. Otherwise
         * the frame icon comes from the army rank.
         */
        private fun bindArmy(model: ArmyInfoModel?) {
            badgeImage.isVisible = false
            if (model == null || model.displayInfo == null || TextUtils.isEmpty(model.displayInfo?.userID)) {
                frameImage.isVisible = true
                avatarImage.setImageResource(R.drawable.rock_list_default_avatar_guardian)
                frameImage.setImageResource(R.drawable.rock_list_army)
                return
            }

            frameImage.isVisible = true
            val imageUrl = Singleton.getInstance().getThumbnailUrl(model.displayInfo?.picture)
            with(LoadImageExt) { avatarImage.loadTransformed(imageUrl, CustomTransformationType.Circle, R.drawable.rock_list_default_avatar_guardian) }
            frameImage.setImageResource(ArmyExt.getRankIconResId(model.rank))
            nameText.text = model.displayInfo?.displayName
            rootLayout.initializeOnRootClickListener(model.displayInfo?.userID ?: "")
            currentUserId = model.displayInfo?.userID ?: ""
        }

        /**
         * A null model returns right after hiding the badge, leaving the frame and avatar as they
         * were. An owner without a user id gets default images and no name or click.
         */
        private fun bindGuardian(model: GuardianModel?) {
            badgeImage.isVisible = false
            model ?: return
            frameImage.isVisible = true
            if (model.owner != null && !TextUtils.isEmpty(model.owner?.userID)) {
                if (!TextUtils.isEmpty(model.owner?.picture)) {
                    val imageUrl = Singleton.getInstance().getThumbnailUrl(model.owner?.picture)
                    with(LoadImageExt) { avatarImage.loadTransformed(imageUrl, CustomTransformationType.Circle, R.drawable.rock_list_default_avatar_guardian) }
                } else {
                    avatarImage.setImageResource(R.drawable.rock_list_default_avatar_guardian)
                }
                frameImage.setImageResource(R.drawable.rock_list_guardian)
                nameText.text = model.owner?.displayName
                rootLayout.initializeOnRootClickListener(model.owner?.userID ?: "")
                currentUserId = model.owner?.userID ?: ""
            } else {
                avatarImage.setImageResource(R.drawable.rock_list_default_avatar_guardian)
                frameImage.setImageResource(R.drawable.rock_list_guardian)
            }
        }

        /**
         * Hides the frame. For the badge, a valid M level with a non-zero rank icon wins over VIP,
         * and VIP wins over no badge.
         */
        private fun bindLiveViewer(liveViewer: DisplayUserPubnub?) {
            liveViewer ?: return

            frameImage.isVisible = false
            val imageUrl = Singleton.getInstance().getThumbnailUrl(liveViewer.picture)
            with(LoadImageExt) { avatarImage.loadTransformed(imageUrl, CustomTransformationType.Circle, R.drawable.rock_list_default_avatar_guardian, R.drawable.rock_list_default_avatar_guardian) }
            nameText.text = liveViewer.displayName
            rootLayout.initializeOnRootClickListener(liveViewer.userID)
            currentUserId = liveViewer.userID
            if (MLevelUtils.isValidLevel(liveViewer.mLevel) && MLevelUtils.getLevelRankIconRes(liveViewer.mLevel) != 0) {
                with(badgeImage) {
                    val levelRankIcon = MLevelUtils.getLevelRankIconRes(liveViewer.mLevel)
                    setImageResource(levelRankIcon)
                    isVisible = true
                }
            } else if (liveViewer.isVIP) {
                with(badgeImage) {
                    setImageResource(R.drawable.img_vip)
                    isVisible = true
                }
            } else {
                badgeImage.isVisible = false

            }
        }

        /**
         * Without a picture, the fallback avatar depends on the theme. In top-spending mode the
         * row click logs a different event than the usual view tag.
         */
        private fun bindGiftRank(giftRankOne: EnterLiveModel.GiftRankOne?) {
            badgeImage.isVisible = false
            giftRankOne ?: return
            frameImage.isVisible = true
            if (!TextUtils.isEmpty(giftRankOne.picture)) {
                val imageUrl = Singleton.getInstance().getThumbnailUrl(giftRankOne.picture)
                with(LoadImageExt) { avatarImage.loadTransformed(imageUrl, CustomTransformationType.Circle, R.drawable.rock_list_default_avatar_guardian) }
            } else {
                if (themeType == RockListTheme.THEME_SIMPLIFY.ordinal) {
                    with(LoadImageExt) { avatarImage.loadResource(R.drawable.rock_list_default_superfans_default_avatar) }
                } else {
                    avatarImage.setImageResource(R.drawable.rock_list_default_avatar_guardian)
                }
            }
            frameImage.setImageResource(R.drawable.rock_list_gift_rank)
            nameText.text = giftRankOne.displayName
            if (isTopSpendingMode == true) {
                rootLayout.initializeOnRootClickListenerForTopSpendingMatomo(giftRankOne.userID)
            } else {
                rootLayout.initializeOnRootClickListener(giftRankOne.userID)
            }
            currentUserId = giftRankOne.userID
        }

        /**
         * Level source: when not in top-spending mode and showLevelBadges is true, it uses the
         * USER_LEVEL badge, which may be missing and then hides the level; otherwise it uses
         * userAttribute.level. The fan badge needs a fan level, isTopSpendingMode exactly false
         * and showLevelBadges true, so isTopSpendingMode null hides it even when fan level 5
         * exists. The level icon needs a level above 0 and resource info for it.
         */
        private fun bindUserAttribute(userAttribute: RockAreaUser.UserAttribute?) {
            userAttribute ?: return
            val level = if (isTopSpendingMode != true && showLevelBadges == true)
                userAttribute.levelBadges?.firstOrNull { it.styleId == LevelBadges.LevelStyle.USER_LEVEL.value }?.level
            else userAttribute.level
            val fanLevel = userAttribute.levelBadges?.firstOrNull { it.styleId == LevelBadges.LevelStyle.SUPER_FAN_LEVEL.value }?.level
            fanLevelBadge.isGone = fanLevel == null || isTopSpendingMode != false || showLevelBadges != true
            if (fanLevel != null) fanLevelBadge.bindLevel(fanLevel)
            if (level != null && level > 0) {
                val levelResourceInfo =
                    AppLogic.getInstance().getLevelResourceInfo(level)
                if (levelResourceInfo != null) {
                    levelIconLayout.isVisible = true
                    levelIconLayout.setBackgroundResource(levelResourceInfo.txtBgResId)
                    levelIcon.setImageResource(levelResourceInfo.iconByWhiteResId)
                    levelText.text = "$level"
                } else {
                    levelIconLayout.isVisible = false
                }
            } else {
                levelIconLayout.isVisible = false
            }
            // A null context returns here, leaving the sign-in count and points from the previous
            // bind.
            val context = itemView.context ?: return
            if (!TextUtils.isEmpty(userAttribute.checkinBdgURL)) {
                signInCountLayout.isVisible = true
                loadUrlWithScale(signInIcon, userAttribute.checkinBdgURL)
                signInCountText.text = context.getString(R.string.superfans_armylevelbadge_info, "${userAttribute.checkInCount}")
            } else {
                signInCountLayout.isVisible = false
            }

            // In SUPERFAN mode a missing superFanInfo shows 0 points; in other modes it shows
            // sentPoint.
            val largePointNumber = if (attributeType == RockAreaContract.RockAreaType.SUPERFAN.ordinal) {
                userAttribute.superFanInfo?.energyContribution ?: 0
            } else {
                userAttribute.sentPoint
            }
            pointsText.text = "$largePointNumber"
        }

        /**
         * Logs a view tag for the user, then forwards the id to onNameClick. A missing id is
         * passed on as an empty string by the callers.
         */
        private fun View.initializeOnRootClickListener(userId: String) = clicks {
            GenericLogEventUtils.sendViewTag(this, GenericLogEventTag.TagBuilder("rock_user_info").prefix("current")
                .component(ComponentType.USER.value, userId)
                .build())
            onNameClick?.invoke(userId)
        }

        /**
         * Top-spending variant: logs a generic event with its own keyword instead of the view tag,
         * then forwards the id the same way.
         */
        private fun View.initializeOnRootClickListenerForTopSpendingMatomo(userId: String) = clicks {
            GenericLogEventTag.TagBuilder("rock_user_top_spending").prefix("GroupStream_GroupScreen")
                .keyword("button_top_spending_user_in_rock_area")
                .component(ComponentType.USER.value, userId).build().logGenericEvent()
            onNameClick?.invoke(userId)
        }

        /**
         * Runs last in onBindData because it reads currentUserId and can hide the title, level and
         * glory road icon set earlier. Anonymous rows get a tinted background, and all others get
         * white.
         */
        private fun bindAnonymous(isAnonymousInfo: Boolean) {
            val borderColor = Color.parseColor("#0cbf1900")
            anonymousText.visibility =
                AnonymousUtils.getNamedVisibility(currentUserId, isAnonymousInfo)
            // This account is shown without title, level and glory road badges
            if (currentUserId != "69da10c7-a6fb-411b-72ef-2212a33cfe66") {
                rootLayout.setBackgroundColor(if (isAnonymousInfo) borderColor else Color.WHITE)
            } else {
                rootLayout.setBackgroundColor(Color.WHITE)
                titleText.isVisible = false
                levelIconLayout.isVisible = false
                gloryRoadIcon.isVisible = false
            }

            if (themeType == RockListTheme.THEME_SIMPLIFY.ordinal) {
                // Applied after the colour, so in the simplify theme the border drawable replaces
                // any tint or white set above.
                rootLayout.setBackgroundResource(R.drawable.rock_list_simplify_border)
            }
        }

        /**
         * Runs after bindUserAttribute so it can rework the level and fan badge visibility that
         * method just set, combining the current visibility with gloryRoadMode. A null attribute
         * leaves all three views unchanged.
         */
        private fun bindGloryRoad(userAttribute: RockAreaUser.UserAttribute?) {
            userAttribute?.let {
                GloryRoadModeUtils.getInstance().loadBadgeIcon(gloryRoadIcon, userAttribute.gloryroadInfo)
                gloryRoadIcon.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(userAttribute.gloryRoadMode)
                levelIconLayout.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(levelIconLayout.visibility, userAttribute.gloryRoadMode)
                fanLevelBadge.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(fanLevelBadge.visibility, userAttribute.gloryRoadMode)

            }
        }

        /**
         * Type values outside 0 to 3 bind none of the type-specific views. The order matters: the
         * type binder sets currentUserId, attribute binding runs before glory road, and the
         * anonymous pass runs last.
         */
        override fun onBindData(data: RockAreaUser) {
            when (data.type) {
                0 -> bindLiveViewer(data.liveViewer)
                1 -> bindGiftRank(data.giftRankOne)
                2 -> bindGuardian(data.guardianModel)
                3 -> bindArmy(data.armyRankOne)

            }
            data.labelToken?.let {
                val titleString = AppLogic.getInstance().getI18nString(it.key, it.params)
                titleText.text = titleString
                titleText.isVisible = true
            } ?: kotlin.run {
                titleText.isVisible = false
            }

            if (data.userAttribute != null) {
                // Status 0 and 2 both hide the label and 1 shows "following"; any other value
                // leaves the visibility from the previous bind.
                when (data.userAttribute?.followStatus) {
                    0 -> followText.isGone = true

                    1 -> {
                        followText.setText(R.string.superfans_rockarea_following)
                        followText.isVisible = true
                    }
                    2 -> followText.isVisible = false
                }
            } else {
                followText.isVisible = false
            }
            if (data.isOtherStreamerViewer) {
                giftImage.isVisible = false
            } else {
                giftImage.isVisible = true
            }
            // Matches the points source chosen in bindUserAttribute: the superfan icon goes with
            // energy contribution.
            val giftResId = if (attributeType == RockAreaContract.RockAreaType.SUPERFAN.ordinal) R.drawable.rock_list_sf_icon else R.drawable.rock_list_icon
            giftImage.setImageResource(giftResId)
            bindUserAttribute(data.userAttribute)
            bindGloryRoad(data.userAttribute)
            if (themeType == RockListTheme.THEME_DEFAULT.ordinal) {
                // The indicator turns invisible when the holder has no adapter position (-1).
                positionIndicator?.visibility = if (-1 == position) View.INVISIBLE else View.VISIBLE
                charmImage.isVisible = false
            } else {
                // In the simplify theme, the charm frame shows only for live viewers with a
                // non-empty vipCharmUrl.
                if (data.liveViewer != null) {
                    val charmUrl = data.liveViewer?.vipCharmUrl ?: ""
                    if (!TextUtils.isEmpty(charmUrl)) {
                        charmImage.isVisible = true
                        with(LoadImageExt) {
                            charmImage.loadTransformed(charmUrl, CustomTransformationType.VipFrame)
                        }
                    } else {
                        charmImage.isVisible = false
                    }
                } else {
                    charmImage.isVisible = false
                }
            }

            if (data.userAttribute != null) {
                if (data.userAttribute?.noteStatus == NoteInfoModel.NoteStatus.NOTED) {
                    noteIcon.isVisible = true
                } else {
                    noteIcon.isVisible = false
                }
            } else {
                noteIcon.isVisible = false
            }
            // Treated as not anonymous when anonymousInfo is null.
            bindAnonymous(data.anonymousInfo?.isInvisible ?: false)
        }
    }
}
