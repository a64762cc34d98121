/*
 * Lets Picasso build thumbnails for local video files addressed by URIs with the video scheme.
 * Picasso checks canHandleRequest first, then calls load, which pulls a frame from the file at the
 * URI path and reports it as loaded from disk.
 */
package com.ixberel.media17.picasso

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.Size
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import java.io.File
import java.io.IOException

class VideoRequestHandler : RequestHandler() {
    override fun canHandleRequest(data: Request): Boolean {
        return "video" == data.uri.scheme
    }

    @Throws(IOException::class)
    override fun load(data: Request, networkPolicy: Int): Result? {
        // Android Q added the File and Size overload; older versions use the path-based overload
        // with the mini thumbnail kind.
        val bitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 512x512 is the requested target size; the fresh CancellationSignal is local, so
            // nothing here cancels it.
            ThumbnailUtils.createVideoThumbnail(File(data.uri.path), Size(512, 512), CancellationSignal())
        } else {
            data.uri.path?.let { ThumbnailUtils.createVideoThumbnail(it, MediaStore.Images.Thumbnails.MINI_KIND) }
        }
        // When no frame can be pulled, or the path is null on older versions, load returns a null
        // Result instead of throwing.
        return if (bitmap != null) {
            Result(bitmap, Picasso.LoadedFrom.DISK)
        } else {
            null
        }
    }

    companion object
}
