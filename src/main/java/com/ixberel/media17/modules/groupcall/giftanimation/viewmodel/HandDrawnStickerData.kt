/*
 * Holds a hand-drawn gift together with the listener that showHandDrawnGift posts alongside it.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView

data class HandDrawnStickerData(val giftModel: GiftModel, val displayListener: HandDrawnGiftView.HandDrawnDisplayListener)
