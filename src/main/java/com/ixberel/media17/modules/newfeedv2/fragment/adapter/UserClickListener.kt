/*
 * Handles a click on a user in a feed item's top view. If that user's ID matches the one in the
 * user settings, it plays an upward slide animation on the image and third text. Otherwise it
 * opens that user's profile through AppLogic.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ViewFeedTopBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting

/**
 * The user is fixed at construction, so each bound item needs its own listener.
 */
internal class UserClickListener(
    private val holder: BaseFeedViewHolder,
    private val user: UserModel,
    private val imageView: ImageView,
    private val binding: ViewFeedTopBinding
):View.OnClickListener{
    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        onUserClickManual(it)
    }
    private fun onUserClickManual(it: View?) {
        // The clicked user is the current user: animate instead of opening the profile
        if (user.getUserID() == Setting.getUserSetting().getUserID()) {
            run {
                // Inside imageView.run, context resolves to the image view's context for both
                // animation loads.
                imageView.run {
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_to_top_shorter))
                    // Loads a separate Animation from the same resource, so the text and image
                    // animate together without sharing one instance.
                    binding.thirdText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_to_top_shorter))
                }

            }
        } else {
            // Launches from the image view's context, with the clicked user wrapped in
            // GoToUserProfileData.
            AppLogic.getInstance().openUserProfile(
                imageView.context,
                GoToUserProfileData(user)
            )
        }
    }
}
