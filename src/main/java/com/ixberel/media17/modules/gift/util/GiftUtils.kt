package com.ixberel.media17.modules.gift.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixberel.media17.adapter.GiftBannerPagerAdapter
import com.ixberel.media17.databinding.ItemGiftBannerBinding
import com.ixberel.media17.model.GiftBannerModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.timer.PreciseCountdown
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * Helpers the gift lists and the gift animation share: gift tag badges, lucky draw state and the
 * id lists kept in string resources.
 */
object GiftUtils {

    /**
     * The banner carousel shown above a gift tab's grid; a tapped banner goes to the listener by
     * its action type (army: onBannerClose, elite: the "m_level" link, event: its ref id, link:
     * its title and URL). Two or more banners slide every 3 s.
     */
    @JvmStatic
    fun createBannerView(
        context: Context?,
        inflater: LayoutInflater,
        banners: ArrayList<GiftBannerModel>,
        listener: GiftTabInterface.OnBannerClickListener
    ): View {
        val binding = ItemGiftBannerBinding.inflate(inflater)
        val adapter = GiftBannerPagerAdapter(banners, context ?: inflater.context) { banner ->
            when (banner.actionType) {
                GiftBannerModel.ActionType.ARMY -> listener.onBannerClose()
                GiftBannerModel.ActionType.ELITE -> listener.onBannerLinkClick("m_level")
                GiftBannerModel.ActionType.EVENT -> listener.onBannerPositionClick(banner.bannerRefID)
                GiftBannerModel.ActionType.LINK -> listener.onBannerAction(banner.bannerTitle, banner.bannerURL)
                else -> {}
            }
        }
        binding.bannerView.apply {
            setAdapter(adapter)
            setBannerLayoutVisible(View.VISIBLE)
            hideIndicator()
            if (banners.size > 1) {
                setAutoSlide(true)
                setBannerInterval(3000)
                startAutoSlide()
            } else {
                setAutoSlide(false)
            }
        }
        return binding.root
    }

    /**
     * Splits a comma-separated list (e.g. the jackpot gift ids of a string resource) into its
     * trimmed, non-empty entries.
     */
    @JvmStatic
    fun splitGiftTokens(text: String?): ArrayList<String> =
        text.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toCollection(ArrayList())

    @JvmStatic
    fun initJackpotString(text: String?): ArrayList<String> = splitGiftTokens(text)

    /** The lucky draw mark shows for gifts valid for the lucky draw while the user has it on. */
    @JvmStatic
    fun canShowLuckyDraw(gift: GiftModel?, luckyDrawEnabled: Boolean): Boolean =
        luckyDrawEnabled && gift?.isValidLuckyDraw == true

    /**
     * A sent gift can be animated once its animation file is on the device, and its extension
     * gift's too where it has one (the presenter downloads both).
     */
    @JvmStatic
    fun isAnimationReady(liveGift: LiveGiftsModel?): Boolean =
        hasAnimationFile(liveGift?.giftInfo) && liveGift?.extGiftInfo.let { it == null || hasAnimationFile(it) }

    /**
     * The catalogue's download of the gift, or its frames under its own file name (the poke's
     * local files), which the presenter plays.
     */
    private fun hasAnimationFile(gift: GiftModel?): Boolean =
        gift != null && (gift.isGiftFileExist || AppAnimationUtils.getAnimationDirectory(gift) != null)

    /**
     * Shows the combo button of a gift and counts it down from duration, floored to a multiple of
     * 100 ms and at most 3000 ms, in tenths of a second ("24" for 2457 ms); the progress bar fills
     * over the same time. The holder's previous countdown is cancelled, since holders are recycled.
     */
    @JvmStatic
    fun startCountdown(
        duration: Long,
        comboLayout: RelativeLayout,
        countdownText: TextView,
        countdownProgress: ProgressBar,
        oldCountdown: PreciseCountdown?
    ): PreciseCountdown {
        oldCountdown?.cancel()
        val totalTime = ((duration / 100) * 100).coerceAtMost(3000L)
        countdownText.text = (totalTime / 100).toString()
        val handler = Handler(Looper.getMainLooper())
        val countdown = object : PreciseCountdown(totalTime, 100, 0) {
            override fun onTick(millisUntilFinished: Long) {
                handler.post { countdownText.text = (millisUntilFinished / 100).toString() }
            }

            override fun onFinish() {
                handler.post {
                    countdownText.text = 0.toString()
                    comboLayout.visibility = View.GONE
                }
            }
        }
        comboLayout.visibility = View.VISIBLE
        countdown.start()
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                countdownProgress.progress = (100 * interpolatedTime).toInt()
            }
        }
        animation.duration = totalTime
        countdownProgress.animation = animation
        countdownProgress.progress = 100
        return countdown
    }

    /** The lucky draw switch shows its state as the icon's selected state. */
    @JvmStatic
    fun updateStatusIcon(enabled: Boolean, icon: View?, animate: Boolean) {
        icon ?: return
        icon.isSelected = enabled
        if (animate) {
            icon.animate().cancel()
            icon.scaleX = 1.2f
            icon.scaleY = 1.2f
            icon.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
        }
    }

    /**
     * Shows the gift's tag (its translated token in the tag's colors, with the anchor in the
     * anchor color) or hides the tag layout when the gift has none. tabType is the gift tab the
     * list shows (null outside the gift box); every tab shows tags alike.
     */
    @JvmStatic
    fun bindGiftTag(
        context: Context,
        tabType: Any?,
        tagInfo: GiftModel.TagInfo?,
        tagLayout: View,
        tagText: TextView,
        tagAnchor: View?
    ) {
        val text = tagInfo?.tagToken?.let { I18nTokenUtils.toSpanned(it)?.toString() }
        if (tagInfo == null || text.isNullOrEmpty()) {
            tagLayout.visibility = View.GONE
            return
        }
        tagLayout.visibility = View.VISIBLE
        tagText.text = text
        parseColor(tagInfo.fontColor)?.let { tagText.setTextColor(it) }
        parseColor(tagInfo.tagColor)?.let { tagText.backgroundTintList = ColorStateList.valueOf(it) }
        parseColor(tagInfo.anchorColor)?.let { color ->
            when (tagAnchor) {
                is ImageView -> tagAnchor.imageTintList = ColorStateList.valueOf(color)
                is TextView -> tagAnchor.backgroundTintList = ColorStateList.valueOf(color)
                else -> tagAnchor?.backgroundTintList = ColorStateList.valueOf(color)
            }
        }
    }

    private fun parseColor(color: String?): Int? =
        if (color.isNullOrEmpty()) null else runCatching { Color.parseColor(color) }.getOrNull()
}
