package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVrmCharacterErrorBinding

/**
 * The error row only shows its layout; it carries no data and sends no event.
 */
internal class VRMErrorBannerViewHolder(binding: ItemVrmCharacterErrorBinding) :
    BaseAdapter.AdapterDataViewHolder<VLiverVRMErrorModel>(binding.root) {

    override fun onBindData(data: VLiverVRMErrorModel) = Unit
}
