package com.ixberel.media17.modules.imagetitletabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemSubcategoryTabBinding

class SubcategoryTabViewHolder(
    private val binding: ItemSubcategoryTabBinding
) : AbstractViewHolder(binding.root) {

    private var placeholder: Int? = null
    /**
     * Stays 0 until setItemWidth is called; bind would then size the image to zero.
     */
    private var itemWidth = 0
    private var clickListener: View.OnClickListener? = null

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?):
                SubcategoryTabViewHolder {
            with(ItemSubcategoryTabBinding.inflate(inflater, parent, false)) {
                return SubcategoryTabViewHolder(this)
            }
        }
    }

    fun bind(data: ImageTitleInfo, isSelected: Boolean) {
        binding.titleText.text = data.name

        binding.mask.visibility = if (isSelected) View.VISIBLE else View.GONE

        (binding.img.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Fits four across the screen at about a 3:4 ratio. For example, a width of 1080 gives
            // 270 by 359.
            width = itemWidth / 4
            height = (width * 1.33f).toInt()

            binding.img.layoutParams = this
        }

        // A listener is attached only when it was set before bind.
        clickListener?.let {
            ViewHolderTagEventUtil.bindClickListener(itemView, this, it)
        }

        // Blank URLs are passed as null. Outline clipping is turned on only after a successful
        // load.
        loadUrlCornerType(
            binding.img,
            data.coverUrl.takeIf { !it.isNullOrBlank() },
            error = 2131233977,
            placeholderResId = placeholder,
            callback = { isSuccess, _ ->
                if (isSuccess) binding.img.isClipToOutline = true
            }
        )
    }

    fun setPlaceholder(placeholder: Int?) {
        this.placeholder = placeholder
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun setItemWidth(itemWidth: Int) {
        this.itemWidth = itemWidth
    }
}
