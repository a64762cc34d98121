/*
 * Inflates and binds one hashtag row. The style lives in the companion object, so each holder
 * reads whichever style was set most recently at the moment it binds.
 */
package com.ixberel.media17.view.hashtag

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemHashtagBinding

class HashtagViewHolder(private var binding: ItemHashtagBinding):
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Shared by all holders and adapters in the process, and the last setStyle call wins.
         */
        private var defaultStyle: HashtagStyle = HashtagStyle()

        fun create(parent: ViewGroup): HashtagViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemHashtagBinding.inflate(inflater, parent, false)

            return HashtagViewHolder(binding)
        }

        fun setStyle(style: HashtagStyle) {
            setDefaultStyle(style)
        }

        private fun setDefaultStyle(style: HashtagStyle) {
            defaultStyle = style
        }
    }

    fun bind(hashTag: String) {
        // The count text only gets colour and size here. Its content is not set in bind.
        binding.hashtagText.setTextColor(defaultStyle.textColor)
        binding.countText.setTextColor(defaultStyle.textColor)

        binding.hashtagText.text = hashTag
        defaultStyle.textSize?.let {
            // The size is applied in raw pixels, not sp.
            binding.hashtagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            binding.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }

        // Only one of a drawable or a colour is set. With neither configured, the background is
        // transparent.
        if (defaultStyle.background != null) {
            binding.root.setBackgroundResource(defaultStyle.background!!)
        } else {
            binding.root.setBackgroundColor(defaultStyle.backgroundColor)
        }
    }
}
