/*
 * Keeps a gift item's limited-gift widgets (remaining time, remaining quota and an unavailability
 * hint) in step with a GiftModel. bind first drops the previous bind's observers, then sets
 * visibility and draws once. For limited gifts it then subscribes to the view model's quota and
 * countdown-tick live data, using the holder as lifecycle owner. The stored cleanup lambda lets a
 * rebind or unbind detach exactly the observers of the last bind, so a recycled holder stops
 * reacting to an old model.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.ixberel.media17.modules.live.component.giftbox.component.holder
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftItemComponent
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftModel
import java.util.Calendar
import java.util.Formatter
import android.view.ViewGroup

class LimitGiftComponent(
        holder: BaseGiftItemViewHolder<*>,
        private val liveGiftViewModel: LiveGiftViewModel,
        private val giftItemLayout: ViewGroup,
        private val limitGiftTimeTextView: TextView,
        private val limitGiftCountTextView: TextView,
        private val limitGiftStateTextView: TextView
) : GiftItemComponent<GiftModel>(holder) {

    /**
     * Removal lambda for the observers registered by the latest bind; null when none are
     * registered.
     */
    private var removeBoundObservers: (() -> Unit)? = null

    fun bind(model: GiftModel) {

        // Detaching before anything else stops a reused holder from redrawing for the previous
        // model's quota and ticks.
        removeBoundObservers?.invoke()
        removeBoundObservers = null

        updateVisibility(model)

        // Non-limited gifts end here, already reset to full opacity, with no observers registered.
        if(model.giftType != GiftModel.GiftType.LimitGift) return

        updateQuotaText(model)
        updateRemainingTime(model)
        updateLimitState(model)

        val quotaObserver = observerKt { limitGiftModel: LimitGiftModel? ->
            if(limitGiftModel != null && limitGiftModel.giftID == model.giftID) {
                updateQuotaText(model)
                updateLimitState(model)
            }
        }
        liveGiftViewModel.limitGiftQuota.observe(holder, quotaObserver)

        val tickObserver = observerKt { time: Long ->
            updateRemainingTime(model)
            // The tick value is used as the time for the state check, while the time text reads
            // the clock itself.
            updateLimitState(model,time)
        }
        liveGiftViewModel.countDownTick.observe(holder, tickObserver)

        removeBoundObservers = {
            liveGiftViewModel.limitGiftQuota.removeObserver(quotaObserver)
            liveGiftViewModel.countDownTick.removeObserver(tickObserver)
        }
    }

    fun unbind() {
        removeBoundObservers?.invoke()
        removeBoundObservers = null
    }

    private fun updateVisibility(data: GiftModel){
        if(data.giftType != GiftModel.GiftType.LimitGift){
            limitGiftTimeTextView.visibility = View.GONE
            limitGiftCountTextView.visibility = View.GONE
            limitGiftStateTextView.visibility = View.GONE

            // Restores the alpha that updateLimitState may have dimmed while this view showed a
            // limited gift.
            giftItemLayout.children.forEach {
                it.alpha = 1f
            }
        }else{
            // The state text view is left to updateLimitState, which decides whether the hint
            // shows.
            limitGiftTimeTextView.visibility = View.VISIBLE
            limitGiftCountTextView.visibility = View.VISIBLE
        }
    }

    private fun updateRemainingTime(data: GiftModel) {
        val now = Calendar.getInstance().timeInMillis / 1000
        // The extra 60 seconds makes a partial minute count as a whole one: 125 s left becomes
        // 185, shown as 0D 00:03. A negative total is clamped to zero.
        var remainTime = (data.validEndTime - now) + 60
        remainTime = if(remainTime < 0) 0 else remainTime
        // Example: 90061 s gives d=1, h=1, m=1, shown as "1D 01:01".
        val d = remainTime / 86400
        val h = (remainTime % 86400) / 3600
        val m = ((remainTime % 86400) % 3600) / 60

        limitGiftTimeTextView.text = Formatter().format(
            ("%dD %02d:%02d"), d, h, m).toString()
    }

    private fun updateQuotaText(data: GiftModel) {
        // A missing limitGiftModel renders as "(0/0)".
        val quotaRemain = data.limitGiftModel?.quotaRemain ?: 0
        val quota = data.limitGiftModel?.quota ?: 0

        // Builds "(remain/quota)" with the remaining count in red and the parentheses and total in
        // white.
        val sb = SpannableStringBuilder()

        val firstSpan =
            SpannableString("(").also {
                it.setSpanSafely(
                    ForegroundColorSpan((getColor(R.color.white))),
                    0,
                    it.length,
                    0
                )
            }
        sb.append(firstSpan)

        val secondSpan =
            SpannableString(quotaRemain.toString()).also {
                it.setSpanSafely(
                    ForegroundColorSpan(Color.RED),
                    0,
                    it.length,
                    0
                )
            }
        sb.append(secondSpan)

        val thirdSpan =
            SpannableString("/$quota)").also {
                it.setSpanSafely(
                    ForegroundColorSpan((getColor(R.color.white))),
                    0,
                    it.length,
                    0
                )
            }
        sb.append(thirdSpan)

        limitGiftCountTextView.setText(
            sb,
            TextView.BufferType.SPANNABLE
        )
    }

    @Synchronized
    private fun updateLimitState(data: GiftModel, time:Long = Calendar.getInstance().timeInMillis / 1000) {
        // State 0 leaves the item unchanged, 1 enables it, any other state dims it and shows a hint
        val state = data.getLimitGiftState(time)
        // State 0 returns before touching alpha or the hint, so the previous look stays.
        if(state == 0) return

        giftItemLayout.children.forEach{
            if(state == 1) {
                it.alpha = 1f
            } else if(it != limitGiftStateTextView) {
                it.alpha = 0.7f
            }
        }
        limitGiftStateTextView.setVisible(state != 1)
        limitGiftStateTextView.text = when(state) {
            2-> getString(R.string.gift_ineffective_exceeding_time_hint)
            3-> getString(R.string.gift_ineffective_exceeding_quota_hint)
            4-> getString(R.string.gift_ineffective_insufficient_score_hint)
            else-> ""
        }
    }
}
