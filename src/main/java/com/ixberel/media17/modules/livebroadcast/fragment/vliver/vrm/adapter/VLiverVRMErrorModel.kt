/*
 * List item with no data and an empty companion; view holder type 96 is all it supplies.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

internal class VLiverVRMErrorModel : AdapterData {
    companion object {}
    override fun viewHolderType() = 96
}
