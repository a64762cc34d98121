package com.ixberel.media17.utils.ext

import androidx.fragment.app.Fragment
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData

/** Launch the live stream, calling app business logic */
fun Fragment.launchLiveStream(
  enterFrom: LiveStreamActivity.EnterFrom,
  model: LiveModel,
  source: String? = null,
) {
  // A null source is sent as an empty string.
  launchLiveStream(
    GoToLiveStreamData(
      enterFrom,
      model,
      source ?: "",
    ),
  )
}

/** Launch the live stream, calling app business logic */
fun Fragment.launchLiveStream(
  enterFrom: LiveStreamActivity.EnterFrom,
  livestreamId: String,
  source: String? = null,
) {
  launchLiveStream(
    GoToLiveStreamData(
      enterFrom,
      livestreamId,
      source ?: "",
    ),
  )
}

/** Launch the live stream, calling app business logic */
fun Fragment.launchLiveStream(
  enterFrom: LiveStreamActivity.EnterFrom,
  livestreamId: Int,
  source: String? = null,
) {
  // Non-positive ids are dropped silently, and nothing launches.
  if (livestreamId <= 0) return
  launchLiveStream(
    GoToLiveStreamData(
      enterFrom,
      livestreamId.toString(),
      source ?: "",
    ),
  )
}

/** Launch the live stream, calling app business logic */
fun Fragment.launchLiveStream(data: GoToLiveStreamData) {
  // Does nothing when the fragment has no activity or FragmentExt.isFragmentActive rejects it.
  val activity = this.activity
    ?.takeIf { this.isFragmentActive() }
    ?: return
  AppLogic.getInstance().goToLiveStream(
    activity,
    null,
    data,
  )
}
