/*
 * Parcelable holder for a nullable list of deco stickers.
 */
package com.ixberel.media17.modules.decosticker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DecoStickerInfoModel(
    var decoStickers: List<DecoStickerModel>? = null
) : Parcelable
