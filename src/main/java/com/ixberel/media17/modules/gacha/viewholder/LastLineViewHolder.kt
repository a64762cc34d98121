/*
 * Fills a single text row from a triple of name, quantity and amount by formatting a string
 * resource; create inflates the row layout without attaching it to the parent.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemGachaContributorLastLineBinding

class LastLineViewHolder(private val binding: ItemGachaContributorLastLineBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LastLineViewHolder {
            val binding = ItemGachaContributorLastLineBinding.inflate(inflater, parent, false)

            return LastLineViewHolder(binding)
        }
    }

    fun bind(textElement: Triple<String, Int, Int>) {
        val buyerName = textElement.first
        val qty = textElement.second
        val amount = textElement.third
        // Quantity and amount are turned into plain strings and passed in the order quantity,
        // name, amount, which the placeholders in the resource must follow.
        binding.text.text = binding.text.context.getString(
            R.string.gacha_contributor_last_line, qty.toString(), buyerName, amount.toString()
        )
    }
}
