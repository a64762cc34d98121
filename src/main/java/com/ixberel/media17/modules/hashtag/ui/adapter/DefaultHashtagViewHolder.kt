/*
 * RecyclerView view holder that shows one hashtag's text in an inflated item binding. create
 * builds the binding against the parent, and bind copies the model's text into the label.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemStreamerSettingHashtagBinding
import com.ixberel.media17.modules.hashtag.model.HashtagModel

class DefaultHashtagViewHolder(val binding: ItemStreamerSettingHashtagBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(hashTag: HashtagModel) {
        binding.hashtagText.text = hashTag.text
    }

    companion object {
        fun create(parent: ViewGroup): DefaultHashtagViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView attaches the view itself; the parent
            // still supplies layout params.
            val binding = ItemStreamerSettingHashtagBinding.inflate(inflater, parent, false)
            return DefaultHashtagViewHolder(binding)
        }
    }
}
