/*
 * Holds a promotion row. It keeps the last Promotion the adapter bound and, when the
 * call-to-action view is clicked, passes that item to the shared click callback.
 */
package com.ixberel.media17.modules.userstyle.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemButtonCallToActionBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo

class PromotionViewHolder(
    private val binding: ItemButtonCallToActionBinding,
    private val onItemClick: (CommentStyleInfo) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until setPromotion is first called, so a click before binding does nothing.
     */
    private var promotion: CommentStyleInfo.Promotion? = null

    init {
        binding.callToAction.clicks {
            promotion?.let { onItemClick(it) }
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds row views itself.
     */
    constructor(
        inflater: LayoutInflater,
        parent: ViewGroup,
        onItemClick: (CommentStyleInfo) -> Unit
    ) : this(
        binding = ItemButtonCallToActionBinding
            .inflate(inflater, parent, false),
        onItemClick = onItemClick
    )

    fun setPromotion(promotion: CommentStyleInfo.Promotion) {
        this.promotion = promotion
    }
}
