/*
 * Decodes one frame from an app resource id, using BitmapProvider.resources and the caller's
 * options. It yields null when BitmapFactory cannot decode it.
 */
package com.ixberel.media17.view.pnganimationview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixberel.media17.modules.common.ui.animation.BitmapProvider

class ResourceBitmap(private val resId: Int) : BitmapSource() {

    override fun decodeBitmap(bitmapOptions: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeResource(BitmapProvider.resources, resId, bitmapOptions)
    }
}
