package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVrmCharacterRecommendDividerBinding

/**
 * The divider row only shows its layout; it carries no data and sends no event.
 */
internal class VRMRecommendDividerViewHolder(binding: ItemVrmCharacterRecommendDividerBinding) :
    BaseAdapter.AdapterDataViewHolder<VLiverVRMDividerModel>(binding.root) {

    override fun onBindData(data: VLiverVRMDividerModel) = Unit
}
