/*
 * Binds one GiftModel into a level-up gift cell: the CDN icon, the name, a level label, and then
 * either a subtitle or a progress bar with a count. Which one is shown depends on whether
 * levelUpThreshold equals Int.MAX_VALUE. After binding, the lowest text view for that case is tied
 * to the parent's bottom with a 9dp margin. The layout's own constraints are captured once at
 * construction, so each bind starts from them and not from an earlier bind's changes.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemGiftLevelUpBinding
import com.ixberel.media17.model.GiftModel

class LevelUpCollectionGiftViewHolder(private val binding: ItemGiftLevelUpBinding) :
    AbstractDataViewHolder<GiftModel>(binding.root) {

    /**
     * Cloned once, before any bind has changed the layout, so that recycled holders do not pile up
     * bottom connections from earlier items.
     */
    private val initialConstraints = ConstraintSet().apply { clone(binding.layoutGiftItem) }

    override fun onBindData(item: GiftModel) {
        binding.apply {
            loadUrlWithScale(levelupThumbnail, Singleton.getInstance().getCdnUrl(item.leaderboardIcon), R.drawable.ic_gifticon_defaut)
            priceText.text = item.name
            // The price view is hidden on every bind; the gift name is shown in priceText instead.
            levelupPrice.visibility = View.GONE
            updateProgress(item)
        }

        // Follows the same split as updateProgress: in the Int.MAX_VALUE case count_text's branch
        // is hidden, so priceText is anchored; otherwise count_text is.
        val viewId = if (item.levelUpThreshold == Int.MAX_VALUE) R.id.priceText else R.id.count_text
        val constraintSet = ConstraintSet()
        // Cloning copies the layout's original constraints, so only the bottom connection below is changed.
        constraintSet.clone(initialConstraints)
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 9.intDpToPixels())
        constraintSet.applyTo(binding.layoutGiftItem)
    }

    private fun updateProgress(item: GiftModel) {
        binding.apply {
            // Appends the level number straight after the localized label, with no separator added
            // in code.
            labelText.text = itemView.context.getString(R.string.label_title_level) + item.level
            if (item.levelUpThreshold == Int.MAX_VALUE) {
                subtitleText.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps these views' space in the layout, so the cell's
                // size does not change between the two branches.
                secondProgressBar.visibility = View.INVISIBLE
                levelText.visibility = View.INVISIBLE
            } else {
                subtitleText.visibility = View.INVISIBLE
                secondProgressBar.visibility = View.VISIBLE
                // Percentage is truncated toward zero; for example, 30 of 120 gives 25, and 1 of 3
                // gives 33. A count above the threshold gives a value over 100.
                val progress = ((item.cumulativeNumber.toDouble() / item.levelUpThreshold) * 100).toInt()
                secondProgressBar.progress = progress
                levelText.visibility = View.VISIBLE
                levelText.text = itemView.context.getString(R.string.luckybag_levelup_remains_number_format, item.cumulativeNumber.toString(), item.levelUpThreshold.toString())
            }
        }
    }
}
