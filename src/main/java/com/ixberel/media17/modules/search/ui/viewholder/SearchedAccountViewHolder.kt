/*
 * Fills a searched account row from a SearchedAccount: a circular avatar image, name, description,
 * an enabled state tied to streaming, and the user ID handed to the follow button. create inflates
 * from the parent's own context, so callers pass only the parent.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemSearchedAccountBinding
import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlCircleDefaults

class SearchedAccountViewHolder(private val binding: ItemSearchedAccountBinding) :
    AbstractViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): SearchedAccountViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemSearchedAccountBinding.inflate(inflater, parent, false)
            return SearchedAccountViewHolder(binding)
        }
    }

    fun bind(accountModel: SearchedAccount) {
        binding.apply {
            // 頭像
            searchedAccountAvatar.clipToOutline = true
            searchedAccountAvatar.loadUrlCircleDefaults(accountModel.avatar, 2131234724, 2131234724)
            subtitle.text = accountModel.description
            nameText.text = accountModel.userName
            // A separate avatar view is enabled only while the account is streaming and disabled
            // otherwise.
            avatar.isEnabled = accountModel.isStreaming

            followButton.setUserId(accountModel.userId)
        }
    }
}
