/*
 * Gives adapter-data view holders helpers that forward image loads to an ILoadImageWrapper
 * resolved through Koin. Each URL or resource helper passes null as the wrapper's first argument
 * and maps its own parameters onto the wrapper's named ones. They default to CenterCrop, and the
 * corner variants also default to rounding all corners. loadCircleResource does not use the
 * wrapper: it decodes the bitmap itself on the calling thread.
 */
package com.ixberel.media17.base.ui.viewholder

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import org.koin.java.KoinJavaComponent

abstract class AbstractDataViewHolder<T : AdapterData>(itemView: View) : BaseAdapter.AdapterDataViewHolder<T>(itemView) {
    /**
     *  Image loader injected through Koin.
     */
    private val imageWrapper: ILoadImageWrapper by KoinJavaComponent.inject(ILoadImageWrapper::class.java)

    /**
     * Passes the scale type and null as the fifth positional argument, with no corner type or
     * size, and hands the callback through unchanged.
     */
    fun loadUrlWithScale(view: ImageView, url: String?, @DrawableRes placeholderResId: Int? = null, @DrawableRes error: Int? = null,
                         scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                         callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadUrlWithCallback(null, url, view, scaleType, null, placeholder = placeholderResId, error = error,
                                         callback = callback)
    }

    /**
     * Width and height default to null and reach loadResourceRounded unchanged, together with the
     * corner type.
     */
    fun loadResourceCorner(view: ImageView, @DrawableRes resourceId: Int, @DrawableRes placeholderResId: Int? = null,
                           @DrawableRes error: Int? = null, scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                           height: Int? = null,
                           cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
                           width: Int? = null,
                           callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadResourceRounded(null, resourceId, view,
                                         scaleType = scaleType, width = width, height = height,
                                         cornerType = cornerRadiusType,
                                         placeholder = placeholderResId,
                                         error = error,
                                         callback = callback)
    }

    /**
     * URL counterpart of loadResourceCorner using the wrapper's loadUrl; every argument after the
     * scale type is named, and a null url is passed on as is.
     */
    fun loadUrlCorner(view: ImageView, url: String?, @DrawableRes placeholderResId: Int? = null, @DrawableRes error: Int? = null,
                      scaleType: CustomScaleType? = CustomScaleType.CenterCrop, height: Int? = null,
                      cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
                      width: Int? = null,
                      callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadUrl(null, url, view, scaleType, width = width, height = height, cornerType = cornerRadiusType,
                             placeholder = placeholderResId, error = error, callback = callback)
    }

    /**
     * Resource counterpart of loadUrlWithScale, with no corner type and null as the fifth
     * argument.
     */
    fun loadResourceWithScale(view: ImageView, @DrawableRes resourceId: Int, @DrawableRes placeholderResId: Int? = null,
                              @DrawableRes error: Int? = null, scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                              callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadResource(null, resourceId, view, scaleType, null, placeholder = placeholderResId, error = error,
                                  callback = callback)
    }

    /**
     * Routes through loadUrlCorner, so the image gets CenterCrop, rounding on all corners and no
     * error drawable; drawableRes is used only as the placeholder.
     */
    fun loadUrlWithPlaceholder(view: ImageView, url: String?, @DrawableRes drawableRes: Int?) {
        loadUrlCorner(view, url, drawableRes)
    }

    /** The drawable cropped to a circle. */
    fun loadCircleResource(view: ImageView, @DrawableRes resId: Int) {
        // Decodes synchronously on the calling thread, so no placeholder, error drawable or
        // callback applies.
        val bitmap = BitmapFactory.decodeResource(view.resources, resId)
        // isCircular makes the RoundedBitmapDrawable clip to a circle whose radius is half the
        // bitmap's shorter side.
        view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, bitmap).apply { isCircular = true })
    }
}
