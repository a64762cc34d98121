/*
 * Binds the login banner row: a click on its link button, not on the rest of the banner, sends
 * VRMLinkAccountEvent to the adapter's listener, and the bound data is never read.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemVrmLoginBannerBinding
import com.ixberel.media17.extensions.clicks

internal class VRMLoginBannerViewHolder(private val binding: ItemVrmLoginBannerBinding) :
    BaseAdapter.AdapterDataViewHolder<VLiverVRMLoginBannerModel>(binding.root) {

    override fun onBindData(data: VLiverVRMLoginBannerModel) {
        binding.btnVrmLink.clicks {
            dispatchEvent(VRMCharacterSettingAdapter.VRMLinkAccountEvent)
        }
    }
}
