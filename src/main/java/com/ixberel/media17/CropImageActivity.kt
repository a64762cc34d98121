/*
 * Lets the user crop the image stored at the shared singleton's temp path. The activity's result
 * tells the caller when it is done. onCreate reads the path, binds the views, and decodes the
 * bitmap on a background dispatcher. It then hands the bitmap to CropImageView on the main thread.
 * Tapping confirm takes the cropped bitmap from the view and writes it back as JPEG to the same
 * singleton path, overwriting the source. Only then does the activity set RESULT_OK and finish.
 * Any failure along either path shows a generic error toast and finishes without RESULT_OK.
 */
package com.ixberel.media17

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.ui.activity.BaseActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropImageActivity : BaseActivity() {
    private var cropImageView: CropImageView? = null
    private var titleBar: TitleBar? = null
    private var confirmButton: Button? = null

    /**
     * Captured once in onCreate. Saving re-reads the singleton instead of using this field.
     */
    private var imagePath: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before the layout is set. A null path still reaches loadBitmap, which passes it on
        // to the decoder.
        imagePath = Singleton.getInstance().tempImagePath

        setContentView(R.layout.activity_crop_image)

        titleBar = findViewById<View>(R.id.cropTitleBar) as TitleBar
        confirmButton = findViewById<View>(R.id.btnCropConfirm) as Button
        cropImageView = findViewById<View>(R.id.cropImageView) as CropImageView

        titleBar?.setTitleText(getString(R.string.title_crop_image))
        titleBar?.setTitleBarBackground(R.drawable.customedittext_header_bg)

        // Decoding runs off the main thread. Only the view update switches back to Main, because
        // views must be touched there.
        lifecycleScope.launch(Dispatchers.Default) {
            val bitmap = loadBitmap(imagePath, false)

            withContext(Dispatchers.Main) {
                try {
                    // The bitmap may be null if decoding failed. Any exception thrown by the view
                    // here ends the activity with an error toast.
                    cropImageView?.setCropBitmap(bitmap)
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowableMessage(e, "CropImageActivity loadImage fail")
                    finish()
                    try {
                        // Finish is called before the toast. The toast itself is guarded so a
                        // toast failure cannot mask the original error.
                        ToastCompat.makeFromText(this@CropImageActivity, getString(R.string.unknown_error_occur), Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        // ToastCompat error here, do nothing
                    }
                }
            }
        }

        confirmButton?.setOnClickListener { onSaveClicked() }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun decodeScaledBitmap(imagePath: String?): Bitmap? {
        // Downsamples by a factor taken from an integer resource, keeping memory use bounded for
        // the crop view.
        return BitmapHelper.loadBitmap(
            imagePath,
            resources.getInteger(R.integer.bitmap_crop_activity_sample_size)
        )
    }

    /**
     * With adjustRotation false, returns the plain downsampled decode and ignores EXIF. When it is
     * true, the decoded bitmap is rotated to match the EXIF orientation tag.
     */
    private fun loadBitmap(imagePath: String?, adjustRotation: Boolean, ): Bitmap? {
        if (!adjustRotation) {
            return decodeScaledBitmap(imagePath)
        }
        if (imagePath == null) {
            return null
        }
        var bitmap = decodeScaledBitmap(imagePath) ?: return null

        // read exif info, adjust rotation for image
        val oldExif = try {
            // A failure to read EXIF is logged, and the unrotated bitmap is returned rather than
            // null.
            ExifInterface(imagePath)
        } catch (e: IOException) {
            LogDog.getInstance().logThrowable(e)
            null
        }

        if (oldExif != null) {
            // read Exif tag for orientation
            val orientation = oldExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            // Only the three pure rotations are handled. Mirrored orientations, undefined
            // orientations and the default of 0 all map to no rotation.
            val rotateDegree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

            if (rotateDegree != 0) {
                // rotate Image according to Exif orientation
                val matrix = Matrix()
                matrix.postRotate(rotateDegree.toFloat())
                // Example: ORIENTATION_ROTATE_90 on a 400x300 decode yields a 300x400 bitmap. The
                // filter flag smooths the resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
        }
        return bitmap
    }

    private fun onSaveClicked() {
        // return cropped file name
        try {
            // If the view has no cropped image, nothing happens and the activity stays open.
            val imageViewBitmap = cropImageView?.croppedImage
            if (imageViewBitmap != null) {
                lifecycleScope.launch(Dispatchers.Default) {
                    try {
                        // Writes to the current singleton path, replacing the original image the
                        // crop started from.
                        BitmapHelper.saveBitmapAsync(imageViewBitmap, Singleton.getInstance().tempImagePath, Bitmap.CompressFormat.JPEG)
                    }
                    catch (e: Exception){
                        // saving failed
                        withContext(Dispatchers.Main) {
                            try {
                                ToastCompat.makeFromText(
                                    this@CropImageActivity,
                                    getString(R.string.unknown_error_occur),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {
                                // ToastCompat error here, do nothing
                            }
                            finish()
                        }
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        // Checks that the launched coroutine is still active, so the result is
                        // only set while the lifecycle scope has not been cancelled.
                        if (isActive) {
                            // The result carries no extras. A caller learns only that the crop
                            // succeeded.
                            val data = Intent()
                            setResult(RESULT_OK, data)
                            finish()
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Covers exceptions thrown synchronously while reading the cropped image or launching
            // the save.
            try {
                ToastCompat.makeFromText(this@CropImageActivity, getString(R.string.unknown_error_occur), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // ToastCompat error here, do nothing
            }
            finish()
        }
    }
}
