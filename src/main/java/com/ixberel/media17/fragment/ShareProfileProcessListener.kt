/*
 * Receives share-flow callbacks for a profile share started by ShareProfileClickListener. It logs
 * a successful share with its channel key and the fragment's userId.
 */
package com.ixberel.media17.fragment

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView

internal class ShareProfileProcessListener(private val clickListener: ShareProfileClickListener) : SharePlatformView.ShareBundle.ShareProcessListener {

    /**
     * Nothing happens when a share starts.
     */
    override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {
    }

    override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, message: String?, success: Boolean) {
        // Failed shares and an empty channel key log nothing. Any exception from the logging is
        // reported to LogDog and Logs instead of propagating.
        if (success) {
            try {
                val shareChannel = type.key
                if (!TextUtils.isEmpty(shareChannel)) {
                    LogEventUtil.logProfileShare(shareChannel, clickListener.fragment.userId)
                }
            }
            catch (e: Exception) {
                LogDog.logThrowable(e)
                Logs.e(e)
            }
        }
    }
}
