/*
 * Starts picking an image from the gallery or taking one with the camera through an
 * ActivityResultLauncher. Each entry point first queues deletion of the shared temp image file on
 * ThreadPool's executor and then launches its intent. The camera path tells the camera app to
 * write into that same temp file through a FileProvider URI.
 */
package com.ixberel.media17.modules.common.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import java.io.File

object PhotoSelectUtil {
    private fun deleteTempFileAsync() {
        ThreadPool.getExecutor().execute { this.deleteTempFile() }
    }

    private fun deleteTempFile() {
        File(Singleton.getInstance().getTempImagePath()).delete()
    }

    fun pickImageFromGallery(resultLauncher: ActivityResultLauncher<Intent>) {
        this.deleteTempFileAsync();

        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        resultLauncher.launch(intent)
    }

    fun captureImage(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>) {
        this.deleteTempFileAsync();

        val f = File(Singleton.getInstance().getTempImagePath())
        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared for the app, or getUriForFile throws.
        val contentUri = FileProvider.getUriForFile(
            activity,
            activity.applicationContext.packageName + ".provider",
            f
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        try {
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            ToastCompat.makeText(activity, R.string.permissionDeniedForCameraOrGPS, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
