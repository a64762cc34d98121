/*
 * Extension helpers that apply optional placeholder, scale and transform settings to a Picasso
 * RequestCreator in place, each returning the same creator so that calls can chain.
 * intoViewWithCallback then starts the load into an ImageView, with or without a result function.
 */
package com.ixberel.media17.modules.loadimage

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.RequestCreator

/**
 * A null placeHolder or placeError leaves that setting unchanged.
 */
internal fun RequestCreator.withPlaceholders(
    placeHolder: Int?,
    placeError: Int?
): RequestCreator {
    return this.apply {
        if (placeHolder != null)
            placeholder(placeHolder)
        if (placeError != null)
            error(placeError)
    }
}

/**
 * Only CenterCrop and CenterInside change the request; any other value, or null, leaves it as it
 * is.
 */
internal fun RequestCreator.withScaleType(scaleType: CustomScaleType?): RequestCreator {
    return this.apply {
        if (scaleType == null)
            return@apply
        when (scaleType) {
            CustomScaleType.CenterCrop -> {
                centerCrop()
            }
            CustomScaleType.CenterInside -> {
                centerInside()
            }
            else -> {}
        }
    }
}

/**
 * Transforms run in list order. Entries whose toPicassoTransformation() is null are skipped, and
 * fit() is applied in both branches when fit is true.
 */
internal fun RequestCreator.withTransformations(
    transforms: List<CustomTransformationType>?,
    fit: Boolean = true
): RequestCreator {
    return this.apply {
        if (transforms == null) {
            if (fit) this.fit()
        } else {
            transforms.forEach {
                val t = it.toPicassoTransformation()
                if (t != null)
                    transform(t)
            }
            if (fit) this.fit()
        }
    }
}

/**
 * Adapts Picasso's Callback to f, as (true, null) on success and (false, exception) on error.
 * Without f, runCatching discards anything that into() throws.
 */
internal fun intoViewWithCallback(
    requestCreator: RequestCreator,
    imageView: ImageView,
    f: Function2<Boolean, Exception?, Unit>?
) {
    if (f != null)
        requestCreator.into(imageView, object : Callback {
            override fun onSuccess() {
                f.invoke(true, null)
            }

            override fun onError(e: java.lang.Exception?) {
                f.invoke(
                    false,
                    e
                        ?: Exception("Unknown error when loading image with picasso.")
                )
            }
        })
    else
        runCatching {
            requestCreator.into(imageView)
        }
}
