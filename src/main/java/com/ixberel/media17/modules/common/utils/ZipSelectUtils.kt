/*
 * Opens a system content picker limited to ZIP files, and the chosen file's Uri reaches the
 * fragment's onActivityResult under requestCode.
 */
package com.ixberel.media17.modules.common.utils

import android.content.Intent
import androidx.fragment.app.Fragment

object ZipSelectUtils {

    @JvmStatic
    fun startZipPickIntent(fragment: Fragment, requestCode: Int) {
        val intent = Intent().apply {
            type = "application/zip"
            action = Intent.ACTION_GET_CONTENT
        }
        fragment.startActivityForResult(intent, requestCode)
    }
}
