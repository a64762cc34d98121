/*
 * Holds the row that carries a nested horizontal banner RecyclerView on the home list, exposed as
 * a plain Java field so the owning adapter can set it up. Unlike the other holders, it extends
 * RecyclerView.ViewHolder directly, and create inflates the layout without attaching it to the
 * parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemHomeBeltBannerBinding

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class BeltBannerViewHolder(private val binding: ItemHomeBeltBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

    @JvmField
    val beltRecyclerView: RecyclerView = binding.recyclerViewBeltBanner

    /**
     * Returns the nested RecyclerView's context, which is the context the row was inflated with.
     */
    fun getContext(): Context? {
        return beltRecyclerView.context
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): BeltBannerViewHolder {
            return BeltBannerViewHolder(
                    ItemHomeBeltBannerBinding.inflate(inflater, parent, false)
            )
        }
    }
}
