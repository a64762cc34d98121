/*
 * Marker list item with no fields and an empty companion, told apart only by view holder type 99.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

internal class VLiverVRMDividerModel : AdapterData {
    companion object {}
    override fun viewHolderType() = 99
}
