/*
 * Sticker payload with its SEI bytes and an optional file name.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import com.ixberel.media17.model.LiveStickersModel

data class StickerData(val liveStickersModel: LiveStickersModel?, val seiBytes: ByteArray?, val filename: String?)
