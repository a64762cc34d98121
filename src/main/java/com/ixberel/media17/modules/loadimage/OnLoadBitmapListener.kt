/*
 * Adapts LoadBitmapCallback to optional lambdas set after construction, so callers register only
 * the events they need.
 */
package com.ixberel.media17.modules.loadimage

import android.graphics.Bitmap

open class OnLoadBitmapListener: LoadBitmapCallback {
    /**
     * Each slot holds at most one lambda, and a later setter call replaces it. An empty slot makes
     * the matching callback do nothing.
     */
    private var onSuccessListener: ((Bitmap) -> Unit)? = null
    private var onErrorListener: ((Exception) -> Unit)? = null
    private var onCompleteListener: (() -> Unit)? = null

    override fun onSuccess(bitmap: Bitmap) { onSuccessListener?.invoke(bitmap) }
    override fun onError(e: Exception) { onErrorListener?.invoke(e) }
    override fun onStart() { onCompleteListener?.invoke() }

    fun setOnErrorListener(listener: (Exception) -> Unit) { onErrorListener = listener }
    fun setOnSuccessListener(listener: (Bitmap) -> Unit) { onSuccessListener = listener }
    fun setOnCompleteListener(listener: () -> Unit) { onCompleteListener = listener }
}
