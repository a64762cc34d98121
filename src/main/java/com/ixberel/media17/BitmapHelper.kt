/*
 * Decodes image files into bitmaps sized to a target pixel area, builds looping frame animations
 * and saves bitmaps to files. loadBitmap and loadBitmapScaled either decode directly with the
 * target as a sample factor or go through decodeBitmapFile. That path reads the EXIF rotation,
 * measures the bounds on one stream to choose a power-of-two sample size, decodes on a second
 * stream, and then scales and rotates with a matrix. Animation frames are numbered files decoded
 * at a width derived from the screen, then turned into a looping drawable. Saving compresses at
 * quality 85, optionally on the IO dispatcher.
 */
package com.ixberel.media17

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import androidx.annotation.WorkerThread
import androidx.exifinterface.media.ExifInterface
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.log.LogDog
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.jvm.JvmStatic
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 圖片載入與管理工具類。
 */
object BitmapHelper {

    /**
     * Sets the sample factor and a 16 KB decode buffer; any exception while setting them is
     * swallowed, so an options object is always returned. BitmapFactory treats sample values below
     * 1 as 1.
     */
    @JvmStatic
    fun createOptions(inSampleSize: Int): BitmapFactory.Options {
        val options = BitmapFactory.Options()

        fun validOptions() {
            options.inSampleSize = inSampleSize
            options.inTempStorage = ByteArray(16 * 1024)
        }

        try {
            validOptions()
        } catch (e: Exception) {
        }

        return options
    }

    /**
     * 依據[targetSize]縮小[path]的點陣圖並回傳其點陣圖。
     * 如果[targetSize]小於10，則以[targetSize]作為取樣倍率直接解碼[path]的點陣圖。
     *
     * @return 最終的點陣圖，失敗時為null
     */
    @JvmStatic
    @WorkerThread
    fun loadBitmap(path: String?, targetSize: Int): Bitmap? {
        return loadBitmapScaled(path, targetSize, true)
    }

    /**
     * Only sampleSize is read when decoding; scale is used just inside computeSampleSize.
     */
    private class Size {
        var sampleSize = 0
        var scale = 0f
    }

    // 取樣倍率以2的次方遞增，直到寬或高小於目標解析度為止
    private fun computeSampleSize(width: Int, height: Int, targetSize: Int): Size {
        val size = Size()
        // targetSize is a pixel area. For 4000x3000 with target 1,000,000, scale is sqrt(12) ≈
        // 3.46, giving minimums of 1154x866; the loop then yields sampleSize 2. If the target
        // exceeds the area, integer division gives 0, the minimums become Int.MAX_VALUE and
        // sampleSize stays 1.
        size.scale = sqrt((width * height / targetSize).toDouble()).toFloat()
        size.sampleSize = 1
        val minResHeight = (height / size.scale).toInt()
        val minResWidth = (width / size.scale).toInt()

        var w = width
        var h = height
        w /= 2
        // Halves both sides and doubles the factor only while both halves stay at or above the
        // minimums, so sampling never goes below the target resolution.
        while (w >= minResWidth) {
            h /= 2
            if (h < minResHeight) break
            size.sampleSize *= 2
            w /= 2
        }
        return size
    }

    private fun decodeStreamSampled(fis: FileInputStream, size: Size): Bitmap? {
        val options = createOptions(size.sampleSize)
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeStream(fis, null, options)
        } catch (e: Exception) {
            LogDog.instance.logThrowableMessage(e, "decodeFile fail")
        }
        return bitmap
    }

    /**
     * A bounds-only decode reads just the header and consumes the stream, which is why
     * decodeBitmapFile opens the file a second time.
     */
    private fun computeSizeFromBounds(fis: InputStream, targetSize: Int): Size {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(fis, null, options)

        return computeSampleSize(options.outWidth, options.outHeight, targetSize)
    }

    /**
     * Flipped or transposed orientations, and any failure to read EXIF, map to 0 degrees.
     */
    private fun readExifRotation(path: String): Int {
        return try {
            val exif = ExifInterface(path)
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun scaleAndRotate(targetSize: Int, rotation: Int, bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // The ratio makes the output area about targetSize and may enlarge as well as shrink. For
        // example, 2000x1500 with target 1,000,000 gives a ratio of about 0.577, or roughly
        // 1155x866.
        val ratio = sqrt((targetSize.toDouble() / (width * height).toDouble())).toFloat()
        val matrix = Matrix()

        // A rotation of 90 or 270 swaps the output's width and height; filtering is on.
        matrix.preRotate(rotation.toFloat())
        matrix.postScale(ratio, ratio)

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    private fun decodeBitmapFile(path: String, targetSize: Int, shouldScale: Boolean): Bitmap? {
        val rotation = readExifRotation(path)
        val sampledSize = FileInputStream(path).use {
            computeSizeFromBounds(it, targetSize)
        }
        val bitmap = FileInputStream(path).use {
            decodeStreamSampled(it, sampledSize)
        }
        // With shouldScale false the sampled bitmap is returned unrotated, even if EXIF says
        // otherwise.
        return if (shouldScale && bitmap != null) {
            scaleAndRotate(targetSize, rotation, bitmap)
        } else {
            bitmap
        }
    }

    @JvmStatic
    @WorkerThread
    fun loadBitmapScaled(path: String?, targetSize: Int, shouldScale: Boolean): Bitmap? {
        if (path == null) return null

        var bitmap: Bitmap? = null

        try {
            // Below 10, targetSize is the sample factor itself, with no EXIF rotation and no
            // scaling.
            bitmap = if (targetSize < 10) {
                BitmapFactory.decodeFile(path, createOptions(targetSize))
            } else {
                decodeBitmapFile(path, targetSize, shouldScale)
            }
        } catch (e: Exception) {
            // Missing files and decode errors are logged here, and null is returned.
            LogDog.instance.logThrowableMessage(e, "GET BITMAP EXCEPTION")
        }

        return bitmap
    }

    /**
     * 調整[bm]的大小並回傳調整後的點陣圖。
     */
    @JvmStatic
    fun scaleBitmap(bm: Bitmap, targetHeight: Int, targetWidth: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        // Width and height are scaled independently, so the aspect ratio may change; filtering is
        // off. Note that height comes before width in the parameters.
        val scaleW = targetWidth.toFloat() / width
        val scaleH = targetHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleW, scaleH)
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    /**
     * 以 [bitmaps]建立 [AnimationDrawable]
     */
    fun createAnimationDrawable(context: Context, bitmaps: List<Bitmap>): AnimationDrawable {
        val animationDrawable = AnimationDrawable()
        with(animationDrawable) {
            isOneShot = false
            // Every frame shows for 83 ms except the last, which holds for 3000 ms before the
            // animation loops.
            bitmaps.forEachIndexed { i, bm ->
                addFrame(BitmapDrawable(context.resources, bm), if (i == bitmaps.lastIndex) 3000 else 83)
            }
        }
        return animationDrawable
    }

    /**
     * 讀取[animationId]資料夾內的全部圖片，若沒有找到，則回傳null
     */
    fun loadAnimationFrames(context: Context, animationId: String): List<Bitmap>? {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Files are named 1 through count. A count of 0 or no decodable frames returns null, and
        // frames that fail to decode are skipped.
        val count = Singleton.getInstance().countAnimationFiles(animationId)

        val bitmap = mutableListOf<Bitmap>()

        // Half the smaller screen side, minus 1 dp in pixels, becomes the target frame width.
        val density =
            min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 2 - intDpToPixels(1)
        val folderPath = Singleton.getInstance().getAnimationsDir() + "$animationId/"

        for (i in 1..count) {
            decodeScaledFile("$folderPath$i", density)?.let {
                bitmap.add(it)
            }
        }

        return if (bitmap.isEmpty()) null else bitmap
    }

    /**
     * Returns 0 if an exception is thrown.
     */
    private fun getImageWidth(path: String): Int {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.outWidth
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            0
        }
    }

    private fun decodeScaledFile(path: String, density: Int): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            options.apply {
                inScaled = true
                inSampleSize = 2
                // Sampling by 2 halves the image, then scaling by (density*2)/width brings the
                // width to about density. For an 800-wide image with density 500, sampling gives
                // 400 and the factor 1.25 gives 500.
                inDensity = getImageWidth(path)
                inTargetDensity = density * inSampleSize
            }

            BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            null
        }
    }

    @JvmStatic
    @WorkerThread
    fun saveBitmap(bitmap: Bitmap?, destPath: String?, compressFormat: Bitmap.CompressFormat?): Boolean {
        if (bitmap == null) return false

        return try {
            // The result is compress's own return value; a null path or format, or any write
            // failure, ends in the catch and returns false.
            FileOutputStream(destPath).use { fos ->
                bitmap.compress(compressFormat, 85, fos)
            }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    suspend fun saveBitmapAsync(bitmap: Bitmap?, destPath: String?, compressFormat: Bitmap.CompressFormat?): Boolean {
        // Suspends the caller while saveBitmap runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            saveBitmap(bitmap, destPath, compressFormat)
        }
    }
}
