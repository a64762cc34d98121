/*
 * Scales a received bitmap to a square of streamerPicSize by streamerPicSize pixels, stores it in
 * the shared ObjectRef and passes it to the fragment. invoke lets an instance serve directly as a
 * (Bitmap) -> Unit callback.
 */
package com.ixberel.media17.modules.live.interaction

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

class StreamerPictureScaler(
    private val streamerBitmap: Ref.ObjectRef<Bitmap>,
    private val streamerPicSize: Int,
    private val fragment: LiveInteractionModuleFragment
) : (Bitmap) -> Unit {

    fun scaleStreamerBitmap(bitmap: Bitmap) {
        // Writing into the passed-in ObjectRef lets code holding the same reference read the
        // scaled bitmap afterwards; the final true turns on filtering.
        streamerBitmap.element = Bitmap.createScaledBitmap(
            bitmap,
            streamerPicSize,
            streamerPicSize,
            true
        )
        // The fragment receives the scaled copy, not the original bitmap.
        fragment.updateStreamerBitmap(streamerBitmap.element)
    }

    override fun invoke(bitmap: Bitmap) {
        scaleStreamerBitmap(bitmap)
    }

}
