/*
 * Shows one treasure gift cell in the gift box and fills its extra row with either a locked or
 * open treasure slot or a lucky draw, depending on what the shared treasure map holds for the
 * gift. The constructor builds the jackpot tag views once from the component's treasure ids.
 * onBindData binds the basic gift and tag, then observes the map and sends each entry to bindSlot
 * or initLuckyDrawView, and both of those call updateJackpotInfo. The click handlers live in the
 * companion and take the holder explicitly. They report taps back through the shared
 * GiftBoxViewModel.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.treasure

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemGiftTreasureBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.GiftSlotInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.BaseGiftItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftTagComponent
import com.ixberel.media17.modules.live.component.giftbox.component.GiftTreasureComponent
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.view.CircleImageView
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class TreasureGiftItemViewHolder(
    val binding: ItemGiftTreasureBinding,
    giftType: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val giftTreasureComponent: GiftTreasureComponent
) : BaseGiftItemViewHolder<GiftModel>(binding.root, giftType, giftBoxViewModel) {

    /**
     * The pattern uses the default locale's grouping symbols, unlike the US-locale NumberFormat
     * used for slot amounts. It formats 1234567 as 1,234,567 where the separator is a comma.
     */
    private val amountFormat = DecimalFormat("###,###,###,###")

    /**
     * Set only when a "1$" entry exists in the treasure ids. Otherwise it stays null, which is why
     * every use below is null-safe.
     */
    var winnerAvatar: CircleImageView? = null
        private set
    /**
     * Exposed read-only. The companion handlers toggle its enabled state through this reference.
     */
    var winnerName: TextView? = null
        private set
    /**
     * Set only for a "2$" entry. It receives the jackpot amount in updateJackpotInfo.
     */
    private var winnerAmount: TextView? = null

    /**
     * Reset to false in initLuckyDrawView and turned true after the first enabled-state callback,
     * so GiftUtils.updateStatusIcon gets false only on that first call.
     */
    var luckyDrawEnabled = false

    private val giftComponent: GiftComponent
    private val giftTagComponent: GiftTagComponent

    init {
        val context = itemView.context
        // This runs once per holder, not per bind, so the tag views are reused across rebinds. If
        // a marker appears twice, the field keeps only the last view built for it.
        addTagViews(context, binding.thirdLayout, giftTreasureComponent.treasureIds)
        // Neither component is given a view for its final argument.
        giftComponent = GiftComponent(this, binding.image, binding.root, binding.name, binding.money, binding.giftRowLayout, null)
        giftTagComponent = GiftTagComponent(this, null, binding.giftTagLayout, binding.giftTag, binding.giftTagTriangle)
    }

    // "1$" marks the winner's avatar and name, "2$" the won amount; any other non-empty entry is shown as plain text.
    private fun addTagViews(context: Context, layout: LinearLayout?, strs: ArrayList<String>) {

        // Views are appended in list order, so the order of treasureIds sets the left-to-right
        // layout of the jackpot row. Empty strings add nothing.
        for (str in strs) {
            if (str.equals("1$")) {
                val imageView = CircleImageView(context)
                winnerAvatar = imageView

                val textView = TextView(context)
                textView.isSingleLine = true
                winnerName = textView
                textView.maxWidth = CalculationUtil.dpToPx(110f, context)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(Color.parseColor("#28232d"))
                textView.textSize = 12f

                // The avatar is a fixed 23dp square with 5dp on its left and 3dp on its right,
                // separating it from the preceding text and the name.
                val imageLayout = LinearLayout.LayoutParams(CalculationUtil.dpToPx(23f, context), CalculationUtil.dpToPx(23f, context))
                imageLayout.leftMargin = CalculationUtil.dpToPx(5f, context)
                imageLayout.rightMargin = CalculationUtil.dpToPx(3f, context)
                imageView.layoutParams = imageLayout

                val textLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                textLayout.rightMargin = CalculationUtil.dpToPx(6f, context)
                textView.layoutParams = textLayout

                layout?.addView(imageView)
                layout?.addView(textView)

            } else if (str.equals("2$")) {
                val textView = TextView(context)
                textView.isSingleLine = true
                winnerAmount = textView
                textView.maxWidth = CalculationUtil.dpToPx(150f, context)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(Color.parseColor("#28232d"))
                textView.textSize = 12f

                val textLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                textLayout.rightMargin = CalculationUtil.dpToPx(6f, context)
                textView.layoutParams = textLayout

                layout?.addView(textView)

            } else if (!str.equals("")) {
                val textView = TextView(context)
                textView.isSingleLine = true
                textView.text = str
                textView.setTextColor(Color.parseColor("#a9a4b0"))
                textView.textSize = 11f

                layout?.addView(textView)
            }
        }
    }

    /**
     * The gift and tag are bound before the map is observed, so the cell shows its base content
     * even if no treasure info has arrived.
     */
    override fun onBindData(data: GiftModel) {
        giftComponent.bind(data)
        giftTagComponent.bindTag(data)

        // The lookup is by giftID. A missing entry, or any type other than Slot or LuckyDraw,
        // matches no branch and leaves the slot views as they were. The holder itself is passed as
        // the observer owner.
        giftTreasureComponent.treasureMap.observe(this) { map ->
            when (val info = map[data.giftID]) {
                is GiftSlotInfoModel.Slot -> {
                    dispatchSlot(this, info, data)
                }
                is GiftSlotInfoModel.LuckyDraw -> {
                    dispatchLuckyDraw(this, info)
                }
            }
        }
    }

    /**
     * Detach unbinds only the gift component. The tag binding survives until recycle.
     */
    override fun detach() {
        super.detach()
        giftComponent.unbind()
    }

    /**
     * Recycling also clears the tag, which a plain detach leaves in place.
     */
    override fun recycle() {
        super.recycle()
        giftComponent.unbind()
        giftTagComponent.unbindTag()
    }

    /**
     * Replaces the slot layout with lucky draw controls. The amount row is hidden and the draw and
     * info icons are shown instead.
     */
    private fun initLuckyDrawView(item: GiftSlotInfoModel.LuckyDraw) {
        // Tapping the whole second layout is forwarded to fifthImage, so it reaches the same
        // onDrawClicked handler.
        binding.secondLayout.setOnClickListener { v ->
            triggerDrawClick(this, v)
        }

        updateJackpotInfo(item.jackpot)

        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        // US locale grouping gives "1,234,567" for 1234567 regardless of device language.
        binding.firstTextView.text = numberFormat.format(item.amount)

        binding.firstLayout.visibility = View.GONE

        binding.fifthImage.visibility = View.VISIBLE
        luckyDrawEnabled = false
        // Earlier enabled-state observers owned by this holder are dropped first, so repeated
        // lucky draw updates do not stack callbacks.
        giftBoxViewModel.enabledLiveData.removeObservers(this)
        giftBoxViewModel.enabledLiveData.observe(this) { enabled ->
            GiftUtils.updateStatusIcon(enabled, binding.fifthImage, luckyDrawEnabled)
            luckyDrawEnabled = true
        }
        binding.fifthImage.setOnClickListener { v -> onDrawClicked(this, v) }

        binding.fourthImage.visibility = View.VISIBLE
        binding.fourthImage.setOnClickListener { v -> onLuckyDrawInfoClicked(this, v) }

        binding.money.visibility = View.GONE

        binding.secondLayout.setEnabled(true)

        binding.fifthTextView.visibility = View.GONE
    }

    /**
     * With a null slot, only the second layout's click forwarding is installed and every other
     * view keeps its previous state.
     */
    private fun bindSlot(slot: GiftSlotInfoModel.Slot?, item: GiftModel) {
        binding.secondLayout.setOnClickListener { v ->
            triggerSlotClick(this, v)
        }

        if (slot != null) {
            updateJackpotInfo(slot.jackpot)

            binding.thirdTextView.text = getLocalizedString(R.string.treasures)
            binding.fourthImage.visibility = View.GONE
            binding.fifthImage.visibility = View.GONE
            binding.firstLayout.visibility = View.VISIBLE
            // The gift's point price is shown with grouping commas and only for slots, since lucky
            // draw hides this view.
            binding.money.text = Singleton.formatLongWithCommas(item.point.toLong())
            binding.money.visibility = View.VISIBLE

            // A locked slot shows "-" for the amount plus the lock label, and disables both
            // layouts so taps on either do nothing.
            if (slot.lock) {

                binding.firstTextView.text = "-"

                binding.fifthTextView.text = getLocalizedString(R.string.combo_lock)
                binding.fifthTextView.visibility = View.VISIBLE

                binding.firstLayout.setEnabled(false)
                binding.secondLayout.setEnabled(false)

            } else {
                val numberFormat = NumberFormat.getNumberInstance(Locale.US)
                binding.firstTextView.text = numberFormat.format(slot.amount)

                // A positive countDownAmount, for example 3, is wrapped in a font tag and combined
                // with the localized next template by StringCompact.format2. The result is then
                // parsed as legacy HTML so only the number takes the colour. Zero or negative
                // hides the line.
                if (slot.countDownAmount > 0) {
                    val text = StringCompact.format2(
                            getLocalizedString(R.string.next), "<font color=\"#f5487d\">" + slot.countDownAmount + "</font>")
                    binding.fifthTextView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                    binding.fifthTextView.visibility = View.VISIBLE

                } else {
                    binding.fifthTextView.visibility = View.GONE
                }

                binding.firstLayout.setEnabled(true)
                binding.secondLayout.setEnabled(true)
            }

            // The listener is set in both the locked and unlocked cases. Only the enabled state
            // above decides whether a touch reaches it.
            binding.firstLayout.setOnClickListener { v ->
                onSlotClicked(this, item, v)
            }
        }
    }

    /**
     * Shows the jackpot row only when a jackpot exists with a positive timeMs. Anything else hides
     * the row and resets its text to the initial jackpot string.
     */
    private fun updateJackpotInfo(jackpot: GiftSlotInfoModel.Jackpot?) {
        if (jackpot != null && jackpot.timeMs > 0) {
            binding.thirdLayout.visibility = View.VISIBLE
            // Integer division drops the sub-second part, so 90500 ms becomes 90 seconds before
            // formatting.
            val seconds = jackpot.timeMs / 1000
            val formatTime = AppLogic.getInstance().formatRemainingTime(seconds, System.currentTimeMillis() / 1000, "D ", "H ", "M ", "S")
            val text = StringCompact.format2(getLocalizedString(R.string.jackpot), "<font color=\"#28232d\">$formatTime</font>")
            binding.fourthTextView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

            val winner = jackpot.winner
            // Without a winner, the avatar, name and amount views keep whatever an earlier bind
            // put there.
            if (winner != null) {

                // The CDN URL is requested for the winner's picture name with a THUMBNAIL_ prefix
                // added.
                val cdnURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + winner.picture)

                val ivWinner = winnerAvatar
                if (ivWinner != null) {
                    loadUrlWithScale(ivWinner, cdnURL, R.drawable.vector_default_avatar)
                }
                winnerName?.text = winner.displayName

                // The views are re-enabled here because the click handlers disable them while a
                // user lookup is pending.
                winnerAvatar?.setEnabled(true)
                winnerAvatar?.setOnClickListener { v ->
                    onWinnerAvatarClicked(this, winner, v)
                }

                winnerName?.setEnabled(true)
                winnerName?.setOnClickListener { v ->
                    onWinnerNameClicked(this, winner, v)
                }
                // The amount is truncated to a Long, so 1234.9 becomes 1234, then grouped as
                // "1,234".
                winnerAmount?.text = amountFormat.format(jackpot.amount.toLong())
            }
        } else {
            binding.fourthTextView.text = getLocalizedString(R.string.jackpot_init)
            // The tag is cleared together with hiding the row.
            binding.thirdLayout.tag = null
            binding.thirdLayout.visibility = View.GONE
        }
    }

    companion object {
        private fun dispatchLuckyDraw(holder: TreasureGiftItemViewHolder, item: GiftSlotInfoModel.LuckyDraw) {
            holder.initLuckyDrawView(item)
        }

        private fun dispatchSlot(holder: TreasureGiftItemViewHolder, slot: GiftSlotInfoModel.Slot, item: GiftModel) {
            holder.bindSlot(slot, item)
        }

        private fun triggerDrawClick(holder: TreasureGiftItemViewHolder, v: View) {
            // Forwards the second-layout tap to the draw icon, so both targets run a single
            // handler.
            holder.binding.fifthImage.performClick()
        }

        private fun onDrawClicked(holder: TreasureGiftItemViewHolder, v: View) {
            val imageView = holder.binding.image
            val giftBounceAnim = AnimationUtils.loadAnimation(imageView.context, com.ixberel.media17.R.anim.gift_bounce_anim)
            imageView.startAnimation(giftBounceAnim)
            // The icon is refreshed from the view model's current enabled state, always passing
            // true, before gifts are refreshed.
            GiftUtils.updateStatusIcon(holder.giftBoxViewModel.isEnabled(), holder.binding.fifthImage, true)
            holder.giftBoxViewModel.triggerRefreshGifts()
        }

        private fun onLuckyDrawInfoClicked(holder: TreasureGiftItemViewHolder, v: View) {
            holder.giftBoxViewModel.reset()
        }

        private fun triggerSlotClick(holder: TreasureGiftItemViewHolder, v: View) {
            // Same forwarding as triggerDrawClick, but for the slot row.
            holder.binding.firstLayout.performClick()
        }

        private fun onSlotClicked(holder: TreasureGiftItemViewHolder, giftModel: GiftModel, v: View) {
            val imageView = holder.binding.image
            val giftBounceAnim = AnimationUtils.loadAnimation(imageView.context, com.ixberel.media17.R.anim.gift_bounce_anim)
            imageView.startAnimation(giftBounceAnim)
            // The bounce animation plays first, and the tapped gift model is then posted to the
            // view model for the gift box to act on.
            holder.giftBoxViewModel.postGiftModel(giftModel)
        }

        private fun onWinnerAvatarClicked(holder: TreasureGiftItemViewHolder, winner: GiftSlotInfoModel.Winner, v: View) {
            // The avatar is disabled for the duration of the request, so repeated taps cannot
            // start duplicate lookups. Both callbacks re-enable it.
            holder.winnerAvatar?.setEnabled(false)
            ApiClient.getInstance().getUserInfoOffline(winner.userID, object : ResponseCallback<UserModel> {
                override fun onSuccess(data: UserModel?) {
                    holder.winnerAvatar?.setEnabled(true)

                    // The user is posted even if data arrives as null.
                    holder.giftBoxViewModel.postUser(data)
                }

                override fun onFailure(error: ResponseError) {
                    holder.winnerAvatar?.setEnabled(true)
                }
            })
        }

        private fun onWinnerNameClicked(holder: TreasureGiftItemViewHolder, winner: GiftSlotInfoModel.Winner, v: View) {
            // Mirrors the avatar handler but locks the name view instead, so each view guards only
            // its own pending request.
            holder.winnerName?.setEnabled(false)
            ApiClient.getInstance().getUserInfoOffline(winner.userID, object : ResponseCallback<UserModel> {
                override fun onSuccess(data: UserModel?) {
                    holder.winnerName?.setEnabled(true)

                    holder.giftBoxViewModel.postUser(data)
                }

                override fun onFailure(error: ResponseError) {
                    holder.winnerName?.setEnabled(true)
                }
            })
        }
    }
}
