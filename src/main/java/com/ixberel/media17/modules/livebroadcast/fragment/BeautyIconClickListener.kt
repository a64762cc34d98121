/*
 * Routes a tap on the beauty icon to one of three actions, chosen from the broadcast view model's
 * current mode.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType

internal class BeautyIconClickListener(
  private val fragment: LiveBroadcastOnHoldFragment,
) : View.OnClickListener {

  @DeprecatedGenericLogEvent
  override fun onClick(view: View) {
    // The checks run in order, so the VRM branch is reached only when isVLiveMode is false, and
    // the beautify panel opens only when neither mode holds.
    if (fragment.liveBroadcastViewModel.isVLiveMode()) {
      fragment.logVLiverMode(VLiverModeType.LIVE2D.mode)
      fragment.vLiverSettingViewModel.requestLive2dMode()
    } else if (fragment.liveBroadcastViewModel.isVLiveVRMMode()) {
      fragment.logVLiverMode(VLiverModeType.VRM.mode)
      fragment.vLiverSettingViewModel.requestVrmMode()
    } else {
      fragment.streamerEffectViewModel.showBeautifyPanel()
    }
  }
}
