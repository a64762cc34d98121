/*
 * Renders the gacha event banner: the banner image, an optional prize block, a level label with
 * its icon, and a remaining-time text. Bind sets everything except the time, which the caller
 * pushes separately through setRemainTime. The caller can also reach the time view directly
 * through getRemainTimeView. All image loading goes through LoadImageExt extensions.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.formatWithGrouping
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutGachaSheetBannerBinding
import com.ixberel.media17.modules.gacha.model.GachaSheetBanner
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.TimeUtil

class GachaEventBannerViewHolder(
    private val binding: LayoutGachaSheetBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): GachaEventBannerViewHolder {
            return GachaEventBannerViewHolder(
                LayoutGachaSheetBannerBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * The same view that setRemainTime writes to, cached so callers can update or inspect it
     * without the binding.
     */
    private val remainTimeView: TextView = binding.gachaEventRemainTime

    fun getRemainTimeView(): TextView = remainTimeView

    fun bind(banner: GachaSheetBanner) {
        with(LoadImageExt) {
            binding.gachaSheetBanner.loadUrlWithCorners(
                banner.gachaEventBannerImageUrl,
                placeholderResId = R.drawable.banner_default
            )

            // A negative prize point value means there is no prize to show. All four prize views
            // are hidden with INVISIBLE, which keeps the banner's layout size fixed.
            if (banner.gachaPrizeGiftPoint < 0) {
                binding.gachaEventPrizeImage.visibility = View.INVISIBLE
                binding.gachaEventPrizeName.visibility = View.INVISIBLE
                binding.gachaEventPrizeCost.visibility = View.INVISIBLE
                binding.laborRewardAdpterSendIcon.visibility = View.INVISIBLE
            } else {
                // Visibility is restored explicitly because a recycled holder may have hidden
                // these views for an earlier banner.
                binding.gachaEventPrizeImage.visibility = View.VISIBLE
                binding.gachaEventPrizeName.visibility = View.VISIBLE
                binding.gachaEventPrizeCost.visibility = View.VISIBLE
                binding.laborRewardAdpterSendIcon.visibility = View.VISIBLE

                binding.gachaEventPrizeImage.apply {
                    loadUrlWithCorners(banner.gachaPrizeIconUrl)
                    clipToOutline = true
                }
                binding.gachaEventPrizeName.text = banner.gachaPrizeGiftName
                binding.gachaEventPrizeCost.text = banner.gachaPrizeGiftPoint.formatWithGrouping()
            }
        }

        // Level is applied on every bind, whether or not a prize is shown.
        setLevel(banner.gachaLevel)
    }

    fun setLevel(level: Int) {
        // The label is formatted with the default locale, so level 3 reads "Level 3".
        binding.fourthText.text = String.format("Level %d", level)
        // Levels 1 to 5 map to their own icons. Any other value, including 0, negatives and
        // anything above 5, falls back to the level 5 icon.
        fun getLevelIconRes(level: Int): Int = when (level) {
            1 -> R.drawable.gacha_level_1
            2 -> R.drawable.gacha_level_2
            3 -> R.drawable.gacha_level_3
            4 -> R.drawable.gacha_level_4
            5 -> R.drawable.gacha_level_5
            else -> R.drawable.gacha_level_5
        }

        binding.secondImage.setImageResource(getLevelIconRes(level))
    }

    fun setRemainTime(ms: Long) {
        // Milliseconds are truncated to whole seconds before formatting, so 90500 ms becomes 90
        // seconds.
        val remainTime = TimeUtil.formatCountdownCompact(ms/1000)
        binding.gachaEventRemainTime.apply {
            // A null or blank formatted string shows the time-over text instead of leaving the
            // label empty.
            if (remainTime.isNullOrBlank()) {
                setText(R.string.result_time_over)
            } else {
                text = remainTime
            }
        }
    }
}
