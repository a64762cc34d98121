/*
 * Binds a liked post into a cell: shows the post's picture, or the shared post's picture with a
 * shared indicator, and dispatches NavToPostEvent with the post on tap.
 */
package com.ixberel.media17.modules.likes.adapter

import android.view.View
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import com.ixberel.media17.databinding.AdapterLikesPostItemBinding
import com.ixberel.media17.model.PostModel

class PostViewHolder(private val binding: AdapterLikesPostItemBinding) : AbstractDataViewHolder<PostModel>(binding.root) {

    override fun onBindData(post: PostModel) {
        // A non-null sharedPost wins: its picture is used and sharedImageView shown; otherwise the
        // post's own picture is used and the indicator hidden, which also resets a row recycled
        // from a shared post.
        val imageUrl = if (post.sharedPost != null) {
            binding.sharedImageView.setVisible(true)
            post.sharedPost.picture
        } else {
            binding.sharedImageView.setVisible(false)
            post.picture
        }
        // The chosen picture goes through getCdnUrl before loading, with a loading drawable until
        // it arrives.
        binding.imageView.loadUrlWithCorners(
            Singleton.getInstance().getCdnUrl(imageUrl),
            placeholderResId = R.drawable.ic_loading,
            cornerRadius = 6
        )
        // Rebound on each bind so a tap reports the post now shown.
        binding.imageView.setOnClickListener {
            onPostClicked(post, it)
        }
    }

    private fun onPostClicked(post: PostModel, view: View) {
        dispatchEvent(NavToPostEvent(post))
    }

    data class NavToPostEvent(val post: PostModel) : BaseAdapter.AdapterEvent()
}
