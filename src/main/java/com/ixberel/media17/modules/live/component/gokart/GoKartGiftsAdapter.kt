/*
 * Renders go-kart gifts as RecyclerView rows with a CDN icon, a name and an outlined price, and
 * switches every row between an edit look and a normal look. setEditMode sets one adapter-wide
 * flag and rebinds all rows, which swaps their icons and the name opacity. Clicks do something
 * only while that flag is on: they start an infinite rotation on the thumbnail and dispatch a
 * GoKartGiftItemClickEvent carrying the bound item, for listeners outside the adapter.
 */
package com.ixberel.media17.modules.live.component.gokart

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.GoKartGiftItemBinding
import com.ixberel.media17.picasso.Media17Picasso

class GoKartGiftsAdapter : BaseAdapter<GoKartGiftItem>() {

    private var editMode = false

    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        // Every row reads editMode while binding, so the whole list is rebound rather than only
        // the changed items.
        notifyDataSetChanged()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {
        // Inflated without a parent view, so layout params declared on the item layout's root are
        // not applied.
        val binding = GoKartGiftItemBinding.inflate(LayoutInflater.from(parent.context))
        return ItemViewHolder(binding)
    }

    inner class ItemViewHolder(
        private val binding: GoKartGiftItemBinding
    ) : BaseAdapter.AdapterDataViewHolder<GoKartGiftItem>(binding.root) {

        override fun onBindData(data: GoKartGiftItem) {
            binding.nameText.text = data.title

            Media17Picasso.getPicasso()
                .load(Singleton.getInstance().getCdnUrl(data.icon))
                .placeholder(R.drawable.ic_gift_place_holder)
                .fit()
                .into(binding.thumbnailImage)

            // The 8f width goes to the paint as a pixel stroke width, so each price digit gets a
            // black outline drawn beneath its normal fill.
            val strokeSpan = OutlineSpan(Color.BLACK, 8f)
            val priceText = data.point.toString()

            val ss = SpannableString(priceText)
            // The span covers the full price string, for example all three characters of "150".
            ss.setSpan(strokeSpan, 0, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.priceText.text = ss

            if (editMode) {
                binding.iconImage.setImageResource(R.drawable.ic_cross_btn_red)
                binding.badgeImage.setImageResource(R.drawable.delete_icon)
                binding.nameText.alpha = 1.0f
            } else {
                binding.iconImage.setImageResource(R.drawable.ic_pen_btn)
                binding.badgeImage.setImageResource(R.drawable.multi_select_icon)
                binding.nameText.alpha = 0.25f
            }

            // editMode is read again when the click happens, so the current mode decides whether
            // the animation and event fire.
            binding.root.setOnClickListener {
                if (editMode) {
                    binding.thumbnailImage.let {
                        it.startAnimation(
                            AnimationUtils.loadAnimation(
                                it.context,
                                R.anim.anim_infinitely_rotate
                            )
                        )
                    }

                    dispatchEvent(GoKartGiftItemClickEvent(data))
                }
            }
        }
    }

    data class GoKartGiftItemClickEvent(
        val item: GoKartGiftItem
    ) : BaseAdapter.AdapterEvent()
}
