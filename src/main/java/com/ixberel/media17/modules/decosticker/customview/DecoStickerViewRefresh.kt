/*
 * Rebuilds a DecoStickerView from the presenter's first stored sticker: its text, type, template,
 * progress and scale, then its position. stickerView must be set and have a presenter before run.
 * Nothing changes unless ArrayUtils reports the list non-empty.
 */
package com.ixberel.media17.modules.decosticker.customview

import android.view.View
import com.ixberel.media17.utils.ArrayUtils

internal class DecoStickerViewRefresh : Runnable {
    lateinit var stickerView: DecoStickerView

    override fun run() {
        if (ArrayUtils.isCollectionNotEmpty(stickerView.presenter!!.stickers)) {
            val decoStickerModel = stickerView.presenter!!.stickers!![0]
            stickerView.editText.setText(if (decoStickerModel.content == null) "" else decoStickerModel.content)
            val type = decoStickerModel.type
            stickerView.currentType = type
            stickerView.updateTypeVisibility(type)
            stickerView.setupDecoSticker(decoStickerModel.style)
            stickerView.updateProgress(decoStickerModel)
            stickerView.stickerLayout.scaleX = decoStickerModel.scale

            stickerView.stickerLayout.scaleY = decoStickerModel.scale
            // Posted so the position uses measured sizes.
            stickerView.stickerLayout.post {
                stickerView.setupStickerPosition(decoStickerModel.pos)
                stickerView.stickerLayout.visibility = View.VISIBLE
            }
        }
    }
}
