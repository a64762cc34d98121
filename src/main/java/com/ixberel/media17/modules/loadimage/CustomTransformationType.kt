/*
 * Describes image transformations as values that can be turned into either a Picasso or a Glide
 * transformation for the same effect. Each case implements both conversions and caches what it
 * builds in maps declared on the sealed base, keyed by the case itself, so repeated calls on one
 * instance return the same transformation object. Data class cases compare by their parameters,
 * while Circle and VipFrame are singletons. Corner choices use a local enum that is mapped onto
 * each library's own corner type.
 */
package com.ixberel.media17.modules.loadimage

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation as GlideTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.Story17Application
import com.ixberel.media17.picasso.transformation.BlurTransformation
import com.ixberel.media17.picasso.transformation.CircleTransform
import com.ixberel.media17.picasso.transformation.RoundedCornersTransformation
import com.ixberel.media17.utils.picasso.CutoffGlideTransformation
import com.ixberel.media17.utils.picasso.CutoffTransformation
import com.squareup.picasso.Transformation
import java.security.MessageDigest
import jp.wasabeef.glide.transformations.BlurTransformation as GlideBlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as GlideRoundedCornersTransformation

sealed class CustomTransformationType {
    /**
     * The declared type allows null, but every case here returns a non-null Picasso
     * transformation.
     */
    abstract fun toPicassoTransformation(): Transformation?
    abstract fun toGlideTransformation(): GlideTransformation<Bitmap>

    /**
     * Declared on the base, so each instance gets its own pair of maps: equal data class instances
     * created separately do not share cached transformations, and a singleton keeps one entry per
     * map.
     */
    val picassoHashMap by lazy { hashMapOf<CustomTransformationType, Transformation>() }
    val glideHashMap by lazy { hashMapOf<CustomTransformationType, GlideTransformation<Bitmap>>() }

    data class Blur @JvmOverloads constructor(
            private val radius: Int = 25,
            private val scale: Int = 2
    ) : CustomTransformationType() {
        /**
         * Only the application context and scale reach the Picasso blur; radius is not passed to
         * it.
         */
        override fun toPicassoTransformation(): Transformation {
            return picassoHashMap.getOrPut(this) {
                BlurTransformation(
                        Story17Application.getAppContext(),
                        scale
                )
            }
        }

        override fun toGlideTransformation(): GlideTransformation<Bitmap> {
            return glideHashMap.getOrPut(this) {
                // The Glide blur gets both values, radius first and then scale.
                GlideBlurTransformation(
                        radius,
                        scale
                )
            }
        }
    }

    /**
     * Both ratios default to 1f and are passed unchanged, by name, to the library-specific cutoff
     * classes.
     */
    data class CutOff @JvmOverloads constructor(
            private val widthRatio: Float = 1f,
            private val heightRatio: Float = 1f
    ) : CustomTransformationType() {
        override fun toPicassoTransformation(): Transformation {
            return picassoHashMap.getOrPut(this) {
                CutoffTransformation(widthRatio = widthRatio, heightRatio = heightRatio)
            }
        }

        override fun toGlideTransformation(): GlideTransformation<Bitmap> {
            return glideHashMap.getOrPut(this) {
                CutoffGlideTransformation(widthRatio = widthRatio, heightRatio = heightRatio)
            }
        }
    }

    /**
     * Radius is in dp and is converted to pixels when the transformation is first built, so the
     * cached object keeps that pixel value.
     */
    data class CornerRadius @JvmOverloads constructor(
            private val radius: Int,
            private val customCornerType: CustomCornerType
    ) : CustomTransformationType() {
        override fun toPicassoTransformation(): Transformation {
            return picassoHashMap.getOrPut(this) {
                // The when is exhaustive over CustomCornerType, so a new constant won't compile
                // until it is mapped here and in the Glide branch.
                val corners = when (customCornerType) {
                    CustomCornerType.ALL -> RoundedCornersTransformation.Corners.ALL
                    CustomCornerType.TOP -> RoundedCornersTransformation.Corners.TOP
                    CustomCornerType.BOTTOM -> RoundedCornersTransformation.Corners.BOTTOM
                    CustomCornerType.LEFT -> RoundedCornersTransformation.Corners.LEFT
                    CustomCornerType.RIGHT -> RoundedCornersTransformation.Corners.RIGHT
                    CustomCornerType.TOP_LEFT -> RoundedCornersTransformation.Corners.TOP_LEFT
                    CustomCornerType.TOP_RIGHT -> RoundedCornersTransformation.Corners.TOP_RIGHT
                    CustomCornerType.BOTTOM_LEFT -> RoundedCornersTransformation.Corners.BOTTOM_LEFT
                    CustomCornerType.BOTTOM_RIGHT -> RoundedCornersTransformation.Corners.BOTTOM_RIGHT
                }
                RoundedCornersTransformation(
                        cornerRadius = radius.intDpToPixels(),
                        corners = corners
                )
            }
        }

        override fun toGlideTransformation(): GlideTransformation<Bitmap> {
            return glideHashMap.getOrPut(this) {
                val corners = when (customCornerType) {
                    CustomCornerType.ALL -> GlideRoundedCornersTransformation.CornerType.ALL
                    CustomCornerType.TOP -> GlideRoundedCornersTransformation.CornerType.TOP
                    CustomCornerType.BOTTOM -> GlideRoundedCornersTransformation.CornerType.BOTTOM
                    CustomCornerType.LEFT -> GlideRoundedCornersTransformation.CornerType.LEFT
                    CustomCornerType.RIGHT -> GlideRoundedCornersTransformation.CornerType.RIGHT
                    CustomCornerType.TOP_LEFT -> GlideRoundedCornersTransformation.CornerType.TOP_LEFT
                    CustomCornerType.TOP_RIGHT -> GlideRoundedCornersTransformation.CornerType.TOP_RIGHT
                    CustomCornerType.BOTTOM_LEFT -> GlideRoundedCornersTransformation.CornerType.BOTTOM_LEFT
                    CustomCornerType.BOTTOM_RIGHT -> GlideRoundedCornersTransformation.CornerType.BOTTOM_RIGHT
                }
                // Arguments are the radius in pixels, a margin of 0, and the corner type.
                GlideRoundedCornersTransformation(
                        radius.intDpToPixels(),
                        0,
                        corners
                )
            }
        }
    }

    /**
     * A singleton, so each of its maps ends up with a single entry keyed by Circle itself.
     */
    object Circle : CustomTransformationType() {
        override fun toPicassoTransformation(): Transformation {
            return picassoHashMap.getOrPut(this) {
                CircleTransform()
            }
        }

        override fun toGlideTransformation(): GlideTransformation<Bitmap> {
            return glideHashMap.getOrPut(this) {
                CircleCrop()
            }
        }
    }

    // Both transformations keep only the lower half of the source image.
    object VipFrame: CustomTransformationType() {
        /**
         * Built once on first use; the same object is handed to Glide on every call.
         */
        private val glideTrans by lazy {
            object : BitmapTransformation() {
                /**
                 * A constant key gives every VipFrame result one disk cache identity, which fits
                 * because the crop takes no parameters.
                 */
                override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    messageDigest.update("VipFrameTransformation".toByteArray(Key.CHARSET))
                }

                override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                    // The crop uses the source size, not outWidth and outHeight. With a source
                    // height of 300, rows 150 to 299 are kept. With 301, rows 150 to 299 are kept
                    // and the last row is dropped.
                    val resultHeight = source.height / 2
                    // A source one pixel tall gives a height of 0, which createBitmap rejects with
                    // an exception.
                    return Bitmap.createBitmap(source, 0, resultHeight, source.width, resultHeight)
                }
            }
        }

        private val picassoTrans by lazy {
            object : Transformation {
                override fun key(): String {
                    // Same fixed string as the Glide disk cache key, so Picasso treats every
                    // VipFrame result as one transformation.
                    return "VipFrameTransformation"
                }

                override fun transform(source: Bitmap): Bitmap {
                    val resultWidth = source.width
                    val resultHeight = source.height / 2

                    val result = Bitmap.createBitmap(source, 0, resultHeight, resultWidth, resultHeight)

                    // Picasso expects the input to be recycled when a different bitmap is
                    // returned; the result is a new bitmap here because its height is half the
                    // source's.
                    source.recycle()

                    return result
                }
            }
        }

        /**
         * The map stores the lazily built object, so each lookup returns picassoTrans.
         */
        override fun toPicassoTransformation(): Transformation {
            return picassoHashMap.getOrPut(this) {
                picassoTrans
            }
        }

        override fun toGlideTransformation(): GlideTransformation<Bitmap> {
            return glideHashMap.getOrPut(this) {
                glideTrans
            }
        }

    }

    /**
     * Used only by CornerRadius, which translates each constant to the matching Picasso or Glide
     * corner value.
     */
    enum class CustomCornerType {
        ALL,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }
}
