/*
 * Feeds bottom-bar button items to a RecyclerView, wrapping one inflated button binding in each
 * BottomMenuViewHolder.
 */
package com.ixberel.media17.modules.live.component.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemBottomBarButtonViewBinding
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel

class BottomMenuAdapter : BaseAdapter<BottomBarBtnViewModel>() {
    /**
     * viewType is ignored, so every row uses one layout; attachToParent is false because
     * RecyclerView attaches it.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BottomMenuViewHolder(
            ItemBottomBarButtonViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
