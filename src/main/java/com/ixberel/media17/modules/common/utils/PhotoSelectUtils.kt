/*
 * Launches the system image picker or camera so the caller receives the result under its
 * requestCode. Each launcher starts an IO coroutine for the file work: the pickers delete the
 * shared temp image, and the camera launcher builds a FileProvider content Uri. It then switches
 * to the main thread to start the activity. The picker overloads differ only in whether an
 * Activity or a Fragment receives the result.
 */
package com.ixberel.media17.modules.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PhotoSelectUtils {

    @JvmStatic
    fun startPickImageIntent(activity: Activity?, requestCode: Int, provider: String?) {
        // A null activity returns at once, so the temp image is neither deleted nor is any picker
        // shown.
        if (activity == null) return
        CoroutineExecutor.launchIO {
            // Deleting the file at tempImagePath removes any earlier pick or capture before the
            // picker opens; delete just returns false when no file exists.
            val imageFile = File(Singleton.getInstance().tempImagePath)
            imageFile.delete()

            // startActivityForResult is called from the main thread, so the intent is built only
            // after leaving the IO dispatcher.
            withContext(Dispatchers.Main) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                LogDog.info("startPickImageIntent")
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Same flow as the Activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    @JvmStatic
    fun startPickImageIntent(fragment: Fragment, requestCode: Int) {
        CoroutineExecutor.launchIO {
            val imageFile = File(Singleton.getInstance().tempImagePath)
            imageFile.delete()

            withContext(Dispatchers.Main) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                LogDog.info("startPickImageIntent")
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }

    @JvmStatic
    fun startTakePictureIntent(context: Context?, requestCode: Int, provider: String?) {
        // Uses the shared temp image path as the photo's output location.
        startTakePictureIntent(context, requestCode, Singleton.getInstance().tempImagePath, provider)
    }

    @JvmStatic
    fun startTakePictureIntent(context: Context?, requestCode: Int, path: String, provider: String?) {
        if (context == null) return
        CoroutineExecutor.launchIO {
            val file = File(path)
            // The file is exposed as a content Uri under the authority packageName + ".provider"
            // so the camera app can write to it.
            val outputUri: Uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
            withContext(Dispatchers.Main) {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT tells the camera to write the full photo to that Uri.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                try {
                    // A context that is not an Activity fails the cast below and, like a missing
                    // camera app, ends in the catch that shows the failure toast.
                    LogDog.info("startTakePictureIntent")
                    (context as Activity).startActivityForResult(cameraIntent, requestCode)
                } catch (e: Exception) {
                    ToastCompat.makeFromResource(context as? Activity, R.string.common_open_camera_fail, Toast.LENGTH_SHORT).show()
                }
            }
            File(path).delete()
        }
    }
}
