/*
 * Binds a liked clip into a cell with a rounded image and a view count, and dispatches
 * NavToClipEvent with that clip when the image is tapped.
 */
package com.ixberel.media17.modules.likes.adapter

import android.view.View
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import com.ixberel.media17.databinding.AdapterLikesClipItemBinding
import com.ixberel.media17.model.ClipModel
import java.text.NumberFormat
import java.util.Locale

class ClipViewHolder(private val binding: AdapterLikesClipItemBinding) : AbstractDataViewHolder<ClipModel>(binding.root) {

    override fun onBindData(clip: ClipModel) {
        if (clip.imageURL.isNotEmpty()) {
            binding.imageView.loadUrlWithCorners(clip.imageURL, placeholderResId = 2131233979, cornerRadius = 6)
        }
        // Uses US grouping whatever the device locale, so 1234567 shows as "1,234,567".
        binding.viewCountText.text = NumberFormat.getNumberInstance(Locale.US).format(clip.viewCount)
        // Set on every bind so the listener captures the clip now bound, not one from an earlier
        // use of this recycled row.
        binding.imageView.setOnClickListener {
            onClipClicked(clip, it)
        }
    }

    private fun onClipClicked(clip: ClipModel, view: View) {
        dispatchEvent(NavToClipEvent(clip))
    }

    data class NavToClipEvent(val clip: ClipModel) : BaseAdapter.AdapterEvent()
}
