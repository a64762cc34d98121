/*
 * A list row whose root view is itself the text view that shows an error message; create inflates
 * it without attaching it to the parent.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.LayoutErrorMsgBinding

class ErrorMsgViewHolder(
    private val binding: LayoutErrorMsgBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): ErrorMsgViewHolder {
            return ErrorMsgViewHolder(
                LayoutErrorMsgBinding.inflate(inflater, parent, false)
            )
        }
    }

    fun setMessage(msg: String? = "") {
        // A null or empty message, including the default, changes nothing, so the row keeps the
        // layout's text or a message set earlier.
        if (!msg.isNullOrEmpty()) {
            binding.root.text = msg
        }
    }
}
