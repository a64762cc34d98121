/*
 * View holder that puts one hashtag edit view into either a display state or an editing state.
 * bind chooses the state from the model. A non-null text that is not being edited shows as Valid
 * or InValid, and clicking it deselects the hashtag. Any other item becomes Editable, gets a fixed
 * tag, and receives the caller's text-change and editor-action listeners when those are non-null.
 */
package com.ixberel.media17.modules.hashtag.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemStreamerEditHashtagBinding
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.view.HashTagEditView

class HashtagEditViewHolder(private val binding: ItemStreamerEditHashtagBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        hashTag: HashtagModel,
        listener: HashtagSelectedItemClickListener?,
        position: Int,
        changeListener: HashTagEditView.OnTextChangelListener?
    ) {

        binding?.hashtagEditView?.let { hashtagView ->


            if (hashTag.text != null && !hashTag.isEditing) {
                // A dirty word shows InValid; any other word shows Valid.
                hashtagView.setupStatus(if (hashTag.isDirtyWord) HashTagEditView.HashTagStatus.InValid else HashTagEditView.HashTagStatus.Valid)
                hashtagView.setContent(hashTag.text, R.string.streamer_hashtag_default_label)
                hashtagView.setOnClickListener {
                    listener?.onItemDeselected(hashTag)
                }
            } else {
                // Tags the editing view with a fixed string so it can be looked up with
                // findViewWithTag.
                hashtagView.setTag("hashtag_default_focused_view")
                hashtagView.setContent(hashTag.text, R.string.streamer_hashtag_default_label)
                hashtagView.setupStatus(HashTagEditView.HashTagStatus.Editable)

                // The text-change listener is attached only when one is supplied; this branch sets
                // no other change listener.
                changeListener?.run {
                    hashtagView.setOnHashtagchangelistener(this)
                }

                listener?.run {
                    // Inside run, this is the item listener, so onItemRemoved receives the bound
                    // position before the same listener is attached for editor actions.
                    this.onItemRemoved(position)
                    hashtagView.setOnHashTagEditorActionListener(listener)
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): HashtagEditViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemStreamerEditHashtagBinding.inflate(inflater, parent, false)
            return HashtagEditViewHolder(binding)
        }
    }
}
