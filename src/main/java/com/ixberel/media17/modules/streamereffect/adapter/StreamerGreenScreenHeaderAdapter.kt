/*
 * Supplies an optional single add row that reuses the green screen item layout and calls
 * onAddClick when tapped. The item count is 0 or 1, depending on setVisible, which notifies the
 * RecyclerView of the insertion or removal at position 0.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.StreamerGreenScreenItemBinding

class StreamerGreenScreenHeaderAdapter(private val onAddClick: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var visible = false

    override fun getItemCount(): Int = if (visible) 1 else 0

    fun setVisible(visible: Boolean) {
        // Repeating the current value returns early, because notifying an insertion or removal
        // without a real change in count would leave the RecyclerView out of step with
        // getItemCount.
        if (this.visible == visible) {
            return
        }
        this.visible = visible

        if (visible) {
            notifyItemInserted(0)
        } else {
            notifyItemRemoved(0)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GreenScreenAddViewHolder) {
            holder.bind(onAddClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GreenScreenAddViewHolder.create(parent)
    }

    private class GreenScreenAddViewHolder(
        private val binding: StreamerGreenScreenItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(onAddClick: () -> Unit) {
            binding.c.apply {
                // Each bind sets the background, icon, text and click listener, so the row looks
                // the same whichever holder is reused.
                c.setBackgroundResource(R.drawable.shape_green_lite_radius8)
                c.setImageResource(R.drawable.ic_add)
                f.setText(R.string.streamer_mode_add_green_screen_photo)
                d.setOnClickListener { view ->
                    onAddClick()
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): GreenScreenAddViewHolder {
                val binding = StreamerGreenScreenItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return GreenScreenAddViewHolder(binding)
            }
        }
    }
}
