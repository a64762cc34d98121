/*
 * Data-free list item with an empty companion that reports view holder type 98 to the adapter.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

internal class VLiverVRMExploreModel : AdapterData {
    companion object {}
    override fun viewHolderType() = 98
}
