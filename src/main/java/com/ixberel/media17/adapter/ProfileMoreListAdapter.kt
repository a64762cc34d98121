/*
 * Builds the rows of a profile menu list in a RecyclerView, one row per MoreItem in the item list
 * held by HeaderRecyclerViewAdapter. Every item row inflates the same layout. onBindViewHolder
 * first resets the shared views of the recycled holder and then runs the branch for the row's
 * item, which sets the icon, title, optional badge, dot and detail text, and attaches a click
 * handler. Most handlers are separate listener classes that take the adapter and position. The
 * referral, archive, gifting, stream tips, live commerce and order rows use private methods here
 * that check the listener and the position, log an event, and pass the MoreItem to
 * ProfileMoreListAdapterListener. Mission state must be set through setBaggageMissionState before
 * a MISSION row is bound for its dot and detail text to show.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.UnreadBadgeLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.setting.Setting

/**
 * The items list goes to the base adapter and is read back as items. With a null listener, the
 * click paths shown here only clear the stream tips dot and otherwise do nothing.
 */
class ProfileMoreListAdapter(context: Context, footer: View?, items: ArrayList<MoreItem>, internal val listener: ProfileMoreListAdapterListener?) : HeaderRecyclerViewAdapter(context, items, footer) {

    /**
     * Each constant names one kind of menu row. onBindViewHolder chooses a branch by comparing the
     * item at a position with these constants, and the same constant is what the listener receives
     * on a click.
     */
    enum class MoreItem {
        LIVE_COMMERCE,
        MY_ORDERS,
        MY_STREAMER_SCHEDULE,
        NEWBIE,
        CONTRIBUTION,
        M_LEVEL,
        LOYALTY_PROGRAM,
        ARMY,
        GUARDIAN,
        COLLECTION,
        SHOPPING_ORDER,
        MY_POINTS,
        ROYALTY,
        HONOR,
        SETTING,
        LIKES,
        FAQ,
        BAGGAGE_MISSION,
        ROYALTY_ALL,
        ROYALTY_REWARD,
        ROYALTY_CONTRACT,
        LEADER_BOARD_INVISIBLE,
        PROMO_CODE_APPLY,
        LIMITED_GOODS,
        MISSION,
        SHOW_MORE,
        SHOW_LESS,
        REFERRAL,
        DAILY_POKER,
        STREAM_ARCHIVE,
        LOYALTY_POINTS,
        NON_REALTIME_GIFTING,
        ARMY_SUBSCRIPTIONS,
        STREAM_TIPS
    }

    /**
     * Stays null until setBaggageMissionState is called. Only the MISSION branch reads it, and any
     * value other than MISSION_RED or MISSION_NOT_COMPLETE, null included, hides that row's dot
     * and detail text.
     */
    private var missionState: UserModel.BaggageMissionState? = null

    /**
     * Overwritten from the app value store each time a ROYALTY_CONTRACT row is bound. It is
     * internal, so other code in the module can read the last value seen.
     */
    internal var contractTappedByUser = false

    /**
     * Set to true when a LIVE_COMMERCE row is bound while the user setting enables live commerce.
     * The disabled branch leaves it unchanged.
     */
    var liveCommerceVisible = false

    /**
     * Set to true when a MY_ORDERS row is bound while the user setting enables my orders. The
     * disabled branch leaves it unchanged.
     */
    var myOrdersVisible = false

    /**
     * Only stores the state and does not refresh any row, so a MISSION row already on screen shows
     * the new state only after it is bound again.
     */
    fun setBaggageMissionState(state: UserModel.BaggageMissionState?) {
        missionState = state
    }

    /**
     * viewType is not consulted: every item row, including show-more and show-less, uses the
     * profile_more_list_item layout and a ProfileMoreViewHolder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.profile_more_list_item, parent, false)
        return ProfileMoreViewHolder(v)
    }

    /**
     * The base binding runs first for every position. The item binding below then skips header
     * positions and any position at or past items.size, so items[position] is read only when it is
     * in range.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (isHeaderPosition(position)) {
            return
        }
        if (position >= items.size) {
            return
        }

        isFirstItemPosition(position)
        (holder as ProfileMoreViewHolder).let {
            // Reset the views to their defaults
            it.showMoreText.visibility = View.GONE
            it.badgeText.visibility = View.GONE
            it.dotIcon.visibility = View.GONE
            it.detailText.visibility = View.GONE
            // The reset covers only these five views and the icon's colour filter. Holders are
            // recycled, so each branch must
            // set icon image and visibility, title text and title colour itself, or the previous
            // row's values stay.
            it.divider.visibility = View.VISIBLE
            it.icon.clearColorFilter()

            // Show-more and show-less rows set the icon to INVISIBLE rather than GONE, so the icon
            // still takes up its space and the row text stays aligned with the titled rows.
            if (items[position] == MoreItem.SHOW_MORE) {

                it.showMoreText.visibility = View.VISIBLE
                it.icon.visibility = View.INVISIBLE

                it.showMoreText.text = context.getString(R.string.more_show_more_items)
                it.divider.visibility = View.INVISIBLE
                it.rootView.setOnClickListener(ShowMoreClick(this, position))

            } else if (items[position] == MoreItem.SHOW_LESS) {

                it.showMoreText.visibility = View.VISIBLE
                it.icon.visibility = View.INVISIBLE

                it.showMoreText.text = context.getString(R.string.more_show_less_items)
                it.divider.visibility = View.INVISIBLE
                it.rootView.setOnClickListener(ShowLessClick(this, position))

            } else if (items[position] == MoreItem.MY_STREAMER_SCHEDULE) {
                it.icon.setImageResource(R.drawable.ic_streamer_schedule)
                it.icon.visibility = View.VISIBLE

                // Top-level rows use this title colour, while the ROYALTY_ALL, ROYALTY_REWARD and
                // ROYALTY_CONTRACT sub-rows use a different one. A branch that skips this call
                // would keep the colour of the recycled row.
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.live_schedule_menu_title)

                it.rootView.setOnClickListener(MyStreamerScheduleClickListener(this, position))

                // check setting
                if (Setting.getUserSetting().isMyStreamerScheduleEnabled) {
                    it.dotIcon.visibility = View.VISIBLE
                } else {
                    it.dotIcon.visibility = View.INVISIBLE
                }

            } else if (items[position] == MoreItem.CONTRIBUTION) {
                it.icon.setImageResource(R.drawable.ic_money_item)
                it.icon.visibility = View.VISIBLE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.unlock_contribute_header)

                it.rootView.setOnClickListener(ProfileMoreListAdapterMyContributeClickListener(this, position))


            } else if (items[position] == MoreItem.COLLECTION) {
                // 收藏
                it.titleText.text = context.resources.getString(R.string.unlock_collection_header)

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.icon.setImageResource(R.drawable.past_collection)
                it.icon.visibility = View.VISIBLE

                // Unlike most rows, this listener receives the view holder instead of the
                // position.
                it.rootView.setOnClickListener(ProfileCollectionClickListener(this, it))
                it.dotIcon.visibility = View.INVISIBLE

            } else if (items[position] == MoreItem.LIKES) {
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.getString(R.string.unlock_likes_title)

                it.icon.setImageResource(R.drawable.ic_like_on)
                // The colour filter set here on the LIKES row is the reason the reset step clears
                // the icon's filter. Without that, a holder recycled from this row would tint the
                // next row's icon.
                it.icon.setColorFilter(ContextCompat.getColor(it.icon.context, R.color.pink))
                it.icon.visibility = View.VISIBLE

                it.rootView.setOnClickListener(ProfileLikedPostClickListener(this, position))

            } else if (items[position] == MoreItem.MY_POINTS) {
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.unlock_my_points)

                it.icon.setImageResource(R.drawable.ic_my_point)
                it.icon.visibility = View.VISIBLE

                it.rootView.setOnClickListener(MyBabyCoinClickListener(this, position))

            } else if (items[position] == MoreItem.LOYALTY_POINTS) {
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.unlock_loyalty_points)

                it.icon.setImageResource(R.drawable.loyalty_points)
                it.icon.visibility = View.VISIBLE

                it.rootView.setOnClickListener(LoyaltyPointsClickListener(this, position))

                // The dot shows when the points entry is not hidden in the user setting, which is
                // the inverse check of the streamer schedule row.
                if (!Setting.getUserSetting().isLoyaltyPointsHidden) {
                    it.dotIcon.visibility = View.VISIBLE
                } else {
                    it.dotIcon.visibility = View.INVISIBLE
                }

            } else if (items[position] == MoreItem.ROYALTY) {

                it.dotIcon.visibility = View.GONE
                it.detailText.visibility = View.GONE
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.unlock_royalty_dash)

                // The check is for ROYALTY_ALL anywhere in the list, not for the next position.
                // For example, with items [ROYALTY, ROYALTY_ALL, ROYALTY_REWARD] the divider under
                // ROYALTY is hidden, so it joins up with its sub-rows.
                if (items.contains(MoreItem.ROYALTY_ALL)) {
                    it.divider.visibility = View.INVISIBLE
                } else {
                    it.divider.visibility = View.VISIBLE
                }

                it.icon.setImageResource(R.drawable.ic_royalty_item)
                it.icon.visibility = View.VISIBLE
                it.badgeText.visibility = View.GONE
                it.rootView.setOnClickListener(RoyaltyClickListener(this, position))

            } else if (items[position] == MoreItem.ARMY_SUBSCRIPTIONS) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.my_army_title)
                it.titleText.setTextColor(Color.parseColor("#28232d"))

                it.icon.setImageResource(R.drawable.ic_army_group_item)
                it.icon.visibility = View.VISIBLE
                it.detailText.visibility = View.GONE
                it.rootView.setOnClickListener(ProfileMoreListAdapter8(this, position))

            } else if (items[position] == MoreItem.HONOR) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.profile_badge_history)
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.icon.setImageResource(R.drawable.get_badge)

                it.icon.visibility = View.VISIBLE
                it.detailText.text = context.resources.getString(R.string.unlock_badge_detail)
                it.detailText.setTextColor(Color.parseColor("#5a6bc9"))
                it.detailText.visibility = View.VISIBLE

                it.rootView.setOnClickListener(ProfileMoreListAdapter9(this, position))

            } else if (items[position] == MoreItem.REFERRAL) {
                it.badgeText.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.unlock_refer_friend)
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.icon.setImageResource(R.drawable.ic_frient_boost_item)

                it.icon.visibility = View.VISIBLE
                // The dot follows the unread state kept by UnreadBadgeLogic. onReferralClicked
                // records a click time on the same object before it notifies the listener.
                if (UnreadBadgeLogic.getInstance().hasReferralUnread()) {
                    it.dotIcon.visibility = View.VISIBLE
                } else {
                    it.dotIcon.visibility = View.GONE
                }

                it.detailText.visibility = View.VISIBLE
                it.detailText.text = context.resources.getString(R.string.unlock_refer_friend_detail)
                it.detailText.setTextColor(Color.parseColor("#5a6bc9"))

                // The lambda captures the position at bind time. onReferralClicked therefore
                // checks it against the current items size before indexing.
                it.rootView.setOnClickListener { view ->
                    onReferralClicked(position, view)
                }

            } else if (items[position] == MoreItem.SETTING) {

                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.detailText.visibility = View.GONE
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.unlock_settings_dash)
                it.icon.setImageResource(R.drawable.ic_settings)
                it.icon.visibility = View.VISIBLE
                it.rootView.setOnClickListener(MoreSettingClickListener(this, position))

            } else if (items[position] == MoreItem.FAQ) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.detailText.visibility = View.GONE
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.unlock_help)
                it.icon.setImageResource(R.drawable.unlock_faq_fq)
                it.icon.visibility = View.VISIBLE
                it.rootView.setOnClickListener(NormalQaClickListener(this, position))

            } else if (items[position] == MoreItem.MISSION) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE

                it.icon.visibility = View.VISIBLE
                it.icon.setImageResource(R.drawable.icon_mission_fq)

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.baggage_bonus_label)
                it.rootView.setOnClickListener(MissionClickListener(this, position))

                // Only two states show the dot and detail text. For example, MISSION_RED shows the
                // baggage_bonus_remind string and MISSION_NOT_COMPLETE shows baggage_bonus_finish.
                if (missionState == UserModel.BaggageMissionState.MISSION_RED || missionState == UserModel.BaggageMissionState.MISSION_NOT_COMPLETE) {
                    it.dotIcon.visibility = View.VISIBLE
                    it.detailText.visibility = View.VISIBLE
                    it.detailText.text = context.resources.getString(if (missionState == UserModel.BaggageMissionState.MISSION_RED) R.string.baggage_bonus_remind else R.string.baggage_bonus_finish)
                    it.detailText.setTextColor(Color.parseColor("#5a6bc9"))
                } else {
                    it.dotIcon.visibility = View.GONE
                    it.detailText.visibility = View.GONE
                }
            } else if (items[position] == MoreItem.M_LEVEL) {

                // getMLevelInfoIfEnabled gives null when there is no level info to show, and then
                // the badge is hidden.
                val mLevelInfo = MLevelUtils.getMLevelInfoIfEnabled(context)
                if (mLevelInfo != null) {
                    it.badgeText.visibility = View.VISIBLE
                    it.badgeText.background = ContextCompat.getDrawable(context, R.drawable.corner_rectangle_white)
                    it.badgeText.maxLines = 1
                    // With one line, at most 120 dp and ellipsis at the start, a long level label
                    // is cut from the left, so its end stays readable.
                    it.badgeText.maxWidth = 120.intDpToPixels()
                    it.badgeText.ellipsize = TextUtils.TruncateAt.START
                    it.badgeText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    it.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                    val token: I18TokenModel? = mLevelInfo.getmLevelToken()
                    // A level info without a token still hides the badge. When a token exists, the
                    // level's background replaces the white rectangle set above, and the text is
                    // looked up through AppLogic's i18n strings with the token's key and params.
                    if (token == null) {
                        it.badgeText.visibility = View.GONE
                    } else {
                        it.badgeText.setBackgroundResource(MLevelUtils.getLevelBackgroundRes(mLevelInfo.getMLevel()))
                        it.badgeText.text = AppLogic.getInstance().getI18nString(token.key, token.params)
                    }
                } else {
                    it.badgeText.visibility = View.GONE
                }
                it.dotIcon.visibility = View.GONE
                it.detailText.visibility = View.GONE
                it.titleText.setTextColor(Color.parseColor("#28232d"))

                it.titleText.text = context.getString(R.string.m_level_title)
                it.icon.setImageResource(R.drawable.ic_m_level_item)
                it.icon.visibility = View.VISIBLE
                it.rootView.setOnClickListener(LevelClickListener(this, position))

            } else if (items[position] == MoreItem.ROYALTY_ALL) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.royalty_and_contract_royalty_points_sum)
                it.titleText.setTextColor(Color.parseColor("#736e7a"))
                it.icon.visibility = View.INVISIBLE
                it.detailText.visibility = View.GONE
                it.divider.visibility = View.INVISIBLE
                it.rootView.setOnClickListener(MyRevenueClickListener(this, position))

            } else if (items[position] == MoreItem.ROYALTY_REWARD) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.royalty_and_contract_royalty_reward_title)
                it.titleText.setTextColor(Color.parseColor("#736e7a"))
                it.icon.visibility = View.INVISIBLE
                it.detailText.visibility = View.GONE

                if (items.contains(MoreItem.ROYALTY_CONTRACT)) {
                    it.divider.visibility = View.INVISIBLE
                } else {
                    it.divider.visibility = View.VISIBLE
                }
                it.rootView.setOnClickListener(MyPrizeClickListener(this, position))

            } else if (items[position] == MoreItem.ROYALTY_CONTRACT) {

                // The dot ends up INVISIBLE after the two assignments below. The badge visibility
                // set here is decided again by the tapped check that follows.
                it.badgeText.visibility = View.VISIBLE
                it.dotIcon.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.payment_contract_page_title)
                it.titleText.setTextColor(Color.parseColor("#736e7a"))
                it.icon.visibility = View.INVISIBLE
                it.dotIcon.visibility = View.INVISIBLE
                it.detailText.visibility = View.GONE

                // 如果點過了就不要顯示 new 了
                contractTappedByUser = DatabaseLogic.getSharedInstance().getAppValue("CONTRACT_TAP_BY_USER_ALREADY", false)
                // The flag is re-read on every bind. Whatever writes CONTRACT_TAP_BY_USER_ALREADY
                // to true therefore removes the New badge the next time this row is bound.
                if (contractTappedByUser) {
                    it.badgeText.visibility = View.GONE
                } else { // show new
                    it.badgeText.visibility = View.VISIBLE
                    it.badgeText.background = ContextCompat.getDrawable(context, R.drawable.corner_rectangle_white)
                    it.badgeText.maxLines = 1
                    it.badgeText.maxWidth = 120.intDpToPixels()
                    it.badgeText.ellipsize = TextUtils.TruncateAt.START
                    // The line limit, width and ellipsis are set here because showNewBadge sets
                    // only colour, size, background, text and padding.
                    it.showNewBadge()
                }

                // This listener receives the holder as well as the position.
                it.rootView.setOnClickListener(ContractEntranceClickListener(this, position, it))

            } else if (items[position] == MoreItem.LEADER_BOARD_INVISIBLE) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.detailText.visibility = View.GONE
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.leader_board_invisible_title)
                it.icon.setImageResource(R.drawable.ic_leaderboard_invisible_new)
                it.icon.visibility = View.VISIBLE
                it.rootView.setOnClickListener(AnonymousClickListener(this, position))


            } else if (items[position] == MoreItem.LOYALTY_PROGRAM) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE
                it.detailText.visibility = View.GONE
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.getString(R.string.unlock_loyalty_program_title)
                it.icon.setImageResource(R.drawable.ic_loyalty_point_new)
                it.icon.visibility = View.VISIBLE
                it.rootView.setOnClickListener(ProfileMoreListAdapter20(this, position))


            } else if (items[position] == MoreItem.LIMITED_GOODS) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE

                it.icon.setImageResource(R.drawable.ic_limited_items)
                it.icon.visibility = View.VISIBLE

                it.detailText.visibility = View.GONE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.baggage_limited_title)
                it.rootView.setOnClickListener(ProfileMoreListAdapterLimitGiftClickListener(this, position))

            } else if (items[position] == MoreItem.PROMO_CODE_APPLY) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE

                it.detailText.visibility = View.VISIBLE
                it.detailText.text = context.resources.getString(R.string.promotion_code_input_tip)
                it.detailText.setTextColor(Color.parseColor("#5a6bc9"))

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.getString(R.string.promotion_code_title)

                it.icon.setImageResource(R.drawable.ic_promo_code)
                it.icon.visibility = View.VISIBLE

                it.rootView.setOnClickListener(ProfileMoreListAdapter21(this, position))
            } else if (items[position] == MoreItem.DAILY_POKER) {

                // Unlike the other rows, the daily poker dot is shown on every bind, with no
                // setting check.
                it.dotIcon.visibility = View.VISIBLE

                it.badgeText.visibility = View.GONE
                it.titleText.text = context.resources.getString(R.string.poker_entrance_button_title)
                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.icon.setImageResource(R.drawable.ic_icon_wallet_default)
                it.icon.visibility = View.VISIBLE
                it.detailText.visibility = View.GONE
                it.rootView.setOnClickListener(ProfileMoreListAdapter22(this, position))

            } else if (items[position] == MoreItem.STREAM_ARCHIVE) {
                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE

                it.icon.setImageResource(R.drawable.ic_stream_archive)
                // The tint is set on the drawable that setImageResource has just loaded, not
                // through the view's colour filter, so the reset's clearColorFilter call does not
                // touch it.
                it.icon.drawable.setTint(Color.parseColor("#707070"))
                it.icon.visibility = View.VISIBLE

                it.detailText.visibility = View.GONE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.archive_menu_text)

                it.rootView.setOnClickListener { view ->
                    onArchiveClicked(position, view)
                }
            } else if (items[position] == MoreItem.NON_REALTIME_GIFTING) {

                it.badgeText.visibility = View.GONE
                it.dotIcon.visibility = View.GONE

                it.icon.setImageResource(R.drawable.ic_icon_gacharedeem_default)
                it.icon.drawable.setTint(Color.parseColor("#707070"))
                it.icon.visibility = View.VISIBLE

                it.detailText.visibility = View.GONE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.getString(R.string.non_realtime_gifting_title)

                it.rootView.setOnClickListener { view ->
                    onNonRealtimeGiftingClicked(position, it, view)
                }


            } else if (items[position] == MoreItem.STREAM_TIPS) {
                it.badgeText.visibility = View.GONE

                // The device setting is read once at bind time, and that value travels into the
                // click lambda, so a click decides whether to clear the dot by the state when the
                // row was bound.
                val isStreamTipsEnabled = Setting.getDeviceSetting().isStreamTipsEnabled

                if (isStreamTipsEnabled) {
                    it.dotIcon.visibility = View.VISIBLE
                } else {
                    it.dotIcon.visibility = View.GONE
                }

                it.icon.setImageResource(R.drawable.ic_streamtips_icon)
                it.icon.drawable.setTint(Color.parseColor("#707070"))
                it.icon.visibility = View.VISIBLE

                it.detailText.visibility = View.GONE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.resources.getString(R.string.stream_tips)

                it.rootView.setOnClickListener { view ->
                    onStreamTipsClicked(isStreamTipsEnabled, it, position, view)
                }
            } else if (items[position] == MoreItem.LIVE_COMMERCE) {
                // When enabled, the row gets the New badge and the adapter records that the entry
                // was shown. When disabled, the badge's background is cleared before it is hidden.
                if (Setting.getUserSetting().isLiveCommerceEnabled) {
                    this.liveCommerceVisible = true
                    it.showNewBadge()
                    it.badgeText.visibility = View.VISIBLE

                } else {
                    it.badgeText.setBackgroundColor(Color.TRANSPARENT)
                    it.badgeText.visibility = View.GONE
                }

                it.dotIcon.visibility = View.GONE
                it.icon.setImageResource(R.drawable.ic_shopping)
                it.icon.drawable.setTint(Color.parseColor("#707070"))
                it.icon.visibility = View.VISIBLE

                it.detailText.visibility = View.GONE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.getString(R.string.live_commerce_profile_entry_title)

                // Unlike the other rows, the handler is attached through the clicks extension with
                // 500L and StreamType.ThrottleFirst instead of setOnClickListener.
                it.rootView.clicks(500L, StreamType.ThrottleFirst) { view ->
                    onLiveCommerceClicked(position, view)
                }
            } else if (items[position] == MoreItem.MY_ORDERS) {
                // Same pattern as LIVE_COMMERCE, driven by the my orders user setting and the
                // myOrdersVisible flag.
                if (Setting.getUserSetting().isMyOrdersEnabled) {
                    this.myOrdersVisible = true
                    it.showNewBadge()
                    it.badgeText.visibility = View.VISIBLE
                } else {
                    it.badgeText.setBackgroundColor(Color.TRANSPARENT)
                    it.badgeText.visibility = View.GONE
                }
                it.dotIcon.visibility = View.GONE
                it.icon.setImageResource(R.drawable.ic_order_clock)
                it.icon.drawable.setTint(Color.parseColor("#707070"))
                it.icon.visibility = View.VISIBLE

                it.detailText.visibility = View.GONE

                it.titleText.setTextColor(Color.parseColor("#28232d"))
                it.titleText.text = context.getString(R.string.my_orders_profile_entry_title)

                it.rootView.clicks(500L, StreamType.ThrottleFirst) { view ->
                    onMyOrdersClicked(position, view)
                }
            }
        }
    }

    /**
     * The guard runs before any work, so with no listener or a position no longer inside items,
     * neither the click time nor the log event is recorded.
     */
    private fun onReferralClicked(position: Int, view: View) {
        if (listener != null && position > -1 && position < items.size) {
            UnreadBadgeLogic.getInstance().updateReferralClickTime()
            // The cast turns the base adapter's item into a MoreItem for the listener. This click
            // path and the ones below do the same.
            listener?.onItemClick(items[position] as MoreItem)

            // The tag carries the click name, a fixed keyword and the Profile prefix. It is sent
            // through logEvent with the context, while the other handlers use logTagEvent or
            // sendViewTag.
            val tag = GenericLogEventTag.TagBuilder("button_click.referral").keyword("58767315-c06a-4343-94bd-e9fd6095ab22").prefix("Profile").build()
            GenericLogEventUtils.logEvent(context, tag)
        }
    }

    /**
     * Logs the click against the tapped view through logClick before notifying the listener, so
     * the event is sent even if the listener changes the screen.
     */
    private fun onArchiveClicked(position: Int, view: View) {
        if (listener != null && position > -1 && position < items.size) {
            logClick(view, "archives_Stream_clicked")
            listener?.onItemClick(items[position] as MoreItem)
        }
    }

    /**
     * The tag is built from the row's root view instead of an event name, and it is sent before
     * the listener is notified.
     */
    private fun onNonRealtimeGiftingClicked(position: Int, holder: ProfileMoreViewHolder, view: View) {
        if (listener != null && position > -1 && position < items.size) {
            val tag = GenericLogEventTag.TagBuilder(holder.rootView).prefix("current").keyword("e03e445a-69e2-4f38-b798-c3b0639d2602").build()
            GenericLogEventUtils.logTagEvent(tag)
            listener?.onItemClick(items[position] as MoreItem)
        }
    }

    /**
     * Clearing the dot runs before and outside the listener and position guard, so the dot is
     * cleared even when no listener is set.
     */
    private fun onStreamTipsClicked(showDot: Boolean, holder: ProfileMoreViewHolder, position: Int, view: View) {
        // the dot is shown only until the entry is opened once
        if (showDot) {
            // Writes the device setting first and then hides the dot on the bound holder, so the
            // row updates at once without waiting for a rebind.
            Setting.getDeviceSetting().setShowStreamTipsDot(false)
            holder.dotIcon.visibility = View.GONE
        }
        if (listener != null && position > -1 && position < items.size) {
            val tag = GenericLogEventTag.TagBuilder("button_streamer.tips").prefix("current")
                    .component(ComponentType.USER.value, Setting.getUserSetting().userId).build()
            GenericLogEventUtils.logTagEvent(tag)
            listener?.onItemClick(items[position] as MoreItem)
        }
    }

    /**
     * Only checks the guard and forwards the item; no event is logged for this row here.
     */
    private fun onLiveCommerceClicked(position: Int, view: View) {
        if (listener != null && position > -1 && position < items.size) {
            listener?.onItemClick(items[position] as MoreItem)
        }
    }

    /**
     * Logs a tag with the Profile prefix and a fixed keyword, then forwards the item.
     */
    private fun onMyOrdersClicked(position: Int, view: View) {
        if (listener != null && position > -1 && position < items.size) {
            val tag = GenericLogEventTag.TagBuilder("setting-tab-my-orders").keyword("0dff8e3d-d19a-4bd7-bed2-3e404d5e520e").prefix("Profile").build()
            GenericLogEventUtils.logTagEvent(tag)
            listener?.onItemClick(items[position] as MoreItem)
        }
    }

    /**
     * Internal so the separate click listener classes can log through the adapter. The tag is
     * attached to the given view with the current prefix and no keyword.
     */
    internal fun logClick(view: View, eventName: String) {
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(eventName).prefix("current").build())
    }

    /**
     * Same as logClick but adds a keyword to the tag.
     */
    internal fun logClickWithKeyword(view: View, eventName: String, keyword: String) {
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(eventName).keyword(keyword).prefix("current").build())
    }

    /**
     * Left empty: the menu is a fixed list, so the base adapter's load-more hook has nothing to
     * fetch.
     */
    override fun onLoadMore() {
    }

    /**
     * The single callback for every row. It receives the tapped MoreItem, and what happens next,
     * show-more and show-less included, is up to the implementer.
     */
    interface ProfileMoreListAdapterListener {
        fun onItemClick(item: MoreItem)
    }

    /**
     * rootView is the itemView passed to RecyclerView.ViewHolder. Each child view is looked up
     * once when the holder is created and then reused on every bind.
     */
    class ProfileMoreViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {


        // main view
        var icon: ImageView = itemView.findViewById<ImageView>(R.id.more_list_item_icon)

        var titleText: TextView = itemView.findViewById<TextView>(R.id.more_list_item_title)
        var detailText: TextView = itemView.findViewById<TextView>(R.id.more_list_item_detail_text)
        var showMoreText: TextView = itemView.findViewById<TextView>(R.id.more_list_item_show_more)

        var badgeText: TextView = itemView.findViewById<TextView>(R.id.more_list_item_badge_text)
        var dotIcon: ImageView = itemView.findViewById<ImageView>(R.id.more_list_item_dot_icon)

        var divider: View = itemView.findViewById<View>(R.id.more_list_item_divider)

        /**
         * Styles the badge as a New label but does not change its visibility; each caller sets the
         * visibility itself. The text size is in sp and the padding is 6 dp horizontal and 1 dp
         * vertical, converted through intDpToPixels.
         */
        fun showNewBadge() {
            val context = itemView.context
            badgeText.apply {
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                setBackgroundResource(R.drawable.corner_new_text_view)
                text = "New"
                val paddingH = 6.intDpToPixels()
                val paddingV = 1.intDpToPixels()
                setPadding(paddingH, paddingV, paddingH, paddingV)
            }
        }


    }
}

/**
 * Click listener for the show-more row of ProfileMoreListAdapter: like the other rows, the tap hands
 * the row's item to the adapter's listener when there is one and the position is in range.
 */
internal class ShowMoreClick(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    /**
     * position is the one captured when the row was bound, so it is checked against the current
     * items before it is used.
     */
    override fun onClick(view: View) {
        // With no listener, the tap is ignored.
        val listener = adapter.listener ?: return
        if (position > -1 && position < adapter.items.size) {
            // The adapter does not change its items here; the listener receives SHOW_MORE and
            // decides what to show.
            listener.onItemClick(adapter.items[position] as ProfileMoreListAdapter.MoreItem)
        }
    }
}

/**
 * Click listener for the show-less row of ProfileMoreListAdapter: like the other rows, the tap hands
 * the row's item to the adapter's listener when there is one and the position is in range.
 */
internal class ShowLessClick(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    /**
     * Same guard as ShowMoreClick: the position is captured at bind time and checked against the
     * current items.
     */
    override fun onClick(view: View) {
        val listener = adapter.listener ?: return
        if (position > -1 && position < adapter.items.size) {
            // The listener receives SHOW_LESS, and any change to the list is up to the listener.
            listener.onItemClick(adapter.items[position] as ProfileMoreListAdapter.MoreItem)
        }
    }
}
