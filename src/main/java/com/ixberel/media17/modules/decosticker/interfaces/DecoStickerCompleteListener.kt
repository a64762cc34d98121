/*
 * Callback that receives a deco sticker list, which may be null.
 */
package com.ixberel.media17.modules.decosticker.interfaces

import com.ixberel.media17.modules.decosticker.model.DecoStickerModel

interface DecoStickerCompleteListener {
    fun onComplete(list: List<DecoStickerModel>?)
}
