/*
 * Fills one gift item's lucky-bag area with a scrolling description, a skunk count, the latest
 * jackpot winners and a live countdown. At construction it builds avatar and name views inside
 * giftJackpotInfoLayout from the lucky draw component's label list. bindData clears every field
 * and listener, then replaces its observer on the shared luckyBags LiveData, which looks up this
 * gift's ID and passes the entry to setupLuckyDraw. setupLuckyDraw either starts a once-per-second
 * countdown coroutine and fills the winner views, or hides the jackpot row. Tapping a winner's
 * avatar or name disables that view until the view model's user lookup calls back.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.ixberel.media17.modules.live.component.giftbox.component.holder
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.GiftLuckyBagInfoModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftItemComponent
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLuckyDrawComponent
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.view.CircleImageView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.ceil

/**
 * The constructor views belong to the holder's layout; this component writes into them and appends
 * its own views to giftJackpotInfoLayout.
 */
class LuckyBagComponent(
    holder: BaseGiftItemViewHolder<*>,
    private val giftBoxViewModel: GiftBoxViewModel,
    private val giftLuckyDrawComponent: GiftLuckyDrawComponent,
    private val giftSkunkCountTxtV: TextView,
    private val giftDescriptionTxtV: TextView,
    private val giftJackpotTimeTxtV: TextView,
    private val giftJackpotInfoLayout: LinearLayout,
    private val luckyDrawEnable: ImageView,
) : GiftItemComponent<GiftModel>(holder) {

    /**
     * Cached measured width of the description view; it stays 0 until marqueeDescription runs
     * after layout, and setupLuckyDraw treats 0 as the cue to defer padding with post.
     */
    private var descriptionWidth = 0
    /**
     * These four widget fields stay null unless luckyBagIds contains "1$" or "2$", and every use
     * goes through ?., so a missing marker just skips that winner.
     */
    private var firstIconView: CircleImageView? = null
    private var firstTextView: TextView? = null
    private var secondIconView: CircleImageView? = null
    private var secondTextView: TextView? = null

    /**
     * Holds the single running countdown; setupCountDownTimer cancels the previous job before
     * launching a new one.
     */
    private var countDownJob: Job? = null

    /**
     * Kept so the next bindData can remove it; without that, a recycled holder would also keep
     * reacting to the previous gift's ID.
     */
    private var luckyBagsObserver: Observer<HashMap<String, GiftLuckyBagInfoModel.LuckyBag>>? = null

    // 中獎資訊
    init {
        // Runs once per component, so the jackpot views are built once and reused; bindData only
        // resets their content.
        addJackpotInfoViews(giftJackpotInfoLayout.context, giftLuckyDrawComponent.luckyBagIds)
    }

    // "1$" / "2$" mark where the sender / receiver avatar and name go; any other non-empty entry is plain text
    private fun addJackpotInfoViews(context: Context, labels: ArrayList<String>) {
        // Views are appended in label order, so the list fixes the left-to-right sequence; for
        // example ["1$", "won", "2$"] gives icon, name, label, icon, name.
        labels.forEach {
            if (it == "1\$") {
                firstIconView = CircleImageView(context)
                firstTextView = TextView(context).apply {
                    setSingleLine(true)
                }
                // The name is capped at 110dp on one line with an end ellipsis, so a long name
                // cannot push the rest of the row out of view.
                firstTextView?.maxWidth = CalculationUtil.dpToPx(110f, context)
                firstTextView?.ellipsize = TextUtils.TruncateAt.END
                firstTextView?.setTextColor(Color.parseColor("#28232d"))
                firstTextView?.textSize = 12f


                // Avatar is a 23dp square with 5dp before it and 3dp after; the name that follows
                // gets 6dp after it.
                val frontIconParams = LinearLayout.LayoutParams(
                    CalculationUtil.dpToPx(23f, context),
                    CalculationUtil.dpToPx(23f, context)
                ).apply {
                    leftMargin = CalculationUtil.dpToPx(5f, context)
                    rightMargin = CalculationUtil.dpToPx(3f, context)
                }
                firstIconView?.layoutParams = frontIconParams

                val frontTextParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        rightMargin = CalculationUtil.dpToPx(6f, context)
                    }
                firstTextView?.layoutParams = frontTextParams

                giftJackpotInfoLayout.addView(firstIconView)
                giftJackpotInfoLayout.addView(firstTextView)
            } else if (it == "2\$") {
                secondIconView = CircleImageView(context)
                secondTextView = TextView(context).apply {
                    setSingleLine(true)
                }
                secondTextView?.maxWidth = CalculationUtil.dpToPx(110f, context)
                secondTextView?.ellipsize = TextUtils.TruncateAt.END
                secondTextView?.setTextColor(Color.parseColor("#28232d"))
                secondTextView?.textSize = 12f


                val frontIconParams = LinearLayout.LayoutParams(
                    CalculationUtil.dpToPx(23f, context),
                    CalculationUtil.dpToPx(23f, context)
                ).apply {
                    leftMargin = CalculationUtil.dpToPx(5f, context)
                    rightMargin = CalculationUtil.dpToPx(3f, context)
                }
                secondIconView?.layoutParams = frontIconParams

                val frontTextParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        rightMargin = CalculationUtil.dpToPx(6f, context)
                    }
                secondTextView?.layoutParams = frontTextParams

                giftJackpotInfoLayout.addView(secondIconView)
                giftJackpotInfoLayout.addView(secondTextView)
            } else if (it != "") {
                // Plain labels use a lighter color and 11sp, against 12sp for names, and have no
                // click handler.
                val labelTextView = TextView(context)
                labelTextView.setSingleLine(true)
                labelTextView.text = it
                labelTextView.setTextColor(Color.parseColor("#a9a4b0"))
                labelTextView.textSize = 11f
                giftJackpotInfoLayout.addView(labelTextView)
            }
        }
    }


    // Pads the description with spaces up to the view width so the marquee scrolls
    private fun marqueeDescription(description: String) {
        // measuredWidth is 0 before the view has been laid out, which is why setupLuckyDraw defers
        // this call with post on first use.
        descriptionWidth = giftDescriptionTxtV.measuredWidth
        val paint = giftDescriptionTxtV.paint
        val descWidth = paint.measureText(description)
        var spaceStr = ""
        if ((descriptionWidth - descWidth) > 0) {
            val spaceWidth = paint.measureText(" ")
            // Rounding up makes the padded text reach at least the view width; for example a 300
            // px view, 220 px of text and a 4 px space give ceil(80 / 4) = 20 spaces. Text already
            // as wide as the view gets no padding.
            val spaceCount = ceil((descriptionWidth - descWidth) / spaceWidth)
            (spaceCount.toInt() downTo 1).forEach { _ ->
                spaceStr += " "
            }
        }
        giftDescriptionTxtV.isSingleLine = true
        // An Android TextView marquee scrolls only while the view is selected, so selection is set
        // together with single-line mode.
        giftDescriptionTxtV.isSelected = true
        giftDescriptionTxtV.text = "$description$spaceStr"
    }

    // 點擊頭像時事件
    private fun onFirstIconClicked(sender: GiftLuckyBagInfoModel.Sender, view: View) {
        // Disabling the avatar stops repeated taps from starting more lookups while one is
        // pending; the callback turns it back on.
        firstIconView?.isEnabled = false
        giftBoxViewModel.fetchUserInfo(sender.userID) {
            firstIconView?.isEnabled = true
        }
    }

    // 點擊名字時事件
    private fun onFirstTextClicked(sender: GiftLuckyBagInfoModel.Sender, view: View) {
        // The name view has its own enabled state, so a pending lookup from the avatar does not
        // block the name, and vice versa.
        firstTextView?.isEnabled = false
        giftBoxViewModel.fetchUserInfo(sender.userID) {
            firstTextView?.isEnabled = true
        }
    }

    // 點擊頭像時事件
    private fun onSecondIconClicked(sender: GiftLuckyBagInfoModel.Sender?, view: View) {
        secondIconView?.isEnabled = false
        giftBoxViewModel.fetchUserInfo(sender?.userID) {
            secondIconView?.isEnabled = true
        }
    }

    // 點擊名字時事件
    private fun onSecondTextClicked(sender: GiftLuckyBagInfoModel.Sender?, view: View) {
        secondTextView?.isEnabled = false
        giftBoxViewModel.fetchUserInfo(sender?.userID) {
            secondTextView?.isEnabled = true
        }
    }

    fun bindData(giftModel: GiftModel) {
        //讓全部的資料都消失
        giftJackpotInfoLayout.setVisible(false)
        // Clearing first means a recycled holder never shows the previous gift's data while it
        // waits for this gift's value.
        giftSkunkCountTxtV.text = ""
        giftDescriptionTxtV.text = ""
        giftJackpotTimeTxtV.text = ""

        firstTextView?.text = ""
        firstTextView?.setOnClickListener(null)
        secondTextView?.text = ""
        secondTextView?.setOnClickListener(null)
        firstIconView?.setImageDrawable(null)
        firstIconView?.setOnClickListener(null)
        secondIconView?.setImageDrawable(null)
        secondIconView?.setOnClickListener(null)

        // The old observer is removed before the new one is added, so only the latest bound gift
        // drives these views.
        luckyBagsObserver?.let { giftLuckyDrawComponent.luckyBags.removeObserver(it) }
        // The lambda captures this giftModel and reacts only to its own map entry; with no entry
        // nothing is updated and the cleared state remains.
        val observer: Observer<HashMap<String, GiftLuckyBagInfoModel.LuckyBag>> = observerKt { map: HashMap<String, GiftLuckyBagInfoModel.LuckyBag> ->
            map[giftModel.giftID]?.let { setupLuckyDraw(it) }
        }
        luckyBagsObserver = observer
        // With the holder as lifecycle owner, LiveData delivers only while the holder is active
        // and sends the current value on registration if one exists.
        giftLuckyDrawComponent.luckyBags.observe(holder, observer)
        // The lucky draw icon is shown or hidden again each time the enabled flag changes, using
        // this gift and the new flag.
        giftBoxViewModel.enabledLiveData.observe(holder, observerKt { enable: Boolean ->
            luckyDrawEnable.setVisible(GiftUtils.canShowLuckyDraw(giftModel, enable))
        })
    }

    // 把獲獎咚咚丟到 luckyBagInstructions 底下跑馬燈
    fun setupLuckyDraw(mLuckyBagInfo: GiftLuckyBagInfoModel.LuckyBag) {
        // A null or empty description leaves the text cleared by bindData.
        mLuckyBagInfo.description?.takeIf { it.isNotEmpty() }?.let { description ->
            if (descriptionWidth <= 0) {
                // On first use the raw text is shown at once; after layout the posted call
                // measures the view, stores descriptionWidth and applies the padded marquee text.
                giftDescriptionTxtV.post {
                    marqueeDescription(description)
                }
                giftDescriptionTxtV.text = description
            } else {
                // Once the width is known, padding is done right away with the same space count as
                // marqueeDescription.
                val paint = giftDescriptionTxtV.paint
                val descWidth = paint.measureText(description)
                var spaceStr = ""
                if ((descriptionWidth - descWidth) > 0) {
                    val spaceWidth = paint.measureText(" ")
                    val spaceCount = ceil((descriptionWidth - descWidth) / spaceWidth)
                    (spaceCount.toInt() downTo 1).forEach { _ ->
                        spaceStr += " "
                    }
                }
                giftDescriptionTxtV.isSingleLine = true
                giftDescriptionTxtV.isSelected = true
                giftDescriptionTxtV.text = "$description$spaceStr"
            }
        }

        // 這邊決定 skunk 的顯示
        val skunkCountHtml = StringCompact.format(
            getString(R.string.text_skunks_count_luck),
            "<font color=\"#1e1a22\">${mLuckyBagInfo.skunkCount}</font>"
        ).toString()
        giftSkunkCountTxtV.text = Html.fromHtml(skunkCountHtml, Html.FROM_HTML_MODE_LEGACY)

        //最後一次中獎時間結束
        val jackpot = mLuckyBagInfo.jackpot
        // A jackpot with a timestamp of 0 or less counts as no jackpot and falls through to the
        // else branch.
        if (jackpot != null && jackpot.timestamp > 0) {
            giftJackpotInfoLayout.visibility = View.VISIBLE
            setupCountDownTimer(jackpot)

            val sender = jackpot.sender
            // With no sender, the first name stays empty and has no click handler, as reset in
            // bindData.
            if (sender != null) {
                // The picture key is prefixed with THUMBNAIL_ before being resolved to a CDN URL.
                val url =
                    Singleton.getInstance().getCdnUrl("THUMBNAIL_${sender.picture}")
                firstIconView?.let { view ->
                    holder.loadUrlWithScale(view, url, 2131234723)
                }
                firstTextView?.text = sender.displayName
                // Enabled again here because a lookup started during an earlier bind may have left
                // the view disabled.
                firstIconView?.isEnabled = true
                firstIconView?.setOnClickListener { view -> onFirstIconClicked(sender, view) }
                firstTextView?.isEnabled = true
                firstTextView?.setOnClickListener { view -> onFirstTextClicked(sender, view) }
            }

            // The receiver fills the second avatar and name in the same way the sender fills the
            // first.
            jackpot.receiver?.let { receiver ->
                val url =
                    Singleton.getInstance().getCdnUrl("THUMBNAIL_${receiver.picture}")
                secondIconView?.let { view ->
                    holder.loadUrlWithScale(view, url, 2131234723)
                }
                secondTextView?.text = receiver.displayName
                secondIconView?.isEnabled = true
                secondIconView?.setOnClickListener { view -> onSecondIconClicked(receiver, view) }
                secondTextView?.isEnabled = true
                secondTextView?.setOnClickListener { view -> onSecondTextClicked(receiver, view) }
            }
        } else {// 下次中獎時間
            // With no jackpot, the time field shows the result text and the whole winner row is
            // removed from layout.
            giftJackpotTimeTxtV.text = getString(R.string.txt_result_lucky_bag)
            giftJackpotInfoLayout.apply {
                tag = null
                visibility = View.GONE
            }
        }
    }

    /**
     * Stops the ticking coroutine; otherwise it keeps running until the holder loses its adapter
     * position or its lifecycle scope ends.
     */
    fun cancelCountDown() {
        countDownJob?.cancel()
    }

    // 設定最後一次中獎結束倒數計時
    fun setupCountDownTimer(jackpotInfo: GiftLuckyBagInfoModel.Jackpot) {
        countDownJob?.cancel()
        countDownJob = holder.lifecycleScope.launch {
            // The loop ends once the holder no longer has an adapter position, so a holder taken
            // out of the list stops updating the text.
            while (holder.adapterPosition != RecyclerView.NO_POSITION) {
                // The jackpot timestamp is compared with the current time in seconds, and the
                // remaining time is formatted with D, H, M and S unit suffixes.
                val remainingTime = AppLogic.getInstance()
                    .formatRemainingTime(
                        jackpotInfo.timestamp,
                        System.currentTimeMillis() / 1000,
                        "D ",
                        "H ",
                        "M ",
                        "S"
                    )
                val html = StringCompact.format(
                    getString(R.string.text_lucky_bag_time),
                    "<font color=\"#28232d\">$remainingTime</font>"
                )
                giftJackpotTimeTxtV.text =
                    Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                // One tick per second; delay is cancellable, so cancelCountDown or a new
                // setupCountDownTimer stops the loop at this point.
                delay(1000)
            }
        }
    }
}
