/*
 * Adapts the ILoadImageWrapper calls onto Picasso, through the shared instance that
 * Media17Picasso.getPicasso() returns. Each public overload turns its optional radius and corner
 * settings into a list of CustomTransformationType values, then passes that list to one of three
 * paths. loadInto or loadResized configure a RequestCreator and load it into an ImageView.
 * fetchBitmapWithTransforms or loadBitmap deliver a Bitmap to a LoadBitmapCallback through
 * fetchBitmap. createRequestCreator is the single place where a String, Uri or resource Int, or
 * the placeholder when the source is null, becomes a request. The targets list keeps bitmap
 * Targets alive until their load finishes.
 */
package com.ixberel.media17.modules.loadimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.Singleton
import com.ixberel.media17.picasso.Media17Picasso
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

/**
 * The FragmentActivity, Fragment and Context arguments of the overloads are never read here, so
 * callers that forward null lose nothing.
 */
class PicassoLoader : ILoadImageWrapper {
    /**
     * Picasso holds only a weak reference to a Target, so each pending bitmap Target is kept here
     * and removed again in its own success or failure callback.
     */
    private val targets = ArrayList<Target>()
    /**
     * A null cornerRadiusType becomes ALL before the transforms are built, so a corner radius
     * always has a corner type.
     */
    override fun loadUrl(
        fragmentActivity: FragmentActivity?,
        str: String?,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadInto(
            str, imageView,
            scaleType,
            buildTransforms(
                radius,
                cornerRadius,
                cornerRadiusType
                    ?: CustomTransformationType.CustomCornerType.ALL
            ),
            placeHolder,
            placeError,
            function
        )
    }

    /**
     * Returns null when radius and cornerRadius are both null, which lets withTransformations skip
     * every transform. A non-null radius only switches Blur on; its value is not passed to Blur.
     * Blur always comes before CornerRadius, so radius=3 with cornerRadius=8 gives [Blur,
     * CornerRadius(8, type)], while radius=null with cornerRadius=8 gives [CornerRadius(8, type)].
     */
    private fun buildTransforms(
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType
    ): ArrayList<CustomTransformationType>? {
        var transforms: ArrayList<CustomTransformationType>? = null
        if (radius != null)
            transforms = arrayListOf<CustomTransformationType>(
                CustomTransformationType.Blur()
            )
        if (cornerRadius != null) {
            if (transforms != null)
                transforms.add(
                    CustomTransformationType.CornerRadius(
                        cornerRadius,
                        cornerRadiusType
                    )
                )
            else
                transforms = arrayListOf(
                    CustomTransformationType.CornerRadius(
                        cornerRadius,
                        cornerRadiusType
                    )
                )
        }
        return transforms
    }

    /**
     * Forwards to loadUrlWithCallback, so this path also crops the image to a circle.
     */
    override fun loadUrlInFragment(
        fragment: Fragment,
        str: String?,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadUrlWithCallback(
            null, str, imageView, scaleType, radius,
            placeHolder, placeError, function
        )
    }

    /**
     * Never returns null: Circle is always appended last, after any Blur or CornerRadius. With
     * radius=null the result is just [Circle].
     */
    private fun buildTransformsWithCircle(
        radius: Int?,
        cornerRadius: Int? = null,
        cornerRadiusType: CustomTransformationType.CustomCornerType = CustomTransformationType.CustomCornerType.ALL
    ): ArrayList<CustomTransformationType> {
        val transforms = buildTransforms(radius, cornerRadius, cornerRadiusType)
        if (transforms != null)
            transforms.add(CustomTransformationType.Circle)
        else
            return arrayListOf<CustomTransformationType>(
                CustomTransformationType.Circle
            )
        return transforms
    }

    /**
     * Every load through this overload gets the circle crop, plus Blur when radius is non-null.
     */
    override fun loadUrlWithCallback(
        fragmentActivity: FragmentActivity?,
        str: String?,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadInto(
            str, imageView, scaleType,
            buildTransformsWithCircle(radius),
            placeHolder, placeError, function
        )
    }

    /**
     * When target is null the placeholder resource itself becomes the source, so a null source
     * with a placeholder still shows that image. A String that is blank after trimming falls back
     * to the placeholder, or to null when none is given. A null result makes every caller skip the
     * load or report an error. Any source that is not a String, Int or Uri also yields null.
     */
    private fun createRequestCreator(target: Any?, defaultImage: Int?): RequestCreator? {
        return when (val src = target ?: defaultImage) {
            is String -> {
                resolveFilePath(src)?.let { url ->
                    Media17Picasso.getPicasso().load(url)?.let { return it }
                }
                if (defaultImage != null) Media17Picasso.getPicasso().load(defaultImage) else null
            }
            is Int -> {
                Media17Picasso.getPicasso().load(src)
            }
            is Uri -> {
                Media17Picasso.getPicasso().load(src)
            }
            else -> null
        }
    }

    // Paths inside the external media folder are loaded as local files.
    private fun resolveFilePath(str: String?): String? {
        // Whitespace is trimmed first, so "  " is treated like null.
        val url = str?.trim()?.run { if (isEmpty()) null else this }
        return url?.run {
            if (startsWith(
                    Singleton.getInstance().mediaDir,
                    ignoreCase = false
                )
            ) "file:///$url" else url
        }
    }

    override fun loadUri(
        fragmentActivity: FragmentActivity?,
        uri: Uri?,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadInto(
            uri, imageView, scaleType,
            buildTransforms(
                radius,
                cornerRadius, cornerRadiusType
            ),
            placeHolder, placeError, function
        )
    }

    /**
     * Only resizes; no scale type or transforms are applied on this path.
     */
    override fun loadUriResized(
        fragment: Fragment,
        uri: Uri?,
        imageView: ImageView,
        width: Int,
        height: Int,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadResized(
            uri, imageView, width, height, placeHolder, placeError, function
        )
    }

    /**
     * Unlike loadResourceRounded, this overload always adds the circle crop.
     */
    override fun loadResource(
        fragmentActivity: FragmentActivity?,
        resource: Int,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadInto(
            resource, imageView, scaleType,
            buildTransformsWithCircle(radius),
            placeHolder, placeError, function
        )
    }

    /**
     * Maps a null cornerRadiusType to ALL, then takes the rounded path, which adds no circle.
     */
    override fun loadResourceInFragment(
        fragment: Fragment,
        resource: Int,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadResourceRounded(
            null, resource, imageView, scaleType,
            radius,
            cornerRadius, cornerRadiusType
                ?: CustomTransformationType.CustomCornerType.ALL, placeHolder, placeError, function
        )
    }

    /**
     * Goes through loadResource, so the resource is circle-cropped.
     */
    override fun loadResourceWithCallback(
        fragment: Fragment,
        resource: Int,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadResource(
            null, resource, imageView,
            scaleType,
            radius, placeHolder, placeError, function
        )
    }

    /**
     * Same as loadUrl; the fragment is dropped and the same default corner type applies.
     */
    override fun loadUrlRounded(
        fragment: Fragment,
        str: String?,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadUrl(
            null,
            str, imageView,
            scaleType, radius,
            cornerRadius, cornerRadiusType, placeHolder, placeError, function
        )
    }

    override fun loadUrlResized(
        fragmentActivity: FragmentActivity?,
        str: String?,
        imageView: ImageView,
        width: Int,
        height: Int,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadResized(
            str, imageView, width, height, placeHolder, placeError, function
        )
    }

    /**
     * Does not call fit(), because Picasso rejects fit() combined with resize(). The image is
     * stretched to width by height, since no centerCrop or centerInside is set.
     */
    private fun loadResized(
        target: Any?,
        imageView: ImageView,
        width: Int,
        height: Int,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        createRequestCreator(target, placeHolder)?.withPlaceholders(placeHolder, placeError)?.run {
            intoViewWithCallback(
                resize(width, height),
                imageView, function
            )
        }
    }

    override fun loadUriInFragment(
        fragment: Fragment,
        uri: Uri?,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadUri(
            null,
            uri, imageView,
            scaleType,
            radius,
            cornerRadius, cornerRadiusType, placeHolder, placeError, function
        )
    }

    /**
     * Clears the cache held by Media17Picasso.
     */
    override fun setCacheEnabled(context: Context, enabled: Boolean) {
        Media17Picasso.clearCache()
    }

    override fun loadResourceRounded(
        fragmentActivity: FragmentActivity?,
        resource: Int,
        imageView: ImageView,
        scaleType: CustomScaleType?,
        radius: Int?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadInto(
            resource, imageView, scaleType,
            buildTransforms(
                radius,
                cornerRadius, cornerRadiusType
            ),
            placeHolder, placeError, function
        )
    }

    /**
     * Applies exactly one transform with no scale type, and fit() is still applied by
     * withTransformations.
     */
    override fun loadUrlWithTransformation(
        fragmentActivity: FragmentActivity?,
        str: String?,
        imageView: ImageView,
        customTransformationType: CustomTransformationType,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        loadInto(
            str,
            imageView,
            null,
            arrayListOf<CustomTransformationType>(customTransformationType),
            placeHolder,
            placeError,
            function
        )
    }

    /**
     * Radius is passed as null, so no Blur is applied. Without a cornerRadius the transform list
     * is null and the bitmap is loaded untransformed.
     */
    override fun getBitmap(
        context: Context?,
        str: String?,
        scaleType: CustomScaleType?,
        cornerRadius: Int?,
        cornerRadiusType: CustomTransformationType.CustomCornerType?,
        placeHolder: Int?,
        placeError: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) {
        fetchBitmapWithTransforms(
            str, scaleType, buildTransforms(
                null,
                cornerRadius, cornerRadiusType
                    ?: CustomTransformationType.CustomCornerType.ALL
            ),
            placeHolder,
            placeError, loadBitmapCallback
        )
    }

    override fun getBitmapResized(
        context: Context?,
        str: String?,
        width: Int,
        height: Int,
        placeHolder: Int?,
        placeError: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) {
        loadBitmap(
            str, width, height, placeHolder, placeError, loadBitmapCallback
        )
    }

    /**
     * The transform list is always [Circle], so the bitmap comes back circle-cropped.
     */
    override fun getBitmapWithPlaceholder(
        context: Context?, str: String?, scaleType: CustomScaleType?, placeHolder: Int?, placeError: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) {
        fetchBitmapWithTransforms(
            str, scaleType,
            buildTransformsWithCircle(null),
            placeHolder, placeError, loadBitmapCallback
        )
    }

    /**
     * Calls withTransformations with fit=false because Picasso cannot fit into a Target that has
     * no view to measure. The RequestCreator methods change the request in place, so the
     * configuration inside apply holds even though their return values are dropped. The result of
     * the safe call can be null, which is why run checks this and reports an error instead of
     * loading.
     */
    fun fetchBitmapWithTransforms(
        source: Any?,
        scaleType: CustomScaleType?,
        transforms: ArrayList<CustomTransformationType>?,
        placeHolder: Int?,
        placeError: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) {
        createRequestCreator(source, placeHolder)?.apply {
            withPlaceholders(placeHolder, placeError).withScaleType(scaleType).withTransformations(
                transforms,
                false
            )
        }.run {
            if (this == null)
                loadBitmapCallback.onError(Exception("getRequestCreator error when loading image with picasso."))
            else
                fetchBitmap(this, loadBitmapCallback)
        }
    }

    /**
     * Picasso needs resize() before centerCrop(), so centerCrop is chained only after the resize
     * inside apply. A null request reports an error through the callback.
     */
    private fun loadBitmap(
        source: Any?,
        width: Int, height: Int,
        placeHolder: Int?,
        placeError: Int?,
        loadBitmapCallback: LoadBitmapCallback
    ) {
        createRequestCreator(source, placeHolder)?.apply {
            withPlaceholders(placeHolder, placeError).resize(width, height)
        }.run {
            if (this == null)
                loadBitmapCallback.onError(Exception("getRequestCreator error when loading image with picasso."))
            else
                fetchBitmap(this.centerCrop(), loadBitmapCallback)
        }
    }

    private fun fetchBitmap(
        requestCreator: RequestCreator,
        loadBitmapCallback: LoadBitmapCallback
    ) {
        // Each call creates its own Target, so one removal never affects another pending load.
        val target: Target = object : Target {
            override fun onPrepareLoad(drawable: Drawable?) {}
            // A null bitmap is reported as an error, so the callback's onSuccess only ever
            // receives a non-null Bitmap.
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                bitmap?.run {
                    loadBitmapCallback.onSuccess(this)
                } ?: run {
                    loadBitmapCallback.onError(Exception("Null bitmap in onBitmapLoaded with picasso"))
                }
                // Removing the Target here lets it be collected once the result has been
                // delivered.
                targets.remove(this)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                loadBitmapCallback.onError(
                    e
                        ?: Exception("Unknown error when getting image bitmap with picasso.")
                )
                targets.remove(this)
            }
        }
        // The Target must be stored before into() starts the request, or it could be collected
        // while the load is still running.
        targets.add(target)
        requestCreator.into(target)
    }

    /**
     * Uses the default fit=true, so the image is scaled to the ImageView's measured size after any
     * scale type and transforms. A null request means nothing is loaded and function is never
     * called.
     */
    private fun loadInto(
        target: Any?, imageView: ImageView,
        scaleType: CustomScaleType?,
        transforms: List<CustomTransformationType>?,
        placeHolder: Int?,
        placeError: Int?,
        function: Function2<Boolean, Exception?, Unit>?
    ) {
        createRequestCreator(target, placeHolder)?.apply {
            withPlaceholders(placeHolder, placeError).withScaleType(scaleType).withTransformations(
                transforms
            )
        }?.run {
            intoViewWithCallback(
                this,
                imageView, function
            )
        }
    }


}
