/*
 * Handles the end of an archive share. It resets the fragment's sharing flag. If the fragment is
 * still attached, it then shows a failure or done toast. Successful shares are also logged with
 * the platform key and archive ID.
 */
package com.ixberel.media17.modules.archive.fragment

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView

class ArchiveShareProcessListener(
    val fragment: ArchivePlayerFragment,
    val metadata: ArchiveMetadata
) : SharePlatformView.ShareBundle.ShareProcessListener {
    override fun onShareComplete(
        mActivity: FragmentActivity,
        type: SharePlatformListener.SharePlatformType,
        errorMsg: String?,
        success: Boolean
    ) {
        // Reset before the attachment check so the flag is cleared even when the fragment has left
        // its activity.
        fragment.shareStatus.isSharing = false

        // getString needs an attached fragment, so nothing more happens once it is detached.
        if (!fragment.isAdded) return
        if (!success) {
            showToast(fragment, fragment.getString(R.string.v2_network_busy_error))
            return
        } else {
            showToast(fragment, fragment.getString(R.string.done))
            val key = type.key
            // A null archive ID is logged as an empty string.
            LogEventUtil.logArchiveShare(key, metadata.archiveID ?: "")
        }
    }

    /**
     * Nothing is done when a share starts.
     */
    override fun onShareStart(
        mActivity: FragmentActivity,
        type: SharePlatformListener.SharePlatformType
    ) {
    }

    companion object {
        private fun showToast(viewer: ArchivePlayerFragment, text: String) {
            ToastCompat.makeFromText(viewer.activity, text, Toast.LENGTH_SHORT).show()
        }
    }
}
