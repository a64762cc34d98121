/*
 * View holder for a TV live item, exposing an image, a title and a program name for the adapter to
 * fill. setClickListener registers a listener on the whole root, so a tap anywhere on the item can
 * reach it. create inflates the layout unattached to the parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.Adapter17TvLiveItemBinding

class TVLiveViewHolder(private val binding: Adapter17TvLiveItemBinding) : AbstractViewHolder(binding.root) {
    @JvmField
    val root: View = binding.root
    @JvmField
    val imageView: ImageView = binding.image

    @JvmField
    val titleText: TextView = binding.title
    @JvmField
    val programNameText: TextView = binding.programName

    fun setClickListener(clickListener: View.OnClickListener) {
        // The root view is the click target here, unlike the banner and trivia holders, which
        // register only their image view.
        ViewHolderTagEventUtil.bindClickListener(root, this, clickListener)
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): TVLiveViewHolder {
            val binding = Adapter17TvLiveItemBinding.inflate(inflater, parent, false)
            return TVLiveViewHolder(binding)
        }
    }

}
