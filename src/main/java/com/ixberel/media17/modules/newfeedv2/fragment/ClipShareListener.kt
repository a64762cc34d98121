/*
 * Logs a clip share to analytics once a share finishes successfully, tagged with the share
 * platform's key and the clip's ID.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType
import com.ixberel.media17.view.SharePlatformView.ShareBundle.ShareProcessListener

class ClipShareListener(private val clip: ClipModel) : ShareProcessListener {
    /**
     * Nothing happens when a share begins; only a completed, successful share is recorded.
     */
    override fun onShareStart(mActivity: FragmentActivity, type: SharePlatformType) {}

    override fun onShareComplete(
        mActivity: FragmentActivity,
        type: SharePlatformType,
        message: String?,
        success: Boolean
    ) {
        if (success) {
            LogEventUtil.logClipShare(type.key, clip.clipID)
        }
    }

}
