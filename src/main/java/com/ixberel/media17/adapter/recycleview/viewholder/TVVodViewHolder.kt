/*
 * View holder for a TV video-on-demand item with an image, title, duration and program name.
 * Unlike the other holders, it lets the adapter attach listeners separately to the image, the root
 * and the title, each through ViewHolderTagEventUtil with this holder. create inflates the white
 * item layout unattached to the parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.Adapter17TvVodItemWhiteBinding

class TVVodViewHolder(private val binding: Adapter17TvVodItemWhiteBinding) : AbstractViewHolder(binding.root) {
    @JvmField
    val root: View = binding.root
    @JvmField
    val imageView: ImageView = binding.image

    @JvmField
    val titleText: TextView = binding.title
    @JvmField
    val durationText: TextView = binding.duration
    @JvmField
    val programNameText: TextView = binding.programName

    /**
     * Each setter targets a different view, so the adapter can give image, root and title taps
     * different listeners or the same one.
     */
    fun setImageClickListener(clickListener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(imageView, this, clickListener)
    }

    fun setRootClickListener(clickListener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(root, this, clickListener)
    }

    fun setTitleClickListener(clickListener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(titleText, this, clickListener)
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): TVVodViewHolder {
            val binding = Adapter17TvVodItemWhiteBinding.inflate(inflater, parent, false)
            return TVVodViewHolder(binding)
        }
    }

}
