/*
 * Shows the list of reward packs. Each row takes its title, description and combination image from
 * the pack's requirement, and its gift text and item image from the pack's info. All text passes
 * through I18nTokenUtils.toSpanned. Any null or empty piece skips only its own view, so a recycled
 * row can keep the previous pack's value for that view.
 */
package com.ixberel.media17.modules.dailypoker.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.dailypoker.model.RewardPackModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

/**
 * The context is only checked for null, and nothing in a row is bound while it is null.
 */
class PokerRewardListAdapter(private val context: Context?, private val rewardPacks: List<RewardPackModel>?) : RecyclerView.Adapter<PokerRewardListAdapter.PokerViewHolder>() {

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(rewardPacks)
    }

    override fun onBindViewHolder(holder: PokerViewHolder, position: Int) {
        // A null list gives a null pack here, and the whole row is then left unbound.
        val rewardPack = rewardPacks?.get(position)
        context?.let {
            if (rewardPack != null) {
                val requirement = rewardPack.requirement
                if (requirement != null) {
                    holder.getNameText().text = I18nTokenUtils.toSpanned(requirement.title)
                    holder.getDescriptionText().text = I18nTokenUtils.toSpanned(requirement.description)
                    // TextUtils.isEmpty treats null as empty, so a missing URL skips the load
                    // rather than passing null on.
                    if (!TextUtils.isEmpty(requirement.imageURL)) {
                        // The combination image and the item image use the same resource id as
                        // their second argument.
                        holder.getCombinationImage().loadUrlWithCorners(requirement.imageURL, 2131232453)
                    }
                }
                val info = rewardPack.info
                if (info != null) {
                    val contentsDesc = info.contentsDesc
                    // Only the first description is shown; with three entries, the second and
                    // third never appear. An empty list leaves the gift text as it was.
                    if (contentsDesc != null && contentsDesc.size >0){
                        holder.getGiftText().text = I18nTokenUtils.toSpanned((contentsDesc.get(0)))
                    }
                    if (!TextUtils.isEmpty(info.imageURL)) {
                        holder.getItemImage().loadUrlWithCorners(info.imageURL, 2131232453)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PokerRewardListAdapter.PokerViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(2131493005, parent, false)
        return PokerViewHolder(root)
    }


    /**
     * Holds the two images and three text views for one reward row, found once when the row is
     * inflated.
     */
    class PokerViewHolder : AbstractViewHolder {

        private val root: View
        private val itemImage: ImageView
        private val combinationImage: ImageView
        private val nameText: TextView
        private val descriptionText: TextView
        private val giftText: TextView

        constructor(item: View) : super(item) {
            this.root = item
            this.itemImage = item.findViewById(R.id.daily_reward_item_image)
            this.combinationImage = item.findViewById(R.id.daily_reward_item_combination)
            this.nameText = item.findViewById(R.id.daily_reward_item_name)
            this.descriptionText = item.findViewById(R.id.daily_reward_item_description)
            this.giftText = item.findViewById(R.id.daily_reward_item_gift)
        }

        fun getItemImage(): ImageView {
            return itemImage
        }

        fun getCombinationImage(): ImageView {
            return combinationImage
        }

        fun getNameText(): TextView {
            return nameText
        }

        fun getDescriptionText(): TextView {
            return descriptionText
        }

        fun getGiftText(): TextView {
            return giftText
        }
    }
}
