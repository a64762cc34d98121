/*
 * Connects a feed post to the share flow: choosing the in-app platform opens a post dialog, and a
 * successful share is logged and, for Facebook, passed to the view model.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.share.utils.PhotoItemUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType
import com.ixberel.media17.view.SharePlatformView.ShareBundle.ShareProcessListener

class PostShareListener(private val fragment: FeedFragment, private val post: FeedModel) : ShareProcessListener {
    override fun onShareStart(mActivity: FragmentActivity, type: SharePlatformType) {
        // The dialog uses the fragment's activity rather than mActivity, so requireActivity throws
        // if the fragment is detached.
        if (type === SharePlatformType.Media17) {
            PhotoItemUtils.showPostDialog(fragment.requireActivity(), post)
        }
    }

    override fun onShareComplete(
        mActivity: FragmentActivity,
        type: SharePlatformType,
        message: String?,
        success: Boolean
    ) {
        if (success) {
            // Any exception from logging or from shareFacebookPost is caught and logged here, so
            // it does not escape the share callback.
            try {
                LogEventUtil.logPostShare(type.key, post.postID)
                if (type === SharePlatformType.Facebook) {
                    fragment.viewModel.shareFacebookPost(post.postID)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e(e)
            }
        }
    }
}
