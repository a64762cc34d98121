package com.ixberel.media17.modules.live.interaction

import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment

abstract class LiveInteractionModuleFragment : LiveInteractionBaseModuleFragment() {

    var giftBoxFragment: GiftBoxFragment? = null

    var tutorialDialog: UserGuideMaskDialog? = null

}
