/*
 * Gives plain RecyclerView view holders a family of image-loading helpers backed by an
 * ILoadImageWrapper resolved through Koin. Five core methods call the wrapper directly:
 * loadUrlResized, loadResourceCorner, loadCircleUrl, loadUrlCornerType and loadResourceScaled.
 * Every other helper forwards its arguments positionally to one of these five, and the core method
 * fills the rest from its defaults. The deprecated resize helpers all end in loadUrlResized, which
 * is the only path that passes a fixed width and height without a scale type.
 */
package com.ixberel.media17.base.ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import org.koin.java.KoinJavaComponent

abstract class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    /**
     * Image loader injected through Koin.
     */
    private val imageWrapper: ILoadImageWrapper by KoinJavaComponent.inject(ILoadImageWrapper::class.java)

    /**
     * Passes the explicit width and height to the wrapper's loadUrlResized with no scale type; the
     * deprecation message asks callers to avoid resizing.
     */
    @Deprecated(message = "should prevent using resize")
    fun loadUrlResized(view: ImageView, url: String?, width: Int, height: Int, @DrawableRes placeholder: Int? = null,
                       @DrawableRes error: Int? = null, callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadUrlResized(null, url, imageView = view, width = width, height = height, placeholder = placeholder,
                                    error = error, callback = callback)
    }

    /**
     * The positional order error, scaleType, height, cornerRadiusType, width is what the shorter
     * resource overloads below rely on when they forward arguments.
     */
    fun loadResourceCorner(view: ImageView, @DrawableRes resourceId: Int, @DrawableRes placeholderResId: Int? = null,
                           @DrawableRes error: Int? = null, scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                           height: Int? = null,
                           cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL,
                           width: Int? = null,
                           callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadResourceRounded(null, resourceId, view, scaleType = scaleType, width = width, height = height,
                                         cornerType = cornerRadiusType, placeholder = placeholderResId, error = error,
                                         callback = callback)
    }

    /**
     * Calls loadUrlWithCallback with the scale type and null as the fifth argument, and passes no
     * corner type or size.
     */
    fun loadCircleUrl(view: ImageView, url: String?, @DrawableRes placeholderResId: Int? = null,
                      @DrawableRes error: Int? = null, scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                      callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadUrlWithCallback(null, url, view, scaleType, null, placeholder = placeholderResId, error = error,
                                         callback = callback)
    }

    /**
     * Unlike loadUrlCorner in AbstractDataViewHolder, cornerRadiusType is nullable here, and a
     * null is handed to the wrapper unchanged. The loadUrlSized overloads fill these parameters in
     * this order.
     */
    fun loadUrlCornerType(view: ImageView, url: String?, @DrawableRes placeholderResId: Int? = null,
                          @DrawableRes error: Int? = null, scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                          height: Int? = null,
                          cornerRadiusType: CustomTransformationType.CustomCornerType? = CustomTransformationType.CustomCornerType.ALL,
                          width: Int? = null,
                          callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadUrl(null, url, view, scaleType, width = width, height = height, cornerType = cornerRadiusType,
                             placeholder = placeholderResId, error = error, callback = callback)
    }

    /**
     * Resource load with only a scale type; the fifth positional argument is null, as in
     * loadCircleUrl.
     */
    fun loadResourceScaled(view: ImageView, @DrawableRes resourceId: Int, @DrawableRes placeholderResId: Int? = null,
                           @DrawableRes error: Int? = null, scaleType: CustomScaleType? = CustomScaleType.CenterCrop,
                           callback: ((Boolean, Exception?) -> Unit)? = null) {
        imageWrapper.loadResource(null, resourceId, view, scaleType, null, placeholder = placeholderResId, error = error,
                                  callback = callback)
    }

    /**
     * Forwards to loadCircleUrl without a callback, so load results are not reported to the
     * caller.
     */
    fun loadUrlScaled(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?, @DrawableRes error: Int?,
                      scaleType: CustomScaleType?) {
        loadCircleUrl(view, url, placeholderResId, error, scaleType)
    }

    @Deprecated(message = "should prevent using resize")
    fun loadUrlResizedDefault(view: ImageView, url: String?, width: Int, height: Int) {
        // Takes loadUrlResized defaults: no placeholder, error drawable or callback.
        loadUrlResized(view, url, width, height)
    }

    @Deprecated(message = "should prevent using resize")
    fun loadUrlResizedPlaceholder(view: ImageView, url: String?, width: Int, height: Int,
                                  @DrawableRes placeholderResId: Int?) {
        // placeholderResId fills loadUrlResized's fifth parameter, the placeholder.
        loadUrlResized(view, url, width, height, placeholderResId)
    }

    fun loadResourceWithPlaceholder(view: ImageView, @DrawableRes resourceId: Int, @DrawableRes placeholderResId: Int?) {
        // Goes through loadResourceCorner, so the drawable gets CenterCrop and rounding on all
        // corners.
        loadResourceCorner(view, resourceId, placeholderResId)
    }

    fun loadResourceSizedScaled(view: ImageView, @DrawableRes resourceId: Int,
                                @DrawableRes placeholderResId: Int?, @DrawableRes error: Int?,
                                scaleType: CustomScaleType?, height: Int?) {
        // height lands in loadResourceCorner's sixth position; width stays null and the corners
        // default to ALL.
        loadResourceCorner(view, resourceId, placeholderResId, error, scaleType, height)
    }

    fun loadUrlOnly(view: ImageView, url: String?) {
        // All other loadUrlCornerType parameters take their defaults: CenterCrop, all corners,
        // null sizes and no callback.
        loadUrlCornerType(view, url)
    }

    fun loadUrlWithPlaceholderOnly(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?) {
        loadUrlCornerType(view, url, placeholderResId)
    }

    fun loadUrlSized(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?, @DrawableRes error: Int?) {
        // Only placeholder and error are forwarded; width and height stay null.
        loadUrlCornerType(view, url, placeholderResId, error)
    }

    fun loadUrlSizedScaled(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?,
                           @DrawableRes error: Int?, scaleType: CustomScaleType?) {
        loadUrlCornerType(view, url, placeholderResId, error, scaleType)
    }

    fun loadUrlSizedPlaceholder(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?,
                                @DrawableRes error: Int?, scaleType: CustomScaleType?, height: Int?) {
        // height is the only size set; width stays null.
        loadUrlCornerType(view, url, placeholderResId, error, scaleType, height)
    }

    fun loadUrlSizedCorner(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?, @DrawableRes error: Int?,
                           scaleType: CustomScaleType?, height: Int?,
                           cornerRadiusType: CustomTransformationType.CustomCornerType?) {
        // A null cornerRadiusType here replaces the ALL default and reaches the wrapper as null.
        loadUrlCornerType(view, url, placeholderResId, error, scaleType, height, cornerRadiusType)
    }

    fun loadUrlSizedCornerPlaceholder(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?,
                                      @DrawableRes error: Int?, scaleType: CustomScaleType?, height: Int?,
                                      cornerRadiusType: CustomTransformationType.CustomCornerType?, width: Int?) {
        // Fills every loadUrlCornerType parameter except the callback.
        loadUrlCornerType(view, url, placeholderResId, error, scaleType, height, cornerRadiusType, width)
    }

    fun loadResourceDefault(view: ImageView, @DrawableRes resourceId: Int) {
        // Loads with CenterCrop and no placeholder, error drawable or callback.
        loadResourceScaled(view, resourceId)
    }

    fun loadUrlDefault(view: ImageView, url: String?) {
        // Goes through loadCircleUrl rather than loadUrlCornerType, so no corner type or size is
        // passed.
        loadCircleUrl(view, url)
    }

    fun loadUrlWithPlaceholderDefault(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?) {
        loadCircleUrl(view, url, placeholderResId)
    }

    fun loadUrlSizedDefault(view: ImageView, url: String?, @DrawableRes placeholderResId: Int?, @DrawableRes error: Int?) {
        // Only placeholder and error reach loadCircleUrl; no size is forwarded.
        loadCircleUrl(view, url, placeholderResId, error)
    }
}
