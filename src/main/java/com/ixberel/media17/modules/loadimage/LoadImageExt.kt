/*
 * Gathers the image-loading entry points as extension functions on ImageView and on a nullable
 * Context, and each one forwards its arguments to a single method of an ILoadImageWrapper that
 * Koin resolves lazily. ImageView calls always pass a null activity and report back through an
 * optional (success, error) lambda. Context calls end in getBitmap, getBitmapWithPlaceholder or
 * getBitmapResized and report back through a LoadBitmapCallback. The short-named helpers only fix
 * defaults and delegate to the fuller extensions. The @JvmName functions take the receiver as a
 * plain first argument instead.
 */
package com.ixberel.media17.modules.loadimage

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ixberel.media17.modules.loadimage.CustomTransformationType.CustomCornerType
import org.koin.java.KoinJavaComponent

/**
 * The object holds no state except the lazy wrapper, so every call from every caller reaches the
 * same wrapper instance.
 */
object LoadImageExt {
    // Callers reach the object as LoadImageExt.instance.
    val instance: LoadImageExt get() = this

    /**
     * Koin resolves the wrapper on the first read of value, which is the first load call, not when
     * LoadImageExt is initialised; later calls reuse that one resolved instance.
     */
    private val wrapper: Lazy<ILoadImageWrapper> =
        KoinJavaComponent.inject(ILoadImageWrapper::class.java)

    @JvmOverloads
    fun ImageView.loadResource(
        @DrawableRes resId: Int,
        @DrawableRes placeholderResId: Int?= null,
        @DrawableRes errorResId: Int?= null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        // width is always null on this path.
        wrapper.value.loadResource(
            activity = null,
            resId = resId,
            imageView = this,
            scaleType = scaleType,
            width = null,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    @JvmOverloads
    fun ImageView.loadUrl(
        url: String?,
        @DrawableRes placeholderResId: Int?= null,
        @DrawableRes errorResId: Int?= null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        // URL loads here go to loadUrlWithCallback with corner = null, while loadUrlWithCorners
        // reaches the wrapper's loadUrl instead.
        wrapper.value.loadUrlWithCallback(
            activity = null,
            url = url,
            imageView = this,
            scaleType = scaleType,
            corner = null,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    /**
     * No scaleType is passed on this path; the transformation, such as Circle from
     * loadUrlCircleDefaults, is handed to the wrapper unchanged.
     */
    @JvmOverloads
    fun ImageView.loadTransformed(
        url: String?,
        customTransformationType: CustomTransformationType,
        @DrawableRes placeholderResId: Int?= null,
        @DrawableRes errorResId: Int?= null,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        wrapper.value.loadUrlWithTransformation(
            activity = null,
            url = url,
            imageView = this,
            transformation = customTransformationType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    @Deprecated("should prevent using resize")
    @JvmOverloads
    fun ImageView.loadResized(
        url: String?,
        imageWidth: Int,
        imageHeight: Int,
        @DrawableRes placeholderResId: Int?= null,
        @DrawableRes errorResId: Int?= null,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        // Width and height have no defaults and go on unchanged, for example 200 and 100.
        wrapper.value.loadUrlResized(
            activity = null,
            url = url,
            imageView = this,
            width = imageWidth,
            height = imageHeight,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    /**
     * cornerRadius is handed to getBitmap in its width argument, and cornerRadiusType defaults to
     * ALL; leaving scaleType and cornerRadius null, as loadBitmapPlain does, gives the wrapper
     * width = null.
     */
    @JvmOverloads
    fun Context?.loadBitmapWithCorners(
        url: String?,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType?= null,
        cornerRadius: Int? = null,
        cornerRadiusType: CustomCornerType= CustomCornerType.ALL,
        loadBitmapCallback: LoadBitmapCallback) {

        wrapper.value.getBitmap(
            context = this,
            url = url,
            scaleType = scaleType,
            width = cornerRadius,
            cornerType = cornerRadiusType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = loadBitmapCallback
        )
    }

    @JvmOverloads
    fun Context?.loadBitmapWithTransform(
        url: String?,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType?= null,
        loadBitmapCallback: LoadBitmapCallback) {

        // Unlike loadBitmapWithCorners, no radius or corner type reaches the wrapper here, only
        // the scale type and the two drawables.
        wrapper.value.getBitmapWithPlaceholder(
            context = this,
            url = url,
            scaleType = scaleType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = loadBitmapCallback
        )
    }

    @JvmOverloads
    fun Context?.loadBitmapResized(
        url: String?,
        imageWidth: Int,
        imageHeight: Int,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        loadBitmapCallback: LoadBitmapCallback) {

        wrapper.value.getBitmapResized(
            context = this,
            url = url,
            width = imageWidth,
            height = imageHeight,
            placeholder = placeholderResId,
            error = errorResId,
            callback = loadBitmapCallback
        )
    }

    @JvmOverloads
    fun ImageView.loadResourceWithCorners(
        @DrawableRes resId: Int,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        cornerRadius: Int? = null,
        cornerRadiusType: CustomCornerType = CustomCornerType.ALL,
        fallback: Int? = null,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        // fallback travels in the wrapper's width argument and cornerRadius in height. For
        // example, cornerRadius = 8 with fallback left null arrives as width = null, height = 8,
        // cornerType ALL.
        wrapper.value.loadResourceRounded(
            activity = null,
            resId = resId,
            imageView = this,
            scaleType = scaleType,
            width = fallback,
            height = cornerRadius,
            cornerType = cornerRadiusType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    @JvmOverloads
    fun ImageView.loadUriWithCorners(imageUri: Uri?,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        cornerRadius: Int? = null,
        cornerRadiusType: CustomCornerType = CustomCornerType.ALL,
        fallback: Int? = null,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        // Uses the same argument mapping as loadResourceWithCorners, but the source is a Uri that
        // may be null.
        wrapper.value.loadUri(
            activity = null,
            uri = imageUri,
            imageView = this,
            scaleType = scaleType,
            width = fallback,
            height = cornerRadius,
            cornerType = cornerRadiusType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    @JvmOverloads
    fun ImageView.loadUrlWithCorners(
        url: String?,
        @DrawableRes placeholderResId: Int?= null,
        @DrawableRes errorResId: Int?= null,
        scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
        cornerRadius: Int?= null,
        cornerType: CustomCornerType?= CustomCornerType.ALL,
        fallback: Int? = null,
        onLoadingFinish: ((success: Boolean, error: Exception?) -> Unit)? = null) {

        // cornerType is nullable here, so a caller such as loadUrlCornered can pass null through
        // instead of ALL.
        wrapper.value.loadUrl(
            activity = null,
            url = url,
            imageView = this,
            scaleType = scaleType,
            width = fallback,
            height = cornerRadius,
            cornerType = cornerType,
            placeholder = placeholderResId,
            error = errorResId,
            callback = onLoadingFinish
        )
    }

    /**
     * Ends in the wrapper's loadResource with every loadResource default: CenterCrop, no
     * placeholder, no error image and no callback.
     */
    @JvmOverloads
    fun ImageView.loadResourceOnly(@DrawableRes resId: Int) = loadResource(resId = resId)

    /**
     * Goes through loadUrl and so to loadUrlWithCallback with corner = null, whereas
     * loadUrlWithPlaceholderOnly reaches the wrapper's loadUrl.
     */
    @JvmOverloads
    fun ImageView.loadUrlWithPlaceholder(
        url: String?,
        @DrawableRes placeholderResId: Int?
    ) = loadUrl(url = url, placeholderResId = placeholderResId)

    /**
     * Through loadBitmapWithCorners, getBitmap receives scaleType null, width null and cornerType
     * ALL.
     */
    @JvmOverloads
    fun Context?.loadBitmapPlain(url: String?, loadBitmapCallback: LoadBitmapCallback)
            = loadBitmapWithCorners(url = url, loadBitmapCallback = loadBitmapCallback)

    @JvmOverloads
    fun Context?.loadBitmapWithPlaceholder(
        url: String?, @DrawableRes placeholderResId: Int?, loadBitmapCallback: LoadBitmapCallback)
            = loadBitmapWithCorners(url = url, placeholderResId = placeholderResId, loadBitmapCallback = loadBitmapCallback)

    /**
     * Follows the same getBitmap path as loadBitmapPlain, adding only the error drawable.
     */
    @JvmOverloads
    fun Context?.loadBitmapWithPlaceholders(
        url: String?,
        @DrawableRes placeholderResId: Int?,
        @DrawableRes errorResId: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) = loadBitmapWithCorners(url = url, placeholderResId = placeholderResId, errorResId = errorResId, loadBitmapCallback = loadBitmapCallback)

    /**
     * Ends in getBitmapWithPlaceholder rather than getBitmap, with a null scale type and no
     * drawables.
     */
    @JvmOverloads
    fun Context?.loadBitmapWithDefaults(url: String?, loadBitmapCallback: LoadBitmapCallback)
            = loadBitmapWithTransform(url = url, loadBitmapCallback = loadBitmapCallback)

    @JvmOverloads
    fun Context?.loadBitmapWithPlaceholderLite(
        url: String?,
        @DrawableRes placeholderResId: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) = loadBitmapWithTransform(url = url, placeholderResId = placeholderResId, loadBitmapCallback = loadBitmapCallback)

    @JvmOverloads
    fun Context?.loadBitmapWithPlaceholdersLite(
        url: String?,
        @DrawableRes placeholderResId: Int?,
        @DrawableRes errorResId: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) = loadBitmapWithTransform(url = url, placeholderResId = placeholderResId, errorResId = errorResId, loadBitmapCallback = loadBitmapCallback)

    /**
     * Ends in loadResourceRounded with CenterCrop, cornerType ALL and null width and height,
     * unlike loadResourceOnly, which reaches the wrapper's loadResource.
     */
    @JvmOverloads
    fun ImageView.loadResourceFull(@DrawableRes resId: Int)
            = loadResourceWithCorners(resId = resId)

    // Callers also pass the ImageView as the first argument.
    @JvmName("loadResourceFullOf")
    fun loadResourceFull(view: ImageView, @DrawableRes resId: Int) = view.loadResourceFull(resId)

    @JvmName("loadUrlWithPlaceholderOf")
    fun loadUrlWithPlaceholder(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?) =
        view.loadUrlWithPlaceholder(url, placeholderResId)

    /**
     * placeholderResId defaults to null here, although the extension it calls has no default for
     * it.
     */
    @JvmName("loadUrlWithPlaceholderOnlyOf")
    fun loadUrlWithPlaceholderOnly(view: ImageView, url: String?, @DrawableRes placeholderResId: Int? = null) =
        view.loadUrlWithPlaceholderOnly(url, placeholderResId)

    /**
     * Ends in loadUrlWithCorners with every default: CenterCrop, ALL corners, and no radius,
     * drawables or callback.
     */
    @JvmName("loadUrlDefaultOf")
    fun loadUrlDefault(view: ImageView, url: String?) = view.loadUrlDefault(url)

    // Callers also pass the context as the first argument, with the callback last.
    @JvmName("loadBitmapWithCornersOf")
    fun loadBitmapWithCorners(context: Context?, url: String?, @DrawableRes placeholderResId: Int?,
                              @DrawableRes errorResId: Int?, loadBitmapCallback: LoadBitmapCallback) =
        context.loadBitmapWithCorners(url, placeholderResId, errorResId, loadBitmapCallback = loadBitmapCallback)

    /**
     * The first three arguments fill url, placeholderResId and errorResId by position, and
     * scaleType stays null.
     */
    @JvmName("loadBitmapWithTransformOf")
    fun loadBitmapWithTransform(context: Context?, url: String?, @DrawableRes placeholderResId: Int?,
                                @DrawableRes errorResId: Int?, loadBitmapCallback: LoadBitmapCallback) =
        context.loadBitmapWithTransform(url, placeholderResId, errorResId, loadBitmapCallback = loadBitmapCallback)

    @JvmName("loadBitmapResizedOf")
    fun loadBitmapResized(context: Context?, url: String?, imageWidth: Int, imageHeight: Int,
                          loadBitmapCallback: LoadBitmapCallback) =
        context.loadBitmapResized(url, imageWidth, imageHeight, loadBitmapCallback = loadBitmapCallback)

    /** Loads the image into the span (e.g. Media17ImageSpan), which draws it once loaded. */
    fun loadIntoSpan(context: Context?, url: String?, span: LoadBitmapCallback) = context.loadBitmapPlain(url, span)

    /**
     * Like loadResourceFull, this reaches loadResourceRounded rather than the wrapper's
     * loadResource.
     */
    @JvmOverloads
    fun ImageView.loadResourceWithPlaceholder(
        @DrawableRes resId: Int,
        @DrawableRes placeholderResId: Int?
    ) = loadResourceWithCorners(resId = resId, placeholderResId = placeholderResId)

    @JvmOverloads
    fun ImageView.loadUrlDefault(url: String?)
            = loadUrlWithCorners(url = url)

    /**
     * With cornerRadius and fallback left null, the wrapper's loadUrl gets width = null and height
     * = null alongside cornerType ALL.
     */
    @JvmOverloads
    fun ImageView.loadUrlWithPlaceholderOnly(
        url: String?,
        @DrawableRes placeholderResId: Int?
    ) = loadUrlWithCorners(url = url, placeholderResId = placeholderResId)

    @JvmOverloads
    fun ImageView.loadUrlWithPlaceholders(
        url: String?,
        @DrawableRes placeholderResId: Int?,
        @DrawableRes errorResId: Int?
    ) = loadUrlWithCorners(url = url, placeholderResId = placeholderResId, errorResId = errorResId)

    /**
     * cornerType stays at ALL, so a cornerRadius of 12 reaches the wrapper as height = 12 with
     * cornerType ALL.
     */
    @JvmOverloads
    fun ImageView.loadUrlScaled(
        url: String?,
        @DrawableRes placeholderResId: Int?,
        @DrawableRes errorResId: Int?,
        scaleType: CustomScaleType?,
        cornerRadius: Int?
    ) = loadUrlWithCorners(
        url = url,
        placeholderResId = placeholderResId,
        errorResId = errorResId,
        scaleType = scaleType,
        cornerRadius = cornerRadius
    )

    /**
     * A null cornerType is passed to the wrapper as null and is not replaced by ALL, because an
     * explicit named argument overrides the default.
     */
    @JvmOverloads
    fun ImageView.loadUrlCornered(
        url: String?,
        @DrawableRes placeholderResId: Int?,
        @DrawableRes errorResId: Int?,
        scaleType: CustomScaleType?,
        cornerRadius: Int?,
        cornerType: CustomCornerType?
    ) = loadUrlWithCorners(
        url = url,
        placeholderResId = placeholderResId,
        errorResId = errorResId,
        scaleType = scaleType,
        cornerRadius = cornerRadius,
        cornerType = cornerType
    )

    /**
     * Circle-cropped url load; the default image stands as placeholder and, unless another is
     * given, as error image.
     */
    @JvmOverloads
    fun ImageView.loadUrlCircleDefaults(
        url: String?,
        @DrawableRes defaultImageId: Int? = null,
        @DrawableRes errorResId: Int? = defaultImageId
    ) = loadTransformed(url, CustomTransformationType.Circle, defaultImageId, errorResId)
}
