/*
 * Binds gift rows in a RecyclerView and renders each row one of two ways, as a buyable slot or as
 * a lucky-draw toggle, depending on the state object stored for that gift's ID. setGifts supplies
 * the rows and setGiftStates supplies the per-gift states. onBindViewHolder first clears the
 * reused row, then hands off to updateSlot or updateLuckyDraw, and both of those call
 * updateJackpot. updateJackpot saves the jackpot in the jackpot layout's tag, so refreshCountdowns
 * can redraw only the countdown text of visible rows without a full rebind. Taps go through small
 * listener classes that forward to clickListener or stateListener, and the lucky-draw flag is
 * shared by the whole adapter.
 */
package com.ixberel.media17.modules.gift.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.TreasureListRowBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.GiftSlotInfoModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.view.CircleImageView
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

/**
 * recyclerView is used only by refreshCountdowns to find visible rows. isEnableLuckyDrawFromAction
 * is the single lucky-draw on/off flag for every row; it changes through setLuckyDrawEnabled and
 * the row toggle.
 */
class TreasureListAdapter(
    context: Context,
    private val recyclerView: RecyclerView?,
    private var isEnableLuckyDrawFromAction: Boolean,
    var clickListener: GiftTabInterface.OnGiftClickListener?,
    var stateListener: GiftTabInterface.LuckyDrawStateChageListener?
): RecyclerView.Adapter<TreasureListAdapter.TreasureListViewHolder>() {

    /**
     * Stays null until setGifts is called, so getItemCount and getGift throw on their non-null
     * assertion before then.
     */
    private var mGiftList:ArrayList<GiftModel>? = null
    /**
     * Groups digits with the default locale's grouping separator, e.g. 1234567 becomes "1,234,567"
     * where the separator is a comma.
     */
    private val numberFormat = DecimalFormat("###,###,###,###")
    /**
     * Tokens from the jackpot tag resource, handed to every new view holder so its jackpot line is
     * built once at creation.
     */
    private var tag = ArrayList<String>()
    /**
     * Keyed by gift ID. Only Slot and LuckyDraw values change how a row is drawn; other values and
     * missing keys are ignored at bind time.
     */
    private var states: MutableMap<String, Any?> = HashMap()
    /**
     * The enable and disable texts come from the user setting's lucky-draw config; if there is no
     * config they stay null and the toggle toast shows an empty string.
     */
    private var enableText: I18TokenModel? = null
    private var disableText: I18TokenModel? = null

    init {
        tag = GiftUtils.splitGiftTokens(context.getString(R.string.gift_jackpot_default_tag))
        val config = Setting.getUserSetting().luckyDrawConfig
        if (null != config) {
            this.enableText = config.enableLuckyDrawI18n
            this.disableText = config.disableLuckyDrawI18n
        }
    }

    /**
     * The jackpot row is shown only when a jackpot exists and timeMs is positive. Otherwise it is
     * hidden and its tag cleared, so refreshCountdowns skips the row.
     */
    private fun updateJackpot(context: Context, holder: TreasureListViewHolder, jackpot: GiftSlotInfoModel.Jackpot?) {
        if (jackpot != null && jackpot.timeMs > 0) {
            holder.jackpotLayout.tag = jackpot
            holder.jackpotLayout.visibility = View.VISIBLE
            // The jackpot time and the current time are both passed in whole seconds, e.g. timeMs
            // 90500 becomes 90.
            val timeLeft = AppLogic.getInstance().formatRemainingTime(jackpot.timeMs / 1000, System.currentTimeMillis() / 1000, "D ", "H ", "M ", "S")
            val textHtml = StringCompact.format2(
                context.getString(R.string.gift_jackpot_countdown),
                "<font color=\"#28232d\">${timeLeft}</font>"
            )
            holder.countdownText.text = Html.fromHtml(textHtml, Html.FROM_HTML_MODE_LEGACY)

            val winner = jackpot.winner
            // With no winner, the avatar, name and label keep the placeholder and empty text set
            // in onBindViewHolder.
            if (winner != null) {
                val imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + winner.picture)
                // avatarView, nameView and labelView exist only if the tag tokens contained "1$"
                // and "2$". The non-null assertions depend on that.
                holder.loadUrlWithPlaceholderOnly(holder.avatarView!!, imageUrl, R.drawable.bg_round_member_icon)
                holder.nameView!!.text = winner.displayName
                holder.avatarView!!.isEnabled = true
                // The avatar and the name each get their own listener, so a lookup disables only
                // the view that was tapped.
                holder.avatarView!!.setOnClickListener(WinnerAvatarClickListener(this, holder, winner))
                holder.nameView!!.isEnabled = true
                holder.nameView!!.setOnClickListener(WinnerNameClickListener(this, holder, winner))
                holder.labelView!!.text = numberFormat.format(jackpot.amount)
            }
        } else {
            holder.countdownText.text = context.getString(R.string.gift_jackpot_ended)
            holder.jackpotLayout.tag = null
            holder.jackpotLayout.visibility = View.GONE
        }
    }

    private fun getGift(position: Int): GiftModel {
        return mGiftList!![position]
    }

    /**
     * Chooses the enable or disable token by the flag and resolves it through the i18n lookup; a
     * missing token gives an empty string.
     */
    private fun buildStateText(context: Context, enabled: Boolean): String {
        val token = if (enabled) enableText else disableText
        return if (token != null) {
            AppLogic.getInstance().getI18nString(token.key, token.params)
        } else ""
    }

    private fun updateLuckyDraw(context: Context, holder: TreasureListViewHolder, state: Any?) {
        // A tap anywhere in the row's click area is forwarded to the toggle, so both paths run the
        // same handler.
        holder.clickArea.setOnClickListener {
            holder.toggleButton.performClick()
        }
        // The amount and jackpot are updated only for a LuckyDraw state; any other value leaves
        // the cleared values from onBindViewHolder.
        val luckyDraw = state as? GiftSlotInfoModel.LuckyDraw
        if (luckyDraw != null) {
            updateJackpot(context, holder, luckyDraw.jackpot)
            val nf = NumberFormat.getNumberInstance(Locale.US)
            holder.amountText.text = nf.format(luckyDraw.amount.toLong())
        }

        // Each bind copies the adapter-wide flag into the holder, so every lucky-draw row shows
        // the same on/off state.
        holder.selected = isEnableLuckyDrawFromAction
        holder.buyButton.visibility = View.GONE
        holder.toggleButton.visibility = View.VISIBLE
        GiftUtils.updateStatusIcon(isEnableLuckyDrawFromAction, holder.toggleButton, false)
        // Order matters here. The holder flag is flipped and written to the adapter before
        // updateStatusIcon runs, because that call reads the adapter flag. The same value is then
        // saved to user settings, and the toast text is built from the new flag.
        holder.toggleButton.setOnClickListener { view ->
            holder.iconImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.enlarge_animation))
            holder.selected = !holder.selected
            setLuckyDrawEnabled(holder.selected)
            GiftUtils.updateStatusIcon(isEnableLuckyDrawFromAction, holder.toggleButton, true)
            Setting.getUserSetting().setLuckyDrawEnabled(holder.selected)

            val listener = stateListener
            if (listener != null) {
                // Listeners get onLuckyDrawStateChanged(false) and then onLuckyDrawStart, in that
                // order, on every toggle tap.
                listener.onLuckyDrawStateChanged(false)
                listener.onLuckyDrawStart()
            }

            val textToShow = buildStateText(context, isEnableLuckyDrawFromAction)
            ToastCompat.makeFromText(Story17Application.getActivity(), textToShow, Toast.LENGTH_SHORT).show()
        }
        holder.pointsIcon.visibility = View.VISIBLE
        // Tapping the points icon on a lucky-draw row only reports onLuckyDrawEnd to the state
        // listener.
        holder.pointsIcon.setOnClickListener(ToggleClickListener(this))
        holder.priceText.visibility = View.GONE
        holder.clickArea.isEnabled = true
        holder.stateText.visibility = View.GONE
    }

    /**
     * Sets up a row as a buyable slot. The click area forwards to the buy button, and the price
     * comes from the gift's point value.
     */
    private fun updateSlot(context: Context, holder: TreasureListViewHolder, state: Any?, gift: GiftModel) {
        holder.clickArea.setOnClickListener(PerformClickListener(holder))
        val slot = state as? GiftSlotInfoModel.Slot
        // Visibility, price and buy handling change only for a Slot state. Any other value leaves
        // the row as cleared in onBindViewHolder.
        if (slot != null) {
            updateJackpot(context, holder, slot.jackpot)
            holder.pointsLabel.text = context.getString(R.string.gift_points_label)
            holder.pointsIcon.visibility = View.GONE
            holder.toggleButton.visibility = View.GONE
            holder.buyButton.visibility = View.VISIBLE
            holder.priceText.text = Singleton.formatLongWithCommas(gift.point.toLong())
            holder.priceText.visibility = View.VISIBLE
            // A locked slot shows "-" for the amount and a lock message, and disables both the buy
            // button and the click area.
            if (slot.lock) {
                holder.amountText.text = "-"
                holder.stateText.text = context.getString(R.string.gift_reard_count_lock)
                holder.stateText.visibility = View.VISIBLE
                holder.buyButton.isEnabled = false
                holder.clickArea.isEnabled = false
            } else {
                // Always formats in US style, e.g. 2500000 becomes "2,500,000", whatever the
                // device locale.
                val nf = NumberFormat.getNumberInstance(Locale.US)
                holder.amountText.text = nf.format(slot.amount.toLong())
                // The cooldown message is shown only while countDownAmount is positive; at zero or
                // below the state text is hidden.
                if (slot.countDownAmount > 0) {
                    val count = slot.countDownAmount
                    val html = StringCompact.format2(
                        context.getString(R.string.gift_reard_count_in_cooldown),
                        "<font color=\"#f5487d\">$count</font>"
                    )
                    holder.stateText.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    holder.stateText.visibility = View.VISIBLE
                } else {
                    holder.stateText.visibility = View.GONE
                }
                holder.buyButton.isEnabled = true
                holder.clickArea.isEnabled = true
            }

            // The buy listener is attached even for locked slots; the disabled button and click
            // area stop touches from reaching it.
            holder.buyButton.setOnClickListener(BuyClickListener(this, holder, context, gift))
        }
    }

    /**
     * Looks up the row's fixed views once. The jackpot line's extra views are created from the tag
     * tokens when the holder is built.
     */
    class TreasureListViewHolder(itemView: View, tag: ArrayList<String>) : AbstractViewHolder(itemView) {

        val frameContainer: FrameLayout = itemView.findViewById(R.id.frameContainer)
        val iconImage: ImageView = itemView.findViewById(R.id.image)
        val titleText: TextView = itemView.findViewById(R.id.text)
        val priceText: TextView = itemView.findViewById(R.id.gift_points_text)
        val tagLayout: LinearLayout = itemView.findViewById(R.id.tag_layout)
        val tagIcon: TextView = itemView.findViewById(R.id.tag_icon)
        val tagBadge: ImageView = itemView.findViewById(R.id.tag_badge)
        val buyButton: LinearLayout = itemView.findViewById(R.id.gift_buy)
        val amountText: TextView = itemView.findViewById(R.id.digit)
        val countdownText: TextView = itemView.findViewById(R.id.gift_item_countdown)
        val jackpotLayout: LinearLayout = itemView.findViewById(R.id.gift_jackpot_layout)
        val clickArea: LinearLayout = itemView.findViewById(R.id.click_view)
        val divider: View = itemView.findViewById(R.id.divider)
        val stateText: TextView = itemView.findViewById(R.id.gift_state)
        val pointsIcon: ImageView = itemView.findViewById(R.id.points_icon)
        val pointsLabel: TextView = itemView.findViewById(R.id.points_label)
        val toggleButton: ImageView = itemView.findViewById(R.id.toggle_button)
        val newBadge: ImageView = itemView.findViewById(R.id.treasure_new)

        /**
         * These stay null unless the tokens included the matching placeholder; onBindViewHolder
         * uses safe calls on them for that reason.
         */
        var avatarView: CircleImageView? = null
        var nameView: TextView? = null
        var labelView: TextView? = null
        /**
         * The holder's copy of the lucky-draw flag; the toggle flips it before pushing it back to
         * the adapter.
         */
        var selected: Boolean = false

        /**
         * Tags are built only once per holder, so each rebind just refills the existing avatar,
         * name and label views.
         */
        init {
            buildTags(itemView.context, tag)
        }

        // "1$" places the winner's avatar and name, "2$" the jackpot amount; other tokens are plain text
        private fun buildTags(context: Context, tags: ArrayList<String>) {
            for (value in tags) {
                if ("1$" == value) {
                    val avatar = CircleImageView(context).also { avatarView = it }
                    val name = TextView(context).also { nameView = it }
                    name.isSingleLine = true
                    name.maxWidth = CalculationUtil.dpToPx(110f, context)
                    name.ellipsize = TextUtils.TruncateAt.END
                    name.setTextColor(Color.parseColor("#28232d"))
                    name.textSize = 12f
                    avatar.layoutParams = LinearLayout.LayoutParams(
                        CalculationUtil.dpToPx(23f, context),
                        CalculationUtil.dpToPx(23f, context)
                    ).also {
                        it.leftMargin = CalculationUtil.dpToPx(5f, context)
                        it.rightMargin = CalculationUtil.dpToPx(3f, context)
                    }
                    name.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.rightMargin = CalculationUtil.dpToPx(6f, context)
                    }
                    jackpotLayout.addView(avatar)
                    jackpotLayout.addView(name)
                } else if ("2$" == value) {
                    val label = TextView(context).also { labelView = it }
                    label.isSingleLine = true
                    label.maxWidth = CalculationUtil.dpToPx(150f, context)
                    label.ellipsize = TextUtils.TruncateAt.END
                    label.setTextColor(Color.parseColor("#28232d"))
                    label.textSize = 12f
                    label.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.rightMargin = CalculationUtil.dpToPx(6f, context)
                    }
                    jackpotLayout.addView(label)
                } else if ("" != value) {
                    val text = TextView(context)
                    text.isSingleLine = true
                    text.text = value
                    text.setTextColor(Color.parseColor("#a9a4b0"))
                    text.textSize = 11f
                    jackpotLayout.addView(text)
                }
            }
        }
    }

    /**
     * Forwards a click-area tap to the buy button, so both paths run the same BuyClickListener.
     */
    private class PerformClickListener(private val holder: TreasureListViewHolder): View.OnClickListener {
        override fun onClick(view: View?) {
            holder.buyButton.performClick()
        }
    }

    /**
     * Only stores the flag and does not notify. Rows show the change on their next bind, and
     * newBadge visibility depends on it too.
     */
    fun setLuckyDrawEnabled(enabled: Boolean) {
        isEnableLuckyDrawFromAction = enabled
    }

    private class BuyClickListener(
        private val adapter: TreasureListAdapter,
        private val holder: TreasureListViewHolder,
        private val context: Context,
        private val gift: GiftModel
    ): View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View?) {
            holder.iconImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.enlarge_animation))
            // Plays the icon animation, then passes the gift to clickListener with null as the
            // second argument; nothing happens if no listener is set.
            adapter.clickListener?.onGiftClick(gift, null)
        }
    }

    private class ToggleClickListener(private val adapter: TreasureListAdapter): View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.stateListener?.onLuckyDrawEnd()
        }
    }

    /**
     * Disables the avatar while the winner's profile is fetched, which blocks repeat taps. It is
     * enabled again on success or failure, and only a success is passed on as onGiftUserClick.
     */
    private class WinnerAvatarClickListener(
        private val adapter: TreasureListAdapter,
        private val holder: TreasureListViewHolder,
        private val winner: GiftSlotInfoModel.Winner,
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            // Without a click listener the tap does nothing and no request is made.
            if (adapter.clickListener != null) {
                holder.avatarView!!.isEnabled = false
                ApiClient.getInstance().getUserInfoOffline(winner.userID, object : ResponseCallback<UserModel> {
                    override fun onSuccess(model: UserModel?) {
                        holder.avatarView!!.isEnabled = true
                        adapter.clickListener!!.onGiftUserClick(model)
                    }

                    override fun onFailure(error: ResponseError?) {
                        holder.avatarView!!.isEnabled = true
                    }
                })
            }
        }
    }

    /**
     * Same flow as the avatar listener, but it disables and re-enables only the name view.
     */
    private class WinnerNameClickListener(
        private val adapter: TreasureListAdapter,
        private val holder: TreasureListViewHolder,
        private val winner: GiftSlotInfoModel.Winner,
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            if (adapter.clickListener != null) {
                holder.nameView!!.isEnabled = false
                ApiClient.getInstance().getUserInfoOffline(winner.userID, object : ResponseCallback<UserModel> {
                    override fun onSuccess(model: UserModel?) {
                        holder.nameView!!.isEnabled = true
                        adapter.clickListener!!.onGiftUserClick(model)
                    }

                    override fun onFailure(error: ResponseError?) {
                        holder.nameView!!.isEnabled = true
                    }
                })
            }
        }
    }

    /**
     * Copies the entries into the adapter's own map, so later edits to the caller's map have no
     * effect. It does not notify, so rows change on their next bind.
     */
    fun setGiftStates(states: Map<String, Any?>) {
        this.states.clear()
        this.states.putAll(states)
    }

    override fun getItemCount(): Int {
        return mGiftList!!.size
    }

    /**
     * The row is cleared before the state is applied because holders are reused. Otherwise a
     * recycled row could keep the previous gift's winner, amount or click handlers.
     */
    override fun onBindViewHolder(holder: TreasureListViewHolder, position: Int) {
        val gift = getGift(position)
        val context = holder.itemView.context

        val defaultCover = R.drawable.bg_gift_wait_sale
        val iconUrl = Singleton.getInstance().getCdnUrl(gift.leaderboardIcon)
        holder.loadUrlWithPlaceholderOnly(holder.iconImage, iconUrl, defaultCover)
        holder.titleText.text = gift.name

        GiftUtils.bindGiftTag(
            context,
            null,
            gift.tagInfo,
            holder.tagLayout,
            holder.tagIcon,
            holder.tagBadge
        )

        holder.jackpotLayout.visibility = View.GONE
        holder.amountText.text = ""
        holder.countdownText.text = ""
        // Removing the click listeners here means a row without a winner cannot open the profile
        // of an earlier winner.
        holder.nameView?.let {
            it.text = ""
            it.setOnClickListener(null)
        }
        holder.avatarView?.let {
            it.setImageResource(R.drawable.bg_round_member_icon)
            it.setOnClickListener(null)
        }
        holder.labelView?.text = ""

        // A Slot state gives a purchase row and a LuckyDraw state gives a toggle row. A gift with
        // no recognized state keeps only the cleared values.
        when (val state = states[gift.giftID]) {
            is GiftSlotInfoModel.Slot -> updateSlot(context, holder, state, gift)
            is GiftSlotInfoModel.LuckyDraw -> updateLuckyDraw(context, holder, state)
        }

        // Whether the badge shows is decided by GiftUtils from the gift and the current
        // adapter-wide lucky-draw flag.
        holder.newBadge.visibility = if (
            GiftUtils.canShowLuckyDraw(gift, isEnableLuckyDrawFromAction)
        ) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreasureListViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = TreasureListRowBinding.inflate(layoutInflater, parent, false)
        // Every holder gets the same token list, so all rows build the same jackpot line layout.
        return TreasureListViewHolder(binding.root, tag)
    }

    /**
     * Rewrites only the countdown text of on-screen rows that hold a jackpot tag. Nothing happens
     * if there is no RecyclerView or it has no context.
     */
    fun refreshCountdowns() {
        val recyclerView = this.recyclerView
        if (recyclerView == null || recyclerView.context == null) return
        // The layout manager must be a LinearLayoutManager; any other type makes this cast throw.
        val wallpaperLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstPosition = wallpaperLayoutManager.findFirstVisibleItemPosition()
        val lastPosition = wallpaperLayoutManager.findLastVisibleItemPosition()
        // The loop walks visible rows by adapter position. With no visible rows both positions
        // are -1, so the range is -1..-1 and still runs once; results that are not a
        // TreasureListViewHolder are skipped.
        for (index in firstPosition..lastPosition) {
            val view = recyclerView.findViewHolderForAdapterPosition(index)
            if (view is TreasureListViewHolder) {
                val jackpot = view.jackpotLayout.tag
                // The tag is null for rows whose jackpot is hidden or ended, so those rows keep
                // their current text.
                if (jackpot != null && jackpot is GiftSlotInfoModel.Jackpot) {
                    val adopt = jackpot
                    val formattedTime = AppLogic.getInstance().formatRemainingTime(adopt.timeMs / 1000, System.currentTimeMillis() / 1000, "D ",  "H ", "M ", "S")
                    val html = StringCompact.format2(
                        recyclerView.context.getString(R.string.gift_jackpot_countdown),
                        "<font color=\"#28232d\">${formattedTime}</font>"
                    )
                    view.countdownText.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                }
            }
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws every row.
     */
    fun setGifts(list: ArrayList<GiftModel>) {
        this@TreasureListAdapter.mGiftList = list
        notifyDataSetChanged()
    }
}
