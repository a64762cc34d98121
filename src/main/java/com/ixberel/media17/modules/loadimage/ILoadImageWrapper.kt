/*
 * Declares the contract for loading images from a URL string, a Uri or a drawable resource, either
 * into an ImageView or as a Bitmap handed to a LoadBitmapCallback. Every load method is bound to a
 * Context, FragmentActivity or Fragment. Most of them also take a CustomScaleType, target sizes,
 * corner rounding and drawable ids for the placeholder and error states. Methods that fill an
 * ImageView report through a nullable (isSuccess, e) lambda, while the getBitmap family reports
 * through the callback interface. setCacheEnabled is the one method that loads nothing.
 */
package com.ixberel.media17.modules.loadimage

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface ILoadImageWrapper {

    /**
     * No load method takes a per-request cache flag, so this call is the only cache switch the
     * contract offers.
     */
    fun setCacheEnabled(context: Context, isEnabled: Boolean)

    /**
     * Defaults declared here are inherited by every implementation, which under Kotlin's rules may
     * not redeclare them. A call giving only context, url and callback uses CenterCrop, no width,
     * ALL corners and no placeholder or error drawable. Context and url are nullable, so
     * implementations have to cope with a missing source.
     */
    fun getBitmap(
            context: Context?,
            url: String?,
            scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
            width: Int? = null,
            cornerType: CustomTransformationType.CustomCornerType? = CustomTransformationType.CustomCornerType.ALL,
            @DrawableRes placeholder: Int? = null,
            @DrawableRes error: Int? = null,
            callback: LoadBitmapCallback
    )

    fun getBitmapWithPlaceholder(
            context: Context?,
            url: String?,
            scaleType: CustomScaleType?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: LoadBitmapCallback
    )

    /**
     * Unlike getBitmap, width and height are both required non-null Ints, and no scale type or
     * corner type is accepted.
     */
    fun getBitmapResized(
            context: Context?,
            url: String?,
            width: Int,
            height: Int,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: LoadBitmapCallback
    )

    /**
     * Rounding is given here as a plain Int corner rather than a CustomCornerType, as in
     * loadUrlInFragment. The callback is nullable, so callers may pass null when they do not need
     * the outcome.
     */
    fun loadUrlWithCallback(
            activity: FragmentActivity?,
            url: String?,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            corner: Int?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadUrlRounded(
            fragment: Fragment,
            url: String?,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            height: Int?,
            cornerType: CustomTransformationType.CustomCornerType?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadUrl(
            activity: FragmentActivity?,
            url: String?,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            height: Int?,
            cornerType: CustomTransformationType.CustomCornerType?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadUrlInFragment(
            fragment: Fragment,
            url: String?,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            corner: Int?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    /**
     * cornerType is non-null here and in loadResourceRounded, while loadUrl accepts null, so
     * callers of the Uri variant must always choose a corner type.
     */
    fun loadUri(
            activity: FragmentActivity?,
            uri: Uri?,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            height: Int?,
            cornerType: CustomTransformationType.CustomCornerType,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    /**
     * Deprecated together with loadUrlResized; both take a required width and height and no scale
     * or corner options.
     */
    @Deprecated("should prevent using resize")
    fun loadUriResized(
            fragment: Fragment,
            uri: Uri?,
            imageView: ImageView,
            width: Int,
            height: Int,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadResource(
            activity: FragmentActivity?,
            @DrawableRes resId: Int,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadResourceRounded(
            activity: FragmentActivity?,
            @DrawableRes resId: Int,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            height: Int?,
            cornerType: CustomTransformationType.CustomCornerType,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadResourceInFragment(
            fragment: Fragment,
            @DrawableRes resId: Int,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            height: Int?,
            cornerType: CustomTransformationType.CustomCornerType?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    fun loadResourceWithCallback(
            fragment: Fragment,
            @DrawableRes resId: Int,
            imageView: ImageView,
            scaleType: CustomScaleType?,
            width: Int?,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    /**
     * Takes a single CustomTransformationType in place of the separate scale, size and corner
     * parameters used by the other URL loaders.
     */
    fun loadUrlWithTransformation(
            activity: FragmentActivity?,
            url: String?,
            imageView: ImageView,
            transformation: CustomTransformationType,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    @Deprecated("should prevent using resize")
    fun loadUrlResized(
            activity: FragmentActivity?,
            url: String?,
            imageView: ImageView,
            width: Int,
            height: Int,
            @DrawableRes placeholder: Int?,
            @DrawableRes error: Int?,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)?
    )

    /**
     * The only view-loading method with defaults, mirroring getBitmap's: CenterCrop, no size, ALL
     * corners, and no placeholder, error or callback. That makes loadUriInFragment(fragment, uri,
     * imageView) a valid call.
     */
    fun loadUriInFragment(
            fragment: Fragment,
            uri: Uri?,
            imageView: ImageView,
            scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
            width: Int? = null,
            height: Int? = null,
            cornerType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
            @DrawableRes placeholder: Int? = null,
            @DrawableRes error: Int? = null,
            callback: ((isSuccess: Boolean, e: Exception?) -> Unit)? = null
    )
}
