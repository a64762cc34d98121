package com.ixberel.media17.modules.loadimage.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A null placeholder id or thumbnail request leaves that part of the builder unset.
 */
internal fun setPlaceholderAndThumbnail(
    builder: RequestBuilder<Drawable>,
    @DrawableRes placeHolderResourceId: Int?,
    thumbRequester: RequestBuilder<Drawable>?
): RequestBuilder<Drawable> =
    applyPlaceholderAndThumbnail(builder, placeHolderResourceId, thumbRequester)

internal fun setPlaceholderAndError(
    builder: RequestBuilder<Drawable>,
    @DrawableRes placeHolderResourceId: Int?,
    @DrawableRes errorDrawableId: Int?
): RequestBuilder<Drawable> =
    applyPlaceholderAndError(builder, placeHolderResourceId, errorDrawableId)

internal fun setBitmapPlaceholderAndError(
    builder: RequestBuilder<Bitmap>,
    @DrawableRes placeHolderResourceId: Int?,
    @DrawableRes errorDrawableId: Int?
): RequestBuilder<Bitmap> =
    applyBitmapPlaceholderAndError(builder, placeHolderResourceId, errorDrawableId)

internal fun setLoadListener(
    builder: RequestBuilder<Drawable>,
    loadListener: ((success: Boolean, exception: Exception?) -> Unit)?
): RequestBuilder<Drawable> =
    applyLoadListener(builder, loadListener)


private fun applyPlaceholderAndThumbnail(
    builder: RequestBuilder<Drawable>,
    @DrawableRes placeHolderResourceId: Int?,
    thumbRequester: RequestBuilder<Drawable>?
): RequestBuilder<Drawable> {
    // A null id skips the placeholder; the result is the passed-in builder or its
    // thumbnail-chained form.
    placeHolderResourceId?.let { builder.placeholder(it) }
    return thumbRequester?.let { builder.thumbnail(it) } ?: builder
}

private fun applyPlaceholderAndError(
    builder: RequestBuilder<Drawable>,
    @DrawableRes placeHolderResourceId: Int?,
    @DrawableRes errorDrawableId: Int?
): RequestBuilder<Drawable> {
    placeHolderResourceId?.let { builder.placeholder(it) }
    // One drawable serves as both fallback, shown when the model is null, and error, shown when
    // the load fails; a null id sets neither.
    return errorDrawableId?.let { builder.fallback(it).error(it) } ?: builder
}

private fun applyBitmapPlaceholderAndError(
    builder: RequestBuilder<Bitmap>,
    @DrawableRes placeHolderResourceId: Int?,
    @DrawableRes errorDrawableId: Int?
): RequestBuilder<Bitmap> {
    placeHolderResourceId?.let { builder.placeholder(it) }
    return errorDrawableId?.let { builder.fallback(it).error(it) } ?: builder
}

private fun applyLoadListener(
    builder: RequestBuilder<Drawable>,
    loadListener: ((success: Boolean, exception: Exception?) -> Unit)?
): RequestBuilder<Drawable> {
    // With a null callback no RequestListener is attached and the builder is returned unchanged.
    loadListener?.run {
        builder.listener(object : RequestListener<Drawable> {

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                loadListener(true, null)
                // Returning false lets Glide go on to deliver the resource to the target; true
                // would keep it from being shown.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Glide may pass a null exception, so a generic one is put in its place and a
                // failure always reports a non-null exception.
                loadListener(false, e ?: Exception("Unknown error when loading image with glide."))
                // Returning false keeps Glide's normal failure handling, such as showing the error
                // drawable.
                return false
            }
        })
    }
    return builder
}
