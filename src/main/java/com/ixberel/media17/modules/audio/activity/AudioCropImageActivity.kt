/*
 * Lets the user crop the image stored at the shared temporary path in Singleton and writes the
 * crop back to that same path. onCreate reads the path, decodes the bitmap on the IO dispatcher
 * and hands it to the crop view on the main thread. If the crop view rejects the bitmap, the
 * activity closes with a toast. Save crops and writes a JPEG on IO, then returns result -1. Cancel
 * and back both return result 0.
 */
package com.ixberel.media17.modules.audio.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityAudioCropImageBinding
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioCropImageActivity : BaseBindingActivity<ActivityAudioCropImageBinding>() {
    /**
     * Filled in onCreate from Singleton.tempImagePath and then read once to load the source
     * bitmap.
     */
    private var imagePath: String? = null

    override val bindingInflater: (LayoutInflater) -> ActivityAudioCropImageBinding
        get() = ActivityAudioCropImageBinding::inflate

    @SuppressLint("ResourceType")
    fun decodeBitmap(imagePath: String?): Bitmap? {
        // The size cap passed to the loader comes from the integer resource maxImageSizeInPixel.
        return BitmapHelper.loadBitmap(
            imagePath,
            this.resources.getInteger(R.integer.maxImageSizeInPixel)
        )
    }

    /**
     * With rotated false this only decodes. With true it also reads the EXIF orientation and turns
     * the bitmap upright. onCreate passes false, so EXIF rotation is not applied on this screen.
     */
    fun loadRotatedBitmap(imagePath: String?, rotated: Boolean): Bitmap? {
        var retBitmap: Bitmap? = null
        if (!rotated) {
            retBitmap = this.decodeBitmap(imagePath)
        } else {
            retBitmap = this.decodeBitmap(imagePath)
            var exif: ExifInterface? = null

            if (imagePath != null) {
                try {
                    // An unreadable file makes the ExifInterface constructor throw IOException. It
                    // is logged and exif stays null, so the unrotated bitmap is returned.
                    exif = ExifInterface(imagePath!!)
                } catch (ex: IOException) {
                    LogDog.getInstance().logThrowable(ex)

                }

            }

            if (exif != null) {
                // Only the three pure rotations set an angle. Undefined, normal and mirrored
                // orientations leave 0, so no new bitmap is made.
                var rotationAngle = 0
                val orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotationAngle = 90
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotationAngle = 180
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotationAngle = 270
                }

                if (rotationAngle != 0 && retBitmap != null) {
                    val matrix = Matrix()
                    matrix.postRotate(rotationAngle.toFloat())
                    // Builds a rotated copy with filtering on. For 90 or 270 degrees the size
                    // swaps, so a 4000x3000 image becomes 3000x4000.
                    retBitmap = Bitmap.createBitmap(
                        retBitmap,
                        0,
                        0,
                        retBitmap.getWidth(),
                        retBitmap.getHeight(),
                        matrix,
                        true
                    )
                }
            }
        }

        return retBitmap
    }

    fun cancelAndFinish() {
        // 0 is the value of Activity.RESULT_CANCELED.
        this.setResult(0, Intent())
        this.finish()
    }

    private fun onSaveClick(v: View) {
        // Cropping and saving run on the IO dispatcher. Setting the result and finishing switch
        // back to Main.
        this.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val cropped_bm = binding.cropImageView.getCroppedBitmap()
                // A null crop returns without any message and the screen stays open.
                if (cropped_bm == null) {
                    return@launch
                }

                // The crop goes to the same temp path the source was read from, so the original
                // file is overwritten.
                val cropped_path = Singleton.getInstance().tempImagePath
                BitmapHelper.saveBitmapAsync(
                    cropped_bm,
                    cropped_path,
                    Bitmap.CompressFormat.JPEG
                )
                withContext(Dispatchers.Main) {
                    // -1 is the value of Activity.RESULT_OK.
                    this@AudioCropImageActivity.setResult(-1, Intent())
                    finish()
                }
                return@launch
            } catch (exception: Exception) {
            }

            // Reached only when the try block above threw. The activity finishes without setting a
            // result, so the caller gets the default RESULT_CANCELED.
            withContext(Dispatchers.Main) {
                try {
                    ToastCompat.makeFromText(
                        this@AudioCropImageActivity,
                        getString(R.string.unknown_error_occur), Toast.LENGTH_SHORT
                    ).show();
                } catch (exception: Exception) {
                }
                finish()
            }
        }

    }

    private fun onCancelClick(v: View) {
        this.cancelAndFinish()
    }

    /**
     * Back goes through cancelAndFinish so the caller still gets result 0.
     */
    override fun onBackPressed() {
        this.cancelAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Status bar styling is wrapped in try, and any failure is ignored so the screen still
            // opens.
            val window: Window = this.getWindow()

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setStatusBarColor(this.getResources().getColor(R.color.colorBlack))
        } catch (e: java.lang.Exception) {
            //skip
        }

        this.imagePath = Singleton.getInstance().tempImagePath
        binding.titleBar.setTitleText(getString(R.string.label_edit_picture))
        binding.titleBar.setTitleBarBackground(R.drawable.b_live_bright_translucent)

        // Decoding runs off the main thread. The view is only touched after switching back to
        // Main.
        this@AudioCropImageActivity.lifecycleScope.launch(Dispatchers.IO) {
            val bitmap = loadRotatedBitmap(imagePath, false)

            withContext(Dispatchers.Main) {
                try {
                    binding.cropImageView.setSourceBitmap(bitmap)
                } catch (ex: Exception) {
                    // The activity finishes first, and the toast is still shown using the activity
                    // as its context.
                    this@AudioCropImageActivity.finish()
                    try {
                        ToastCompat.makeFromText(
                            this@AudioCropImageActivity,
                            getString(R.string.unknown_error_occur), Toast.LENGTH_SHORT
                        ).show();
                    } catch (exception: Exception) {
                    }
                }
            }
        }

        // Both buttons route to private handlers that ignore the clicked view.
        binding.saveButton.setOnClickListener(View.OnClickListener({ v: View ->
            this@AudioCropImageActivity.
            onSaveClick(v)
        }))

        binding.cancelButton.setOnClickListener(View.OnClickListener({ v: View ->
            this@AudioCropImageActivity.onCancelClick(v)
        }))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
