/*
 * Implements ILoadImageWrapper on top of Glide's generated GlideApp API by routing every public
 * load call into one of four private pipelines. loadIntoView and loadResizedIntoView put a
 * Drawable into an ImageView and report through an onResult lambda, while getImageBitmap and
 * getResizedImageBitmap deliver a Bitmap through a LoadBitmapCallback. Each pipeline first asks
 * getRequestBuilder or getBitmapRequestBuilder for a request bound to an activity, fragment or
 * view context. That builder comes back null when the host is finishing, destroyed or detached, or
 * when the model type is unsupported, and the pipeline then reports an error instead of loading.
 * Transformation lists are built in a fixed order of blur, scale and corners, with a circle
 * appended last by the circle variant; the class itself holds no state.
 */
package com.ixberel.media17.modules.loadimage.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.github.penfeizhou.animation.glide.AnimationDecoderOption
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback

/**
 * GlideLoader
 *
 * This class is the Glide wrapper that applies the Glide library APIs.
 */
class GlideLoader : ILoadImageWrapper {

  /**
   * Loads a string URL into iv with the blur, scale and corner transformations requested; a null
   * corner type falls back to ALL, so a radius given without a type rounds every corner.
   */
  override fun loadUrl(
    context: FragmentActivity?,
    url: String?,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    typeCustomCorner: CustomTransformationType.CustomCornerType?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = context,
        model = url,
        view = iv,
        transformations = buildTransformations(type, amountBlur, amountRoundedCorner,
            typeCustomCorner ?: CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Loads a URL under a fragment's lifecycle and always crops it to a circle; rounded corners are
   * not offered here, so only blur and scale can come before the circle.
   */
  override fun loadUrlInFragment(
    fragment: Fragment,
    url: String?,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = fragment,
        model = url,
        view = iv,
        transformations = buildCircleTransformations(type, amountBlur, null,
            CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Same circle pipeline as loadUrlInFragment but scoped to an activity; a null context makes
   * getRequestBuilder fall back to the ImageView's own context.
   */
  override fun loadUrlWithCallback(
    context: FragmentActivity?,
    url: String?,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = context,
        model = url,
        view = iv,
        transformations = buildCircleTransformations(type, amountBlur, null,
            CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Loads a Uri at a fixed width and height in pixels, with separate placeholder and error
   * drawables and no transformations.
   */
  override fun loadUriResized(
    fragment: Fragment,
    uri: Uri?,
    iv: ImageView,
    width: Int,
    height: Int,
    imageUrlPlaceHolder: Int?,
    imgUrlError: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadResizedIntoView(
        target = fragment,
        model = uri,
        view = iv,
        width = width,
        height = height,
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlError = imgUrlError,
        onResult = onResult
    )
  }

  /**
   * Passing false evicts everything held in Glide's in-memory cache; Glide requires clearMemory to
   * run on the main thread, which the annotation records. Later loads fill the cache again.
   */
  @MainThread
  override fun setCacheEnabled(context: Context, enable: Boolean) {
    if (enable) {
      // Do nothing now.
    } else {
      GlideApp.get(context).clearMemory()
    }
  }

  /**
   * Applies exactly the one transformation the caller chose and ignores scale and blur; the list
   * here is never null, so the transform step always runs.
   */
  override fun loadUrlWithTransformation(
    context: FragmentActivity?,
    url: String?,
    iv: ImageView,
    customTransformationType: CustomTransformationType,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = context,
        model = url,
        view = iv,
        transformations = arrayListOf(customTransformationType.toGlideTransformation()),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Uri counterpart of loadUrl, except that the corner type is required, so no ALL default is
   * substituted.
   */
  override fun loadUri(
    context: FragmentActivity?,
    uri: Uri?,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    cornerRadiusType: CustomTransformationType.CustomCornerType,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = context,
        model = uri,
        view = iv,
        transformations = buildTransformations(type, amountBlur, amountRoundedCorner, cornerRadiusType),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Decodes a URL to a Bitmap for the callback with scale and corner transformations only; blur is
   * passed as null, so it is never applied, and the corner type defaults to ALL.
   */
  override fun getBitmap(
    context: Context?,
    url: String?,
    type: CustomScaleType?,
    amountRoundedCorner: Int?,
    typeCustomCorner: CustomTransformationType.CustomCornerType?,
    imageUrlPlaceHolder: Int?,
    imgUrlError: Int?,
    loadBitmapCallback: LoadBitmapCallback
  ) {
    getImageBitmap(
        target = context,
        model = url,
        transformations = buildTransformations(type, null, amountRoundedCorner,
            typeCustomCorner ?: CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlError = imgUrlError,
        callback = loadBitmapCallback
    )
  }

  /**
   * Bitmap counterpart of loadUrlResized: decodes at width by height with no transformations.
   */
  override fun getBitmapResized(
    context: Context?,
    url: String?,
    width: Int,
    height: Int,
    imageUrlPlaceHolder: Int?,
    imgUrlError: Int?,
    loadBitmapCallback: LoadBitmapCallback
  ) {
    getResizedImageBitmap(
        target = context,
        model = url,
        width = width,
        height = height,
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlError = imgUrlError,
        callback = loadBitmapCallback
    )
  }

  /**
   * Loads a drawable resource id under a fragment with the full blur, scale and corner set, with
   * the corner type defaulting to ALL.
   */
  override fun loadResourceInFragment(
    fragment: Fragment,
    resId: Int,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    typeCustomCorner: CustomTransformationType.CustomCornerType?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = fragment,
        model = resId,
        view = iv,
        transformations = buildTransformations(type, amountBlur, amountRoundedCorner,
            typeCustomCorner ?: CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Loads a resource id tied to an activity and crops it to a circle after any blur and scale.
   */
  override fun loadResource(
    context: FragmentActivity?,
    resId: Int,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = context,
        model = resId,
        view = iv,
        transformations = buildCircleTransformations(type, amountBlur, null,
            CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Fragment-scoped circle load of a resource id; apart from the host type it matches
   * loadResource.
   */
  override fun loadResourceWithCallback(
    fragment: Fragment,
    resId: Int,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = fragment,
        model = resId,
        view = iv,
        transformations = buildCircleTransformations(type, amountBlur, null,
            CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Fragment-scoped URL load with blur, scale and corners; when all three are null the
   * transformation list is null and the image is shown untransformed.
   */
  override fun loadUrlRounded(
    fragment: Fragment,
    url: String?,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    typeCustomCorner: CustomTransformationType.CustomCornerType?,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = fragment,
        model = url,
        view = iv,
        transformations = buildTransformations(type, amountBlur, amountRoundedCorner,
            typeCustomCorner ?: CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Activity-scoped resized URL load, following the same size and drawable rules as
   * loadUriResized.
   */
  override fun loadUrlResized(
    context: FragmentActivity?,
    url: String?,
    iv: ImageView,
    width: Int,
    height: Int,
    imageUrlPlaceHolder: Int?,
    imgUrlError: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadResizedIntoView(
        target = context,
        model = url,
        view = iv,
        width = width,
        height = height,
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlError = imgUrlError,
        onResult = onResult
    )
  }

  /**
   * Fragment-scoped Uri load, with the required corner type passed through as given.
   */
  override fun loadUriInFragment(
    fragment: Fragment,
    uri: Uri?,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    cornerRadiusType: CustomTransformationType.CustomCornerType,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = fragment,
        model = uri,
        view = iv,
        transformations = buildTransformations(type, amountBlur, amountRoundedCorner, cornerRadiusType),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Activity-scoped resource load with a required corner type; among the activity-scoped resource
   * paths, this is the one that rounds corners instead of cropping to a circle.
   */
  override fun loadResourceRounded(
    context: FragmentActivity?,
    resId: Int,
    iv: ImageView,
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    cornerRadiusType: CustomTransformationType.CustomCornerType,
    imageUrlPlaceHolder: Int?,
    imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?
  ) {
    loadIntoView(
        target = context,
        model = resId,
        view = iv,
        transformations = buildTransformations(type, amountBlur, amountRoundedCorner, cornerRadiusType),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlThumbnail = imgUrlThumbnail,
        onResult = onResult
    )
  }

  /**
   * Decodes a URL to a circular Bitmap with an optional scale step first;
   * buildCircleTransformations never returns null, so the circle is always applied.
   */
  override fun getBitmapWithPlaceholder(
    context: Context?,
    url: String?,
    type: CustomScaleType?,
    imageUrlPlaceHolder: Int?,
    imgUrlError: Int?,
    loadBitmapCallback: LoadBitmapCallback
  ) {
    getImageBitmap(
        target = context,
        model = url,
        transformations = buildCircleTransformations(type, null, null,
            CustomTransformationType.CustomCornerType.ALL),
        imageUrlPlaceHolder = imageUrlPlaceHolder,
        imgUrlError = imgUrlError,
        callback = loadBitmapCallback
    )
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // base load methods
  /////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * loadIntoView
   *
   * This method loads a url, a uri or a resource id into ImageView.
   *
   */
  private fun loadIntoView(
    target: Any?,
    model: Any?,
    view: ImageView,
    transformations: ArrayList<Transformation<Bitmap>>?,
    @DrawableRes imageUrlPlaceHolder: Int?,
    @DrawableRes imgUrlThumbnail: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?) {
    // The placeholder id is passed along so that a null model can be replaced by it inside
    // getRequestBuilder.
    val builder = getRequestBuilder(target, model, view, imageUrlPlaceHolder)
    // A null builder means the host is gone, the model type is unsupported, or there is nothing to
    // load; the caller is told once and no request starts.
    if (builder == null) {
      onResult?.invoke(false,
          Exception("getRequestBuilder error when loading image with glide."))
      return
    }

    // The thumbnail uses the same host and takes the thumbnail resource id as its model, with no
    // placeholder fallback, so a null imgUrlThumbnail gives a null builder and no thumbnail. It
    // receives the same transformations so the preview matches the final image's shape, for
    // example a circle preview under a circle load.
    val thumbnailBuilder = getRequestBuilder(target, imgUrlThumbnail, view, null)?.apply {
      transformations?.let { transform(*transformations.toTypedArray()) }
    }
    // On this path the placeholder doubles as the error drawable; there is no separate error id.
    val builderWithPlaceholder =
        builder.setPlaceholderAndThumbnail(imageUrlPlaceHolder, thumbnailBuilder)
    // A null list means the image gets no transformation at all.
    transformations?.let { builderWithPlaceholder.transform(*transformations.toTypedArray()) }
    // into(view) starts the request; because the listener returns false, Glide still sets the
    // resource or the error drawable on the view itself.
    builderWithPlaceholder.setLoadListener(onResult).into(view)
  }

  /**
   * getImageBitmap
   *
   * This method loads a url, a uri or a resource id as a bitmap and reports it to a LoadBitmapCallback.
   *
   */
  private fun getImageBitmap(
    target: Any?,
    model: Any?,
    transformations: ArrayList<Transformation<Bitmap>>?,
    @DrawableRes imageUrlPlaceHolder: Int?,
    @DrawableRes imgUrlError: Int?,
    callback: LoadBitmapCallback
  ) {
    // Unlike the view path, there is no fallback to a view context here, so a target that is
    // neither an activity nor a fragment ends here with onError.
    val builder = getBitmapRequestBuilder(target, model, imageUrlPlaceHolder)
    if (builder == null) {
      callback.onError(Exception("getBitmapRequestBuilder error when loading image with glide."))
      return
    }

    // Placeholder and error are set independently; either one is skipped when null or 0.
    val builderWithPlaceholder = builder.setBitmapPlaceholderAndError(imageUrlPlaceHolder, imgUrlError)
    transformations?.let { builderWithPlaceholder.transform(*transformations.toTypedArray()) }
    // A CustomTarget built without a size requests Target.SIZE_ORIGINAL, so the bitmap is decoded
    // at the source's full dimensions before the transformations run.
    builderWithPlaceholder.into(object : CustomTarget<Bitmap>() {
      // errorDrawable is ignored; the callback gets a generic exception that carries no Glide
      // cause.
      override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.onError(Exception("Unknown error when getting image bitmap with picasso."))
      }

      // Glide calls this when the request is cleared or the target is released; here it is routed
      // to callback.onStart.
      override fun onLoadCleared(placeholder: Drawable?) {
        callback.onStart()
      }

      // Receives the decoded bitmap after all transformations and hands it to the callback
      // unchanged.
      override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onSuccess(bitmap)
      }
    })
  }

  /**
   * loadResizedIntoView
   *
   * This method loads a resized url or uri into ImageView.
   *
   */
  private fun loadResizedIntoView(
    target: Any?,
    model: Any?,
    view: ImageView,
    width: Int,
    height: Int,
    @DrawableRes imageUrlPlaceHolder: Int?,
    @DrawableRes imgUrlError: Int?,
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?) {
    // Same host checks and null-model fallback as loadIntoView; failure is reported through
    // onResult before any request is made.
    val builder = getRequestBuilder(target, model, view, imageUrlPlaceHolder)
    if (builder == null) {
      onResult?.invoke(false,
          Exception("getRequestBuilder error when loading image with glide."))
      return
    }

    // override sets the target size in pixels that Glide sizes the decode to, in place of the
    // view's measured size; for example, 200 by 100 requests a 200x100 target whatever the layout
    // is.
    val resizedBuilder =
        builder.setPlaceholderAndError(imageUrlPlaceHolder, imgUrlError).override(width, height)
    resizedBuilder.setLoadListener(onResult).into(view)
  }

  /**
   * getResizedImageBitmap
   *
   * This method loads a resized url or uri with a LoadBitmapCallback.
   *
   */
  private fun getResizedImageBitmap(
    target: Any?,
    model: Any?,
    width: Int,
    height: Int,
    @DrawableRes imageUrlPlaceHolder: Int?,
    @DrawableRes imgUrlError: Int?,
    callback: LoadBitmapCallback
  ) {
    // Only an activity or fragment host can yield a bitmap builder here; any other target is
    // reported as an error.
    val builder = getBitmapRequestBuilder(target, model, imageUrlPlaceHolder)
    if (builder == null) {
      callback.onError(Exception("getBitmapRequestBuilder error when loading image with glide."))
      return
    }

    val builderWithPlaceholder = builder.setBitmapPlaceholderAndError(imageUrlPlaceHolder, imgUrlError)
    // override replaces the SIZE_ORIGINAL that the CustomTarget would otherwise request, so 300 by
    // 300 gives a bitmap sized for a 300x300 target.
    val resizedBuilder = builderWithPlaceholder.override(width, height)

    resizedBuilder.into(object : CustomTarget<Bitmap>() {
      override fun onLoadCleared(placeholder: Drawable?) {
        callback.onStart()
      }

      override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onSuccess(resource)
      }

      override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.onError(Exception("Unknown error when getting image bitmap with picasso."))
      }
    })
  }

  /**
   * setLoadListener
   *
   * This method sets a listener for a RequestBuilder to report whether the load succeeded or failed.
   *
   */
  private fun RequestBuilder<Drawable>.setLoadListener(
    onResult: ((successToLoad: Boolean, exception: Exception?) -> Unit)?)
      : RequestBuilder<Drawable> {

    // addListener appends to any listeners already on the builder instead of replacing them. Both
    // callbacks return false so that Glide still does its default handling of setting the drawable
    // or showing the error drawable.
    return addListener(object : RequestListener<Drawable> {
      override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean): Boolean {
        onResult?.invoke(true, null)
        return false
      }

      override fun onLoadFailed(
        exception: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean): Boolean {
        // The GlideException may be null and is passed on as it is.
        onResult?.invoke(false, exception)
        return false
      }
    })
  }

  /**
   * setPlaceholderAndThumbnail
   *
   * This method set the placeholder and thumbnail.
   */
  private fun RequestBuilder<Drawable>.setPlaceholderAndThumbnail(
    @DrawableRes imageUrlPlaceHolder: Int?,
    thumbnailBuilder: RequestBuilder<Drawable>?): RequestBuilder<Drawable> {

    // Zero is skipped along with null because 0 is never a valid resource id. The same id also
    // becomes the error drawable, so a failed load keeps showing the placeholder.
    var resultBuilder = this
    if (imageUrlPlaceHolder != null && imageUrlPlaceHolder != 0) {
      resultBuilder = resultBuilder.placeholder(imageUrlPlaceHolder)
      resultBuilder = resultBuilder.error(imageUrlPlaceHolder)
    }
    // Glide runs the thumbnail request alongside the main one and shows it until the full image
    // arrives.
    if (thumbnailBuilder != null) {
      resultBuilder = resultBuilder.thumbnail(thumbnailBuilder)
    }

    return resultBuilder
  }

  /**
   * setPlaceholderAndError
   *
   * This method set the placeholder and error.
   */
  private fun RequestBuilder<Drawable>.setPlaceholderAndError(
    @DrawableRes imageUrlPlaceHolder: Int?,
    @DrawableRes imgUrlError: Int?): RequestBuilder<Drawable> {

    // Placeholder and error are independent here: for example, a valid placeholder with a null
    // error shows the placeholder while loading and sets no error drawable.
    var resultBuilder = this
    if (imageUrlPlaceHolder != null && imageUrlPlaceHolder != 0) {
      resultBuilder = resultBuilder.placeholder(imageUrlPlaceHolder)
    }
    if (imgUrlError != null && imgUrlError != 0) {
      resultBuilder = resultBuilder.error(imgUrlError)
    }

    return resultBuilder
  }

  /**
   * setBitmapPlaceholderAndError
   *
   * This method set the placeholder and error of a bitmap request.
   */
  private fun RequestBuilder<Bitmap>.setBitmapPlaceholderAndError(
    @DrawableRes imageUrlPlaceHolder: Int?,
    @DrawableRes imgUrlError: Int?): RequestBuilder<Bitmap> {

    // Same rules as setPlaceholderAndError, applied to Bitmap requests.
    var resultBuilder = this
    if (imageUrlPlaceHolder != null && imageUrlPlaceHolder != 0) {
      resultBuilder = resultBuilder.placeholder(imageUrlPlaceHolder)
    }
    if (imgUrlError != null && imgUrlError != 0) {
      resultBuilder = resultBuilder.error(imgUrlError)
    }

    return resultBuilder
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // getRequestBuilder methods
  /////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * getRequestBuilder
   *
   * This method gets a RequestBuilder for a target of Activity or Fragment. If the target is not specified,
   * then the context of the ImageView will be applied. To get a request builder, we need to specify
   * the type of the model, e.g. String, Int, Uri.
   *
   */
  private fun getRequestBuilder(
    target: Any?,
    model: Any?,
    view: ImageView,
    @DrawableRes imageUrlPlaceHolder: Int?): RequestBuilder<Drawable>? {

    // An explicit activity or fragment wins, and only a null or other-typed target falls back to
    // the ImageView's context. A finishing, destroyed or detached host returns null at once, since
    // Glide rejects loads for a destroyed activity. An invalid view context leaves glideRequests
    // null, so every branch below yields null.
    var glideRequests: GlideRequests? = null
    if (target is FragmentActivity) {
      if (isActivityInvalid(target)) return null
      glideRequests = GlideApp.with(target)
    } else if (target is Fragment) {
      if (isFragmentDetached(target)) return null
      glideRequests = GlideApp.with(target)
    } else if (!isContextInvalid(view.context)) {
      // Get the request builder by the context.
      glideRequests = GlideApp.with(view.context)
    }

    var requestBuilder: RequestBuilder<Drawable>? = null
    // A null model falls back to the placeholder id, so a null url with a placeholder loads that
    // drawable as the image itself. If both are null, no branch matches.
    val data = model ?: imageUrlPlaceHolder
    when (data) {
      is String -> {
        // Strip the video scheme from video urls.
        requestBuilder = if (data.startsWith("video")) {
          glideRequests?.load(data.replace("video://", ""))
        } else {
          glideRequests?.load(data)
        }
      }
      is Int -> {
        // Int models are loaded as drawable resource ids.
        requestBuilder = glideRequests?.load(data)
      }
      is Uri -> {
        requestBuilder = glideRequests?.load(data)
      }
    }

    // Null when the host is invalid, when the model is not a String, Int or Uri, or when the model
    // and the placeholder are both null.
    return requestBuilder
  }

  /**
   * getBitmapRequestBuilder
   *
   * This method gets a RequestBuilder<Bitmap> for a target of Activity or Fragment. To get a bitmap request builder,
   * we need to specify the type of the model, e.g. String, Int, Uri.
   *
   */
  private fun getBitmapRequestBuilder(
    target: Any?,
    model: Any?,
    @DrawableRes imageUrlPlaceHolder: Int?): RequestBuilder<Bitmap>? {

    // Only FragmentActivity and Fragment hosts are handled; a plain Context, such as one passed to
    // getBitmap, or a null target leaves glideRequests null, and the method returns null.
    var glideRequests: GlideRequest<Bitmap>? = null
    if (target is FragmentActivity) {
      if (isActivityInvalid(target)) return null
      glideRequests = GlideApp.with(target).asBitmap()
    } else if (target is Fragment) {
      if (isFragmentDetached(target)) return null
      glideRequests = GlideApp.with(target).asBitmap()
    }

    var requestBuilder: RequestBuilder<Bitmap>? = null
    val data = model ?: imageUrlPlaceHolder
    // For all three model types, DISABLE_ANIMATION_GIF_DECODER from the penfeizhou animation
    // library is set to true, which turns off that library's animated GIF decoder for this bitmap
    // request.
    when (data) {
      is String ->
        requestBuilder = glideRequests?.load(data)
            ?.set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true)
      is Int ->
        requestBuilder = glideRequests?.load(data)
            ?.set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true)
      is Uri ->
        requestBuilder = glideRequests?.load(data)
            ?.set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true)
    }

    return requestBuilder
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // build transformations methods
  /////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * buildTransformations
   *
   * This method builds a list of transformations.
   *
   */
  private fun buildTransformations(
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    typeCustomCorner: CustomTransformationType.CustomCornerType): ArrayList<Transformation<Bitmap>>? {

    // Starts as null and stays null when every option is null, which callers treat as no
    // transformation.
    var transformations: ArrayList<Transformation<Bitmap>>? = null

    // The order is blur, then scale, then corners, and Glide applies them in list order. For
    // example, blur 10 with CenterCrop and corner 8 gives [Blur(10), CenterCrop, CornerRadius(8,
    // type)]: the image is blurred, then cropped, then its corners are rounded. Any non-null
    // amount, including 0, adds a blur step.
    if (amountBlur != null) {
      val blurFilter = CustomTransformationType.Blur(amountBlur).toGlideTransformation()
      transformations = arrayListOf(blurFilter)
    }

    if (type != null) {
      // The when is exhaustive over CustomScaleType without an else branch, so any new scale type
      // needs a branch here before this compiles.
      val scale = when (type) {
        CustomScaleType.CenterCrop -> CenterCrop()
        CustomScaleType.CenterInside -> CenterInside()
      }
      if (transformations == null) {
        transformations = arrayListOf(scale)
      } else {
        transformations.add(scale)
      }
    }

    // typeCustomCorner is used only here, so it has no effect when amountRoundedCorner is null.
    if (amountRoundedCorner != null) {
      val cornerRadius =
          CustomTransformationType.CornerRadius(amountRoundedCorner, typeCustomCorner).toGlideTransformation()
      if (transformations == null) {
        transformations = arrayListOf(cornerRadius)
      } else {
        transformations.add(cornerRadius)
      }
    }

    return transformations
  }

  /**
   * buildCircleTransformations
   *
   * This method is to apply the circle transformation plus other transformations.
   *
   */
  private fun buildCircleTransformations(
    type: CustomScaleType?,
    amountBlur: Int?,
    amountRoundedCorner: Int?,
    typeCustomCorner: CustomTransformationType.CustomCornerType): ArrayList<Transformation<Bitmap>>? {

    // The circle is appended after the others so that it crops the image that has already been
    // blurred and scaled; for example, CenterCrop alone gives [CenterCrop, Circle]. The result is
    // never null.
    var transformations: ArrayList<Transformation<Bitmap>>? =
      buildTransformations(type, amountBlur, amountRoundedCorner, typeCustomCorner)
    val transform = CustomTransformationType.Circle.toGlideTransformation()
    if (transformations != null) {
      transformations.add(transform)
    } else {
      transformations = arrayListOf(transform)
    }

    return transformations
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // support methods
  /////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * isContextInvalid
   *
   * Check if the context is a FragmentActivity that is finishing or destroyed.
   */
  private fun isContextInvalid(context: Context): Boolean {
    // Contexts that are not a FragmentActivity, such as an application context, always count as
    // valid.
    return if (context is FragmentActivity) isActivityInvalid(context) else false
  }

  private fun isActivityInvalid(context: FragmentActivity): Boolean {
    // Either flag means the activity's lifecycle is ending, so a Glide load tied to it is skipped.
    return context.isFinishing || context.isDestroyed
  }

  private fun isFragmentDetached(context: Fragment): Boolean {
    // A fragment that is not added to an activity has no host for Glide's lifecycle tracking.
    return !context.isAdded
  }
}

/**
 * File-level counterpart of the member extension of the same name; it takes the builder as a
 * parameter and delegates to a private apply function, as do the three functions below.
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

/**
 * Unlike the member extension, this does not filter out a 0 id and does not reuse the placeholder
 * as the error drawable.
 */
private fun applyPlaceholderAndThumbnail(
    builder: RequestBuilder<Drawable>,
    @DrawableRes placeHolderResourceId: Int?,
    thumbRequester: RequestBuilder<Drawable>?
): RequestBuilder<Drawable> {
    placeHolderResourceId?.let { builder.placeholder(it) }
    // Returns the builder with the thumbnail attached when a thumbnail request is given, and the
    // builder as it is otherwise.
    return thumbRequester?.let { builder.thumbnail(it) } ?: builder
}

private fun applyPlaceholderAndError(
    builder: RequestBuilder<Drawable>,
    @DrawableRes placeHolderResourceId: Int?,
    @DrawableRes errorDrawableId: Int?
): RequestBuilder<Drawable> {
    placeHolderResourceId?.let { builder.placeholder(it) }
    // The error id is set both as fallback, which Glide shows when the model is null, and as
    // error, which is shown when the load fails.
    return errorDrawableId?.let { builder.fallback(it).error(it) } ?: builder
}

private fun applyBitmapPlaceholderAndError(
    builder: RequestBuilder<Bitmap>,
    @DrawableRes placeHolderResourceId: Int?,
    @DrawableRes errorDrawableId: Int?
): RequestBuilder<Bitmap> {
    placeHolderResourceId?.let { builder.placeholder(it) }
    // Same fallback and error handling as applyPlaceholderAndError, for Bitmap requests.
    return errorDrawableId?.let { builder.fallback(it).error(it) } ?: builder
}

private fun applyLoadListener(
    builder: RequestBuilder<Drawable>,
    loadListener: ((success: Boolean, exception: Exception?) -> Unit)?
): RequestBuilder<Drawable> {
    // With a null listener, no RequestListener is installed at all.
    loadListener?.run {
        // listener replaces any listeners set earlier on this builder, unlike the addListener used
        // by the member setLoadListener.
        builder.listener(object : RequestListener<Drawable> {

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                loadListener(true, null)
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A null GlideException is replaced with a generic Exception, so the caller always
                // receives a non-null exception on failure, whereas the member version passes null
                // through.
                loadListener(false, e ?: Exception("Unknown error when loading image with glide."))
                return false
            }
        })
    }
    return builder
}
