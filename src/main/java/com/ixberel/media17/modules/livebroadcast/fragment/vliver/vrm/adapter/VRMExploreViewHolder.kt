/*
 * Binds the explore row, whose only behaviour is a click on the whole row that sends the shared
 * VRMExploreEvent to the adapter's listener; the bound data is never read.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVrmCharacterExploreBinding
import com.ixberel.media17.extensions.clicks

internal class VRMExploreViewHolder(private val binding: ItemVrmCharacterExploreBinding) :
    BaseAdapter.AdapterDataViewHolder<VLiverVRMExploreModel>(binding.root) {

    override fun onBindData(data: VLiverVRMExploreModel) {
        binding.root.clicks {
            dispatchEvent(VRMCharacterSettingAdapter.VRMExploreEvent)
        }
    }
}
