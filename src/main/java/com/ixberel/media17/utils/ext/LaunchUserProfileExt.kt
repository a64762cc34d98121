/*
 * Opens a user profile from a fragment, choosing one id among room, user and open ids.
 */
package com.ixberel.media17.utils.ext

import androidx.fragment.app.Fragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.model.data.GoToUserProfileData

/** Launch the user profile activity from app business logic */
fun Fragment.launchUserProfile(
  roomId: Int? = null,
  userId: String? = null,
  openId: String? = null,
) {
  // Nothing happens when the fragment is detached or not active.
  val activity = this.activity
    ?.takeIf { this.isFragmentActive() }
    ?: return
  // Each later non-null id overwrites this, so openId beats userId, and userId beats a positive
  // roomId.
  var data: GoToUserProfileData? = null
  // A roomId of zero or below is ignored.
  roomId
    ?.takeIf { it > 0 }
    ?.let { id ->
      data = GoToUserProfileData(
        id.toString(),
        GoToUserProfileData.IdType.ROOMID,
      )
    }
  userId?.let {
    data = GoToUserProfileData(
      userId,
      GoToUserProfileData.IdType.USERID,
    )
  }
  openId?.let {
    data = GoToUserProfileData(
      openId,
      GoToUserProfileData.IdType.OPENID,
    )
  }
  // Stays null when no usable id was given, so no profile is opened.
  data?.run {
    AppLogic.getInstance().openUserProfile(
      activity,
      this,
    )
  }
}
