package com.ixberel.media17.modules.decosticker.helper

import com.ixberel.media17.modules.decosticker.model.DecoStickerModel
import com.ixberel.media17.modules.setting.Setting

object DecoStickerHelper {

    @JvmStatic
    fun getStickerSetting(): String {
        return Setting.getUserSetting().getDecoStickerSetting()
    }

    // Stores the content of the first sticker; empty content is stored as ""
    @JvmStatic
    fun saveFirstStickerContent(list: List<DecoStickerModel>?) {
        // A null or empty list leaves the stored value untouched; only the item at index 0 is
        // read.
        if (list != null && list.isNotEmpty()) {
            Setting.getUserSetting().setFirstDecoStickerContent(list[0].content ?: "")
        }
    }
}
