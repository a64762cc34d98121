/*
 * Shows VIP rewards as a list of rows, each with the reward image and name, and passes a tapped
 * row's reward to a callback. setItems replaces the whole list, and setListener wraps a lambda in
 * the nested listener interface. onCreateViewHolder inflates one row binding, and onBindViewHolder
 * hands the item and the current listener to bind. The listener is read at bind time, so rows
 * bound before setListener hold a null listener until they are bound again.
 */
package com.ixberel.media17.modules.vipmembership.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.HolderVipUnlockedRewardBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

class VipUnlockedRewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<VipRewardInfo> = listOf()
    private var listener: OnVipUnlockedClickListener? = null

    /**
     * There is no diffing, so every change redraws all rows, even when only one item changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<VipRewardInfo>) {
        this.items = list
        notifyDataSetChanged()
    }

    fun setListener(callback: (VipRewardInfo) -> Unit) {
        this.listener = object : OnVipUnlockedClickListener {
            override fun onRewardClicked(model: VipRewardInfo) {
                callback(model)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as this type, so the safe cast only guards; a
        // different holder would be left unbound.
        val viewHolder = holder as? VipUnlockedRewardViewHolder
        viewHolder?.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = HolderVipUnlockedRewardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VipUnlockedRewardViewHolder(binding)
    }

    class VipUnlockedRewardViewHolder(private val binding: HolderVipUnlockedRewardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: VipRewardInfo, listener: OnVipUnlockedClickListener?) {
            binding.unlockedImageView.loadUrl(model.image)
            binding.title.text = model.name

            // The lambda captures the model and listener of this bind; with a null listener, a tap
            // does nothing.
            binding.root.clicks { listener?.onRewardClicked(model) }
        }
    }

    interface OnVipUnlockedClickListener {
        fun onRewardClicked(model: VipRewardInfo)
    }
}
