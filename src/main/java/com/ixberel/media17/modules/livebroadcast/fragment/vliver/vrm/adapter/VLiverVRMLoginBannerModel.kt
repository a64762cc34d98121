/*
 * List item with no fields and an empty companion; its view holder type, 97, sets it apart.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

internal class VLiverVRMLoginBannerModel : AdapterData {
    companion object {}
    override fun viewHolderType() = 97
}
