/*
 * Decodes a frame from a file path with BitmapFactory, returning null when decoding fails.
 */
package com.ixberel.media17.view.pnganimationview

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal class FileBitmap(private val filename: String) : BitmapSource() {

    override fun decodeBitmap(bitmapOptions: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(filename, bitmapOptions)
    }
}
