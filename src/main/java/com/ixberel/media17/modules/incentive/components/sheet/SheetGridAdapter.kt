/*
 * Shows SheetData items in a RecyclerView grid, using a badge layout for view type 1 and a
 * text-cell layout for every other type. getItemViewType reads each item's own viewType,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder passes the item to that
 * holder's bind. Text cells read the adapter's highlightCount through the inner-class reference,
 * and they read it only when they are bound. On Android Q and later, an icon-and-text cell draws
 * its icon as an inline span; on older versions it uses a separate image view.
 */
package com.ixberel.media17.modules.incentive.components.sheet

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.base.ui.viewholder.BaseDataViewHolder
import com.ixberel.media17.databinding.SheetBadgeItemBinding
import com.ixberel.media17.databinding.SheetGridItemBinding
import com.ixberel.media17.modules.common.ui.ImageResizeSpan
import com.ixberel.media17.modules.incentive.superfan.model.SheetData
import com.ixberel.media17.modules.loadimage.LoadImageExt

class SheetGridAdapter : ListAdapter<SheetData, BaseDataViewHolder<SheetData>>(
    object : DiffUtil.ItemCallback<SheetData>() {
        override fun areItemsTheSame(oldItem: SheetData, newItem: SheetData): Boolean {
            // Equality serves as both identity and content check, so an item with any changed
            // field is treated as removed and reinserted rather than updated in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SheetData, newItem: SheetData): Boolean {
            return oldItem == newItem
        }
    }
) {

    // Items at positions below this count get the highlighted text style.
    var highlightCount: Int = 0

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: BaseDataViewHolder<SheetData>, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseDataViewHolder<SheetData> {
        // Only view type 1 selects the badge layout; any other value falls through to the grid
        // cell.
        return when (viewType) {
            1 -> {
                val binding = SheetBadgeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BadgeViewHolder(binding)
            }

            else -> {
                val binding = SheetGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemViewHolder(binding)
            }
        }
    }

    inner class BadgeViewHolder(
        private val binding: SheetBadgeItemBinding
    ) : BaseDataViewHolder<SheetData>(binding) {

        override fun bind(itemData: SheetData) {
            // A non-Badge item bound here returns early and leaves the view unchanged.
            val badge = itemData as? SheetData.Badge ?: return
            binding.badgeView.apply {
                setVisible(bindLevel(badge.level))
            }
        }
    }

    inner class ItemViewHolder(
        private val binding: SheetGridItemBinding
    ) : BaseDataViewHolder<SheetData>(binding) {

        /**
         * Captured once from the inflated layout so a recycled holder can be restored after it was
         * highlighted; textSize is in pixels, hence COMPLEX_UNIT_PX when restoring.
         */
        private val defaultTextColors = binding.tvGridText.textColors
        private val defaultTextSize = binding.tvGridText.textSize

        private fun applyHighlightStyle(view: TextView) {
            // The style is applied here and otherwise reverted to the inflated style.
            if (isHighlighted()) {
                view.setTextColor(Color.WHITE)
                view.setTextSize(COMPLEX_UNIT_SP, 10f)
            } else {
                view.setTextColor(defaultTextColors)
                view.setTextSize(COMPLEX_UNIT_PX, defaultTextSize)
            }
        }

        private fun isHighlighted(): Boolean {
            // With highlightCount 3, positions 0, 1 and 2 are highlighted; changing the count
            // affects only holders bound afterwards.
            return bindingAdapterPosition < highlightCount
        }

        override fun bind(itemData: SheetData) {
            val textView = binding.tvGridText
            // Styling runs on every bind because holders are recycled across positions.
            applyHighlightStyle(textView)
            // Both images are hidden first so a recycled holder does not keep an image from a
            // previous item type.
            binding.firstImage.setVisible(false)
            binding.secondImage.setVisible(false)

            when (itemData) {
                is SheetData.Text -> {
                    // Literal text takes precedence; the resource string is used only when text is
                    // null, and when both are null the text is cleared.
                    textView.text = itemData.text ?: itemData.resId?.let {
                        itemView.context.getString(it)
                    }
                }

                is SheetData.IconAndText -> {
                    val resId = itemData.iconResId
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        // The span covers index 0 to 1, so the first space is replaced by the icon
                        // and the second stays as a gap before the text.
                        val text = SpannableString("  ${itemData.text}")
                        val span = ImageResizeSpan(
                            textView.context,
                            resId,
                            DynamicDrawableSpan.ALIGN_CENTER,
                            itemData.width,
                            itemData.height
                        )
                        text.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        textView.setText(text, TextView.BufferType.SPANNABLE)
                    } else {
                        binding.firstImage.apply {
                            // A width or height of zero or less keeps the size from the layout.
                            if (itemData.width > 0) {
                                this.layoutParams.width = itemData.width
                            }
                            if (itemData.height > 0) {
                                this.layoutParams.height = itemData.height
                            }
                            setVisible(true)
                            with(LoadImageExt) { loadResourceWithCorners(resId, resId) }
                        }
                        textView.text = itemData.text
                    }
                }

                is SheetData.TextAndIcon -> {
                    val url = itemData.iconUrl
                    binding.secondImage.apply {
                        setVisible(true)
                        // The image loads from the item's URL, while the label comes from the
                        // item's text.
                        LoadImageExt.loadUrlDefault(this, url)
                    }
                    textView.text = itemData.text
                }
                is SheetData.Badge -> {
                }
            }
        }
    }
}
