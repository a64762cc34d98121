/*
 * Reports a bitmap load's start, its Bitmap result, or an Exception.
 */
package com.ixberel.media17.modules.loadimage

import android.graphics.Bitmap

interface LoadBitmapCallback {
    fun onSuccess(resource: Bitmap)
    fun onStart()
    fun onError(e: Exception)
}
