/*
 * A deferred action that looks up the bottom bar's view for one feature and shows a hint popup
 * anchored to it, using the stored text and type.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract

class HintPopupTask internal constructor(private val owner: LiveBroadcastInteractionFragment, private val type: Int, private val text: String, private val feature: BottomBarContract.BottomBarFeature) : Runnable {
    override fun run() {
        val view = owner.bottomViewHolder.getBottomBar().getFeatureView(feature)
        // The popup kind is fixed at DECO_STICKER for every task; only the text, the anchor view
        // and the type vary.
        owner.showHintPopup(LiveBroadcastInteractionFragment.PopupHintType.DECO_STICKER, text, view, type)
    }
}
