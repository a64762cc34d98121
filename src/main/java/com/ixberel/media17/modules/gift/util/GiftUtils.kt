package com.ixberel.media17.modules.gift.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * Helpers the gift lists and the gift animation share: gift tag badges, lucky draw state and the
 * id lists kept in string resources.
 */
object GiftUtils {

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

    /** A sent gift can be animated once its animation file is on the device. */
    @JvmStatic
    fun isAnimationReady(liveGift: LiveGiftsModel?): Boolean =
        liveGift?.extGiftInfo?.isGiftFileExist == true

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
        val text = tagInfo?.tagToken?.let { I18nTokenUtils.translate(it) ?: it }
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
