/*
 * Lists gacha contributors, with a placeholder row when the list is empty and an optional footer
 * row after them. items holds either the contributors or a single EmptyContributorModel. The
 * footer is not stored in items but added as one extra last position when showFooter is on and the
 * list is not the placeholder. View types are layout ids, and onCreateViewHolder and
 * onBindViewHolder use them to pick the holder. Tapping a contributor's rank reports that
 * contributor as a UserModel.
 */
package com.ixberel.media17.modules.gacha.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.gacha.model.EmptyContributorModel
import com.ixberel.media17.modules.gacha.model.GachaContributor
import com.ixberel.media17.modules.gacha.model.toUserModel
import com.ixberel.media17.modules.gacha.viewholder.EmptyContributorViewHolder
import com.ixberel.media17.modules.gacha.viewholder.GachaContributorViewHolder
import com.ixberel.media17.modules.gacha.viewholder.LastLineViewHolder
import kotlin.Triple

class GachaContributorAdapter(private val showFooter: Boolean = false, val onUserClick: (UserModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Any>()

    /**
     * Gift name and two counts handed to the footer holder, kept until setFooter replaces them.
     */
    private var footerInfo = Triple("gifts", 0, 0)
    /**
     * Compares against itemCount, which already includes the footer row.
     */
    private fun isLastItem(position: Int) = position == itemCount - 1

    /**
     * False before setContributors and whenever only the empty placeholder is present.
     */
    private fun shouldShowFooter() = showFooter && items.size >= 1 && items[0] !is EmptyContributorModel

    override fun getItemCount(): Int {
        // For example, 3 contributors give 4 rows, with the footer at position 3.
        return if (shouldShowFooter()) items.size + 1 // add Footer view
        else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (shouldShowFooter() && isLastItem(position)) {
            R.layout.list_item_gacha_contributor_last
        } else {
            // Reached only for positions inside items, because the footer position is handled
            // above.
            when (items[position]) {
                is EmptyContributorModel -> R.layout.list_item_empty_contributor
                else -> R.layout.list_item_gacha_contributor
            }
        }
    }

    fun setContributors(data: List<GachaContributor>) {
        items.clear()
        // An empty list yields one placeholder row, which also turns the footer off.
        if (data.isEmpty()) {
            items.add(EmptyContributorModel())
        }else {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun setFooter(giftName: String, firstNumber: Int, secondNumber: Int) {
        // Footer data given while the footer is hidden is dropped, not saved, so a later
        // setContributors shows the previous footerInfo.
        if (!shouldShowFooter()) return

        if (itemCount > 0) {
            // itemCount does not change here, so the removal and the insertion name the same
            // index: with 3 contributors both are position 3.
            notifyItemRemoved(itemCount - 1)
        }
        footerInfo = Triple(giftName, firstNumber, secondNumber)
        notifyItemInserted(itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.list_item_gacha_contributor_last -> LastLineViewHolder.create(
                LayoutInflater.from(parent.context), parent
            )
            R.layout.list_item_empty_contributor -> EmptyContributorViewHolder.create(
                LayoutInflater.from(parent.context), parent
            )

            else -> GachaContributorViewHolder.create(LayoutInflater.from(parent.context), parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder check comes first because that row is neither a footer nor a
        // GachaContributor.
        if (getItemViewType(position) == R.layout.list_item_empty_contributor) {
            (holder as EmptyContributorViewHolder).showEmptyIcon()
        } else if (shouldShowFooter() && isLastItem(position)) {
            (holder as LastLineViewHolder).bind(footerInfo)
        } else {
            val item = items[position] as GachaContributor
            (holder as GachaContributorViewHolder).bind(item)
            // The listener is set again on each bind and captures the contributor bound at this
            // position.
            holder.binding.rank.clicks { onUserClick(item.toUserModel()) }
        }
    }
}
